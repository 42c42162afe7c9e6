/*
 * Gives a lazily created, double-checked singleton instance that has no fields or methods beyond
 * that accessor.
 */
package vstc.TOSG.utils.cloud;

/**
 * 所有云服务需要用到的字符串池
 */

public class CloudStringUtils {

    public static CloudStringUtils ins;

    public static CloudStringUtils getIns(){
        if(ins==null){

            synchronized (CloudStringUtils.class){
                if(ins==null){
                    ins=new CloudStringUtils();
                }
            }
        }
        return ins;
    }


}

/*
 * Base for receive callbacks; the default OnRecvData ignores its PacketCheck, so subclasses
 * override it.
 */
package elle.home.protocol;

import elle.home.database.OneDev;

public abstract class OnRecvListener{
	
	public OneDev oneDev;
	public int _dId;
	
    public OnRecvListener() {
    	
    }
    
    public OnRecvListener(OneDev oneDev) {
            this.oneDev = oneDev;
    }
    
    public void OnRecvData(PacketCheck obj){
    	
    }
}

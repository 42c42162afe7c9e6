/*
 * Posts JSON requests to a remote device-parts service and returns the raw response text. Both
 * request methods follow the same path: build a JSONObject from the arguments plus the authkey
 * held in LoginData, and send it as a UTF-8 body to NewURL2 plus an endpoint path. They return the
 * body only on HTTP 200 and null otherwise. The class also holds shared result-code constants and
 * one static error handler.
 */
package vstc.TOSG.net.common;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

import vstc.TOSG.data.LoginData;
import vstc.TOSG.utilss.ErrResultAllInterface;
import vstc.TOSG.utilss.LogTools;

public class NewApi {

    /**
     * One handler shared across the process; each setter call replaces the previous one.
     */
    public static ErrResultAllInterface errResultAllInterface;

    public static void setErrResultAllInterface(ErrResultAllInterface errResultAllInterface) {
        NewApi.errResultAllInterface = errResultAllInterface;
    }
    public static final int NEW_WEB_ERROR_CODE_WRONGPWD = 4142;                    //密码错误
    public static final int NEW_WEB_ERROR_CODE_SUCESS = 0;                        //成功
    /**
     * Success is 1 here but 0 in NEW_WEB_ERROR_CODE_SUCESS, so don't swap them.
     */
    public static final int NEW_WEB_RET_CODE_SUCESS = 1;
    public static final int NEW_WEB_ERROR_CODE_NOTEXIST_ACCOUNT = 4044;        //用户名不存在
    public static final int NEW_WEB_ERROR_CODE_LOGINONTHER = 4052;            //账号其他地方登陆
    public static final String NewURL2 = "https://api.vendor.example/2";
    /**
     * 新建分类
     */
    public static String partAdd2New(String name, String type, String mum, String libid, String mac, String uid) {
        // Remains null for non-200 replies and for any caught exception, so null is the only
        // failure signal.
        String content = null;
        try {
            HttpPost request = new HttpPost(NewURL2 + "/device/parts/add");
            JSONObject param = new JSONObject();
            param.put("name", name);
            param.put("type", type);
            param.put("mum", mum);
            param.put("libid", libid);
            param.put("mac", mac);
            param.put("uid", uid);
            // Read from LoginData at each call.
            param.put("authkey", LoginData.LOGIN_SUCESS_AUTHKEY_NEW);
            request.setEntity(new StringEntity(param.toString(), "UTF-8"));
            // A new client per call; the call blocks until the server replies.
            HttpResponse httpResponse = new DefaultHttpClient().execute(request);
            if (httpResponse.getStatusLine().getStatusCode() == 200) {
                String strResult = EntityUtils.toString(httpResponse.getEntity());
                LogTools.api("part add" + strResult);
                content = strResult;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return content;
    }

    /**
     * 分类列表
     */
    public static String partShow2New(String uid) {
        String content = null;
        try {
            HttpPost request = new HttpPost(NewURL2 + "/device/parts/show");
            JSONObject param = new JSONObject();
            // Only the uid and authkey are sent.
            param.put("uid", uid);
            param.put("authkey", LoginData.LOGIN_SUCESS_AUTHKEY_NEW);
            LogTools.api("part show" + uid);
            request.setEntity(new StringEntity(param.toString(), "UTF-8"));
            HttpResponse httpResponse = new DefaultHttpClient().execute(request);
            if (httpResponse.getStatusLine().getStatusCode() == 200) {
                String strResult = EntityUtils.toString(httpResponse.getEntity());
                LogTools.api("part show" + strResult);
                content = strResult;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return content;
    }


}

/*
 * Extracts the command code from a JSON reply, and filters out repeated clicks using a single
 * timestamp shared by all callers.
 */
package vstc.TOSG.utilss;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonCallBack {

    private static long lastClickTime;
    /**
     * json回调类cmd命令类型
     * @param jsonStr json字符串
     * @return cmd 命令码，如果失败，返回 -1
     */
    public static String getCMD_CODE(String jsonStr) {
        String cmd_code = "-1";
        try {
            LogTools.logW("JsonCallBack:" + jsonStr);
            JSONObject jsonObject = new JSONObject(jsonStr);
            // getString throws when either key is missing, so a reply without "result_code"
            // returns "-1" even when "cmd_code" is present.
            String result_code = jsonObject.getString("result_code");
            cmd_code = jsonObject.getString("cmd_code");
            Log.e("info", "cmd_code:" + cmd_code + ",result_code:" + result_code);
        } catch (JSONException e) {
            e.printStackTrace();
            cmd_code = "-1";
        }

        return cmd_code;
    }
    //判断连续俩次点击间隔
    public static boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        // The stored time only advances on an accepted click. Clicks at 1000, 1300 and 1600 ms
        // therefore give false, true, false, because 1600 is measured against 1000. A difference
        // of 0 counts as an accepted click.
        if (0 < timeD && timeD < 500) {
            LogTools.LogWe("按太快了");
            return true;
        }
        lastClickTime = time;
        return false;
    }
}

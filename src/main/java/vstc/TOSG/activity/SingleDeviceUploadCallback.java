/*
 * Handles the result of an upload request: a failure logs only that it failed, and a response logs
 * its code and body.
 */
package vstc.TOSG.activity;

import okhttp3.Request;

import vstc.TOSG.net.okhttp.BaseCallback;
import vstc.TOSG.utilss.LogTools;

class SingleDeviceUploadCallback extends BaseCallback {

    SingleDeviceUploadCallback() {
        super();
    }

    @Override
    public void onFailure(Request request, Exception e) {
        LogTools.d("upload", "onFailure");

    }

    @Override
    public void onResponse(int code, String json) {
        LogTools.d("upload", "添加单品 flag  -- code:" + code + ",json:" + json);
    }
}

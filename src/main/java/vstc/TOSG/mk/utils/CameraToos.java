/*
 * Registers each locally stored camera with the cloud account on a common-pool thread. Every entry
 * in LocalCameraData.listItems not yet flagged as pushed gets an add-device request. A 200
 * response stores the activation time, device mark and model, then sets the pushed flag. Failures
 * and other codes leave the flag unset, so the next call posts that camera again.
 */
package vstc.TOSG.mk.utils;

import android.content.Context;

import java.util.Map;

import okhttp3.Request;

import org.json.JSONObject;

import vstc.TOSG.data.LocalCameraData;
import vstc.TOSG.data.LoginData;
import vstc.TOSG.net.okhttp.BaseCallback;
import vstc.TOSG.net.okhttp.OkHttpHelper;
import vstc.TOSG.net.okhttp.ParamsForm;
import vstc.TOSG.utils.MySharedPreferenceUtil;

public class CameraToos {
	public static void postCameraMessage(final Context mContext){
		ThreadPoolExecutorFactory.getCommonThreadPool().execute(new Runnable() {
			
			@Override
			public void run() {
				for(int i = 0 ; i < LocalCameraData.listItems.size() ; i++){
					Map<String,Object> mapItem = LocalCameraData.listItems.get(i);
					// Entries must hold String values under these keys; any other type throws
					// ClassCastException.
					final String uid = (String) mapItem.get("cameraid");
					final String pwd = (String) mapItem.get("camera_pwd");
					String cameraName = (String)mapItem.get("camera_name");
					final String userid = MySharedPreferenceUtil.getString(mContext, "userid", "");
					if(!MySharedPreferenceUtil.isPush2Server(mContext, uid)){
						String rParams = ParamsForm.getAddDeviceParams(LoginData.LOGIN_SUCESS_AUTHKEY_NEW, userid,cameraName, uid, pwd, "0", "C18S");
						// The post is asynchronous and the flag is set only later in onResponse,
						// so a call made before then sends the same camera again.
						OkHttpHelper.getInstance().post("https://api.camera-cloud.example/device/add", rParams, new BaseCallback() {
							
							@Override
							public void onFailure(Request request, Exception e) {
								
							}
							
							@Override
							public void onResponse(int code, String result) {
								switch (code) {
								case 200:
									try {
										JSONObject obj;
										obj = new JSONObject(result);
										String mark = obj.optString("device_mark");
										String time = obj.optString("activation_time");
										MySharedPreferenceUtil.saveActivationTime(mContext, uid, time);
										// The device mark is stored under the user id, not the
										// camera uid.
										MySharedPreferenceUtil.saveDeviceMark(mContext, userid, mark);
										MySharedPreferenceUtil.saveModel(mContext, uid, "C18S");
										MySharedPreferenceUtil.saveIsPush2Server(mContext, uid, true);
									} catch (Exception e) {
										e.printStackTrace();
									}
									break;
									
								default:
									break;
								}
								
							}
						});
					}
				}
				
			}
		});
	}
}

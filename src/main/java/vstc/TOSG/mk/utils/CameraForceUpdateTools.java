/*
 * Holds two version checks, one for camera firmware and one for the app. forceUpdateVstdTo113 runs
 * on the common pool and filters the camera firmware string. It allows one attempt per device per
 * hour, using a stored timestamp, then asks the server for firmware. It then starts the native
 * upgrade and broadcasts FORCE_UPDATE_FIRMWARE with the uid. judgeAppVersionUpdate compares two
 * three-part version strings.
 */
package vstc.TOSG.mk.utils;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.util.Locale;

import org.json.JSONObject;

import vstc.TOSG.net.WebData;
import vstc.TOSG.utils.MySharedPreferenceUtil;
import vstc.TOSG.utilss.LogTools;

import vstc2.nativecaller.NativeCaller;

/**
 * 强制升级C18s 低于1.1.3 的版本
 */
public class CameraForceUpdateTools {

	
	/**
	 * 强制升级C18s
	 *
	 * @param context
	 * @param mUid
	 * @param cver
	 */
	public static void forceUpdateVstdTo113(final Context context, final String mUid, final String cver) {

		ThreadPoolExecutorFactory.getCommonThreadPool().execute(new Runnable() {

			@Override
			public void run() {
				String[] vlist = cver.replace("\"", "").split("\\.");

				String lastUpdateTime = MySharedPreferenceUtil.getDeviceInformation(context, mUid, "deviceForceUpdateFirmwareTime");

				if (vlist.length > 3 && Integer.valueOf(vlist[vlist.length - 1]) < 113 && Integer.valueOf(vlist[vlist.length - 1]) >= 105) {

					// An empty stored time means no earlier attempt; otherwise more than 3,600,000
					// ms must have passed since the saved time.
					if (lastUpdateTime.equals("") || System.currentTimeMillis() - Long.valueOf(lastUpdateTime) > 1000 * 60 * 60) { //1小时升级一次

						Log.e("ver", "system version" + cver);
						try{
							// Only a second part of 53 together with a third part of 75, 133 or
							// 203 continues; any parse failure also returns.
							if (Integer.valueOf(vlist[1]) != 53) {
								return;
							}else{
								if(Integer.valueOf(vlist[2]) == 75 || Integer.valueOf(vlist[2]) == 133 || Integer.valueOf(vlist[2]) == 203 ){
								}else{
									return;
								}
							}
						}catch (Exception e){
							return;
						}

						String[] params = new String[]{"firmware", cver, Locale.getDefault().getCountry()};
						String result = WebData.sendHttpMessge("firmware", params);
						Log.e("ver", "system result" + result);
						try {
							JSONObject obj = new JSONObject(result);
							String ssver = obj.optString("name");
							String filepath = obj.optString("download_file");
							String downloadServer = obj.optString("download_server");
							LogTools.d("forceUpdateVstdTo113", "cver" + cver + "=====>" + ssver);
							// If any of the three fields is blank, nothing is saved, so the next
							// call retries without waiting an hour.
							if (ssver.trim().length() == 0 || filepath.trim().length() == 0 || downloadServer.trim().length() == 0) {
								return;
							}
							NativeCaller.UpgradeFirmware(mUid, downloadServer, filepath, 0);
							// The timestamp is saved only after the upgrade call, and that starts
							// the one-hour wait.
							MySharedPreferenceUtil.saveDeviceInformation(context, mUid, "deviceForceUpdateFirmwareTime", System.currentTimeMillis() + "");
							Intent intentFilter = new Intent();
							intentFilter.setAction(ConstantString.FORCE_UPDATE_FIRMWARE);
							intentFilter.putExtra("uid", mUid);
							context.sendBroadcast(intentFilter);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}

			}
		});
	}


	/**
	 * @return
	 * @bref judge whether or not update the application
	 */
	public static boolean judgeAppVersionUpdate(String sVersion, String appVersion) {
		boolean isNeedUpdate = false;
		String[] serviceVersionList = sVersion.replace("\"", "").split("\\.");
		String[] appVersionList = appVersion.replace("\"", "").split("\\.");
		// Only strings with exactly three parts on both sides are compared; any other shape
		// returns false.
		if (serviceVersionList.length == 3 && appVersionList.length == 3) {

			for (int i = 0; i < 3; i++) {
				try {
					if (Integer.valueOf(serviceVersionList[i]).equals(Integer.valueOf(appVersionList[i]))) {
						continue;
					} else { //judge the size of verion 
						// The first differing part decides, compared as numbers: 1.2.10 against
						// 1.2.9 gives true at i=2, and equal versions fall through to false.
						isNeedUpdate = (Integer.valueOf(serviceVersionList[i]) >= Integer.valueOf(appVersionList[i]) ? true : false);
						break;
					}
				} catch (NumberFormatException e) {
					return false;
				}

			}

		}
		return isNeedUpdate;
	}


}

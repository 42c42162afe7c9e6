/*
 * Turns peer-to-peer connection status codes into localized text, and starts a device connection
 * through NativeCaller using a server string and call options chosen from the device ID's prefix.
 * connectByService and getConnectPPPString match the same prefixes, ignoring case, and map each
 * one to the same Custom server field. Before calling native code, connectByService reads the
 * device model and user ID through MySharedPreferenceUtil and the current Wi-Fi name through
 * WifiUtils.
 */
package vstc.TOSG.utilss;

import android.content.Context;

import vstc.TOSG.client.R;
import vstc.TOSG.content.Custom;
import vstc.TOSG.data.LocalCameraData;
import vstc.TOSG.utils.MySharedPreferenceUtil;
import vstc.TOSG.utils.WifiUtils;

import vstc2.nativecaller.NativeCaller;

public class DisplayStatusUtil {
	/**
	 * Codes 0 through 7 map to their own string resources; any other value, for example 9 or -1,
	 * keeps the pppp_status_unknown default. The Context is only used to resolve the resource.
	 */
	public static String displayStatus(int status,Context activity) {
		int stringId = R.string.pppp_status_unknown;
		switch (status) {
		case 0:
			stringId = R.string.pppp_status_connecting;
			break;
		case 1:
			stringId = R.string.pppp_status_initialing;
			break;
		case 2:
			stringId = R.string.pppp_status_online;
			break;
		case 3:
			stringId = R.string.pppp_status_connect_failed;
			break;
		case 4:
			stringId = R.string.pppp_status_disconnect;
			break;
		case 5:
			stringId = R.string.pppp_status_invalid_id;
			break;
		case 6:
			stringId = R.string.device_not_on_line;
			break;
		case 7:
			stringId = R.string.pppp_status_connect_timeout;
			break;
		}
		return activity.getResources().getString(stringId);
	}
	
	/**
	 * Returns whatever NativeCaller.StartPPPPExt returns, or -1 without calling native code when
	 * the DB1 check below blocks the device. Every call passes "admin" as the user name and the
	 * stored "userid" preference, which is an empty string if unset.
	 */
	public static int connectByService(String did, String pw, Context activity) {
        int status;
		
		// A device whose stored model is "DB1" is connected only when LocalCameraData.DB1DOOR
		// holds an entry for it equal to 21; a missing entry or any other value yields -1.
		if ("DB1".equals(MySharedPreferenceUtil.getModel(activity, did))
				&& (!LocalCameraData.DB1DOOR.containsKey(did) || LocalCameraData.DB1DOOR
						.get(did).intValue() != 21)) {
			
			status = -1;
		} else {
			// Quotes are stripped because the SSID can come back wrapped in double quotes. An SSID
			// starting with "IPC" gives 63 (32 + 31) and any other SSID gives 1. Only the vsta,
			// vstd, vstc, vstb and fallback branches pass this value; the others pass 1 regardless
			// of the network.
			int netinfo = WifiUtils.getCurrentSSIDName(activity).replace("\"", "").startsWith("IPC") ? 32 + 31 : 1;
			// Each branch lowercases the ID first, so "VSTA..." and "vsta..." match alike. The
			// prefixes are distinct four-character strings, so at most one branch can match.
			if (did.toLowerCase().startsWith("vsta")) {
				LogTools.saveLog("PUSH-VIEW", "PushPlayModel---connectByService---vsta---NativeCaller.StartPPPPExt---did="+did);
                status = NativeCaller.StartPPPPExt(did, "admin", pw,
                                    netinfo, MySharedPreferenceUtil.getString(activity,"userid", ""),Custom.vstaservice, 0);
            } else if (did.toLowerCase().startsWith("elso")) {
                LogTools.saveLog("PUSH-VIEW", "PushPlayModel---connectByService---elso---NativeCaller.StartPPPPExt---did="+did);
                status = NativeCaller.StartPPPPExt(did, "admin", pw,
                                    1, MySharedPreferenceUtil.getString(activity,"userid", ""),Custom.elsoservice, 0);
            } else if (did.toLowerCase().startsWith("elsa")) {
                LogTools.saveLog("PUSH-VIEW", "PushPlayModel---connectByService---elsa---NativeCaller.StartPPPPExt---did="+did);
                // The last argument is 1 here and for ross, vstd and vstf, and 0 for every other
                // prefix.
                status = NativeCaller.StartPPPPExt(did, "admin", pw,
                                    1, MySharedPreferenceUtil.getString(activity,"userid", ""),Custom.elsaservice, 1);
                LogTools.api("elsa----"+status);
            } else if (did.toLowerCase().startsWith("russ")) {
                LogTools.saveLog("PUSH-VIEW", "PushPlayModel---connectByService---russ---NativeCaller.StartPPPPExt---did="+did);
                status = NativeCaller.StartPPPPExt(did, "admin", pw,
                        1, MySharedPreferenceUtil.getString(activity,"userid", ""),Custom.russservice, 0);
            } else if (did.toLowerCase().startsWith("ross")) {
                LogTools.saveLog("PUSH-VIEW", "PushPlayModel---connectByService---ross---NativeCaller.StartPPPPExt---did="+did);
                status = NativeCaller.StartPPPPExt(did, "admin", pw,
                        1, MySharedPreferenceUtil.getString(activity,"userid", ""),Custom.rossservice, 1);
            } else if (did.toLowerCase().startsWith("vstd")) {
                LogTools.saveLog("PUSH-VIEW", "PushPlayModel---connectByService---vstd---NativeCaller.StartPPPPExt---did="+did);
                status = NativeCaller.StartPPPPExt(did, "admin", pw,
                                    netinfo, MySharedPreferenceUtil.getString(activity,"userid", ""),Custom.vstdservice, 1);
            } else if (did.toLowerCase().startsWith("vste")) {
                LogTools.saveLog("PUSH-VIEW", "PushPlayModel---connectByService---vste---NativeCaller.StartPPPPExt---did="+did);
                status = NativeCaller.StartPPPPExt(did, "admin", pw,
                                    1, MySharedPreferenceUtil.getString(activity,"userid", ""),Custom.vsteservice, 0);
            } else if (did.toLowerCase().startsWith("vstf")) {
                LogTools.saveLog("PUSH-VIEW", "PushPlayModel---connectByService---vstf---NativeCaller.StartPPPPExt---did="+did);
                status = NativeCaller.StartPPPPExt(did, "admin", pw,
                                    1, MySharedPreferenceUtil.getString(activity,"userid", ""),Custom.vstfservice, 1);
            } else if (did.toLowerCase().startsWith("vstg")) {
                LogTools.saveLog("PUSH-VIEW", "PushPlayModel---connectByService---vstf---NativeCaller.StartPPPPExt---did="+did);
                status = NativeCaller.StartPPPPExt(did, "admin", pw,
                                    1, MySharedPreferenceUtil.getString(activity,"userid", ""),Custom.vstgservice, 0);
            } else if (did.toLowerCase().startsWith("vstc")) {
				LogTools.saveLog("PUSH-VIEW", "PushPlayModel---connectByService---NativeCaller.StartPPPP---did="+did);
                status = NativeCaller.StartPPPPExt(did, "admin", pw,
                                    netinfo, MySharedPreferenceUtil.getString(activity,"userid", ""),Custom.p2pservice, 0);
            } else if (did.toLowerCase().startsWith("vstb")) {
            	LogTools.saveLog("PUSH-VIEW", "PushPlayModel---connectByService---NativeCaller.StartPPPP---did="+did);
                status = NativeCaller.StartPPPPExt(did, "admin", pw,
                                    netinfo, MySharedPreferenceUtil.getString(activity,"userid", ""),Custom.p2pservice, 0);
            } else {
            	LogTools.saveLog("PUSH-VIEW", "PushPlayModel---connectByService---NativeCaller.StartPPPP---did="+did);
                status = NativeCaller.StartPPPPExt(did, "admin", pw,
                                    netinfo, MySharedPreferenceUtil.getString(activity,"userid", ""),"", 0);
            }
        }
		return status;
	}
	
	/**
	 * Uses the same prefix-to-server mapping as connectByService but does not connect. For
	 * example, "VSTC123" lowercases to "vstc123" and returns Custom.p2pservice, while "abcd123"
	 * matches nothing and returns the empty string.
	 */
	public static String getConnectPPPString(String did) {
		String server = "";
		if (did.toLowerCase().startsWith("vsta")) {
			server = Custom.vstaservice;
        } else if (did.toLowerCase().startsWith("elso")) {
            server = Custom.elsoservice;
        } else if (did.toLowerCase().startsWith("elsa")) {
            server = Custom.elsaservice;
        } else if (did.toLowerCase().startsWith("russ")) {
            server = Custom.russservice;
        } else if (did.toLowerCase().startsWith("ross")) {
            server = Custom.rossservice;
        }else if (did.toLowerCase().startsWith("vstd")) {
			server = Custom.vstdservice;
		}else if (did.toLowerCase().startsWith("vste")) {
			server = Custom.vsteservice;
		}else if (did.toLowerCase().startsWith("vstf")) {
			server = Custom.vstfservice;
		}
		else if (did.toLowerCase().startsWith("vstg")) {
			server = Custom.vstgservice;
		} else if (did.toLowerCase().startsWith("vstc")) {
			server = Custom.p2pservice;
		}  else if (did.toLowerCase().startsWith("vstb")) {
			server = Custom.p2pservice;
		}
		return server;
	}
}

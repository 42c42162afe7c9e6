/*
 * Handles one incoming push message: it sets the "news" preference, broadcasts refresh intents,
 * parses content as JSON and rewrites the date string, then routes on event and pushStatus to a
 * PushTools action. PushConsoleManager.checkRunforPublic chooses between two routing tables, and
 * the second table only acts when pushStatus is 1, passing pushType, the constant 2 and the raw
 * content along. Exceptions inside the routing are printed and swallowed, so a malformed payload
 * just stops routing.
 */
package vstc.TOSG.push.data;

import android.content.Context;
import android.content.Intent;

import org.json.JSONException;
import org.json.JSONObject;

import vstc.TOSG.mk.cameraplay.model.PushBean;
import vstc.TOSG.push.ActivityManagerUtils;
import vstc.TOSG.push.PushCallbackActivity;
import vstc.TOSG.push.console.PushConsoleManager;
import vstc.TOSG.utils.DateUtils;
import vstc.TOSG.utils.MySharedPreferenceUtil;
import vstc.TOSG.utilss.LogTools;

public class HuaHandle {

	/**
	 * event must be non-null once content is non-null, because every branch calls event.equals; a
	 * null event throws inside the try and is only printed.
	 */
	public static void deal(Context mContext, String content, int pushType,int pushStatus,String event, String alert,String date)
	{
		LogTools.saveLog("push_debug", "HuaHandle deal content="+content);
		LogTools.saveLog("push_debug", "HuaHandle deal pushType="+pushType);
		LogTools.saveLog("push_debug", "HuaHandle deal pushStatus="+String.valueOf(pushStatus));
		// json stays null when content does not parse, so later json.getString calls throw
		// NullPointerException, which the outer catch absorbs.
		JSONObject json = null;
		// The flag and the broadcast come before parsing, so even an unparsable message marks news
		// as arrived.
		MySharedPreferenceUtil.putBoolean(mContext, "news", true);
		Intent intent = new Intent();
		intent.setAction("com.message.news");
		mContext.sendBroadcast(intent);
		try {
			json = new JSONObject(content);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// 格式化推送过来的时间
		try{
			// A value starting with "20" is split by position: characters 0-3, 4-5, 6-7, 8-9 and
			// 10-11 become "AAAA-BB-CC DD:EE", and anything past index 12 is dropped.
			if(date.startsWith("20")){
				StringBuffer str = new StringBuffer();
				str.append(date.substring(0, 4));
				str.append("-");
				str.append(date.substring(4, 6));
				str.append("-");
				str.append(date.substring(6, 8));
				str.append(" ");
				str.append(date.substring(8, 10));
				str.append(":");
				str.append(date.substring(10,12));
				date=str.toString();
			}else if(date.startsWith("14") || date.startsWith("15") || date.startsWith("16") || date.startsWith("17")){
				date = DateUtils.getUnixToNormal(date);
			}
		}catch(NullPointerException e){
		}

		// 消息推送
		if (content != null) {
			mContext.sendBroadcast(new Intent("com.message.add.items"));
			try {
				// true selects the first table; false falls to the pushStatus 1 table below.
				if (PushConsoleManager.getInstance().checkRunforPublic(mContext)) {
					if (pushStatus == 1) {
						if (event.equals("D1") || event.equals("D1-alarm") || event.equals("D2")) {
							PushTools.startD1(mContext, content, date, event,alert);
						} else if ("doorbell".equals(event)) {
							// uid is required, while imgurl and tfcard default to empty; a failure
							// here skips the dialog but PushCallbackActivity is still finished
							// below.
							try {//显示伪全屏对话框
								JSONObject jsonDetail = new JSONObject(content);
								String uidStr = jsonDetail.getString("uid");
								String imgurl = "";
								if (jsonDetail.has("imgurl")) {
									imgurl = jsonDetail.getString("imgurl");
								}
								String tfcard="";
								if (jsonDetail.has("tfcard")) {
									tfcard = jsonDetail.getString("tfcard");
								}
								PushTools.showDoorWindowDiolog(mContext, uidStr, alert, date,imgurl,tfcard);
							} catch (Exception e) {
								e.printStackTrace();
							} 
						} else if (event.equals("notice")) {
							String dz = json.getString("dz");
							// Only these dz codes start playback; any other code does nothing in
							// this table.
							if ("25".equals(dz) || "18".equals(dz) || "21".equals(dz)
									|| "1".equals(dz) || "7".equals(dz)||"19".equals(dz)
									||"24".equals(dz)  || "handmove".equals(dz)) {
								PushBean pb = new PushBean(date, json.getString("tfcard"),
										json.getString("alert"), json.getString("uid"));
								PushTools.startPushPlay(mContext, pb);
							}
						} else if (event.equals("alarm")) {
							PushBean pb = new PushBean(date, json.getString("tfcard"), json.getString("alert"),json.getString("uid"));
							PushTools.startPushPlay(mContext, pb);
						}
						ActivityManagerUtils.getInstance().finishActivityclass(PushCallbackActivity.class);
					} else if (pushStatus == 2) {
						if (event.equals("alarm")) {
							PushBean pb = new PushBean(date, json.getString("tfcard"), json.getString("alert"),json.getString("uid"));
							PushTools.startPushPlay(mContext, pb);
						} else if (event.equals("doorbell")) {
							// Here a doorbell goes to playback and needs tfcard in the payload,
							// whereas the status 1 doorbell treats tfcard as optional.
							PushBean pb = new PushBean(date, json.getString("tfcard"), json.getString("alert"),json.getString("uid"));
							PushTools.startPushPlay(mContext, pb);
						} else if (event.equals("notice")) {
							String dz = json.getString("dz");
							if (json != null && ("25".equals(dz) || "18".equals(dz) || "21".equals(dz)
									|| "1".equals(dz) || "7".equals(dz)||"19".equals(dz) ||"24".equals(dz)|| "handmove".equals(dz))) {
								PushBean pb = new PushBean(date, json.getString("tfcard"),
										json.getString("alert"),json.getString("uid"));
								PushTools.startPushPlay(mContext, pb);
							}
						}
					} else {
						ActivityManagerUtils.getInstance().finishActivityclass(PushCallbackActivity.class);
					}
				} else if(pushStatus == 1){
					// This table passes pushType and 2 to PushTools instead of a prepared
					// PushBean.
					if (event.equals("expire")) {
						PushTools.startNormal(mContext);
					} else if (event.equals("alarm")) {
						try {
							PushTools.startPushPlay(mContext, pushType, 2,content);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}else if (event.equals("notice")) {
						String dz = json.getString("dz");
						if (json != null && ("25".equals(dz) || "18".equals(dz) || "21".equals(dz)
								|| "1".equals(dz) || "7".equals(dz) ||"19".equals(dz)||"24".equals(dz)|| "handmove".equals(dz))) {
							PushTools.startPushPlay(mContext,pushType,2, content);
						} else {
							PushTools.startMsg(mContext);
						}
					} else if (event.equals("doorbell")) { 
						try {//显示伪全屏对话框
							JSONObject jsonDetail = new JSONObject(content);
							String uidStr = jsonDetail.getString("uid");
							String imgurl="";
							if (jsonDetail.has("imgurl")) {
								imgurl = jsonDetail.getString("imgurl");
							}
							String tfcard="";
							if (jsonDetail.has("tfcard")) {
								tfcard = jsonDetail.getString("tfcard");
							}
							PushTools.showDoorWindowDiolog(mContext, pushType, 2, content,uidStr, alert, date,imgurl,tfcard);
						} catch (Exception e) {
							e.printStackTrace();
						} 
					}else if(event.equals("cancel")){
						PushTools.stopAlarm(mContext);
					} else if (event.equals("babyCry")) {
						PushTools.startNormal(mContext);
					} else if (event.equals("D1") || event.equals("D1-alarm") || event.equals("D2")) {
						PushTools.startD1(mContext, content, pushType, 2, date,event,alert);
					} else if (event.equals("lock")) {
						// lock 事件不做处理
					} else {
						// Unknown events, like babyCry and expire, go to PushTools.startNormal;
						// lock alone is ignored.
						PushTools.startNormal(mContext);
					}
					ActivityManagerUtils.getInstance().finishActivityclass(PushCallbackActivity.class);
				} else {
					ActivityManagerUtils.getInstance().finishActivityclass(PushCallbackActivity.class);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// System.gc is only a hint to the VM and runs whether or not routing succeeded.
		System.gc();
		
	}
}

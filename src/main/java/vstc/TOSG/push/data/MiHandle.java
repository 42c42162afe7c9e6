/*
 * Routes one incoming push message to the matching app screen or dialog. deal first logs the
 * input, sets the "news" preference flag and broadcasts "com.message.news". It then parses the
 * payload JSON and rewrites the time string into a display form. If the payload is present, it
 * broadcasts "com.message.add.items" and picks a path from three inputs in order: the
 * PushConsoleManager check, pushStatus, then the event name, handing off to PushTools methods.
 * Most paths then finish PushCallbackActivity, and any exception in the dispatch is printed and
 * stops the remaining steps.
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

public class MiHandle {
    /**
     * s is the raw JSON payload, event selects the handler, alert is the message text and time the
     * raw timestamp; pushType is used, besides logging, only in the second outer branch.
     */
    public static void deal(Context mContext, String s, int pushType, int pushStatus, String event, String alert, String time) {
        LogTools.saveLog("push_debug", "MiHandle deal content=" + s);
        LogTools.saveLog("push_debug", "MiHandle deal pushType=" + pushType);
        LogTools.saveLog("push_debug", "MiHandle deal pushStatus=" + pushStatus);
        MySharedPreferenceUtil.putBoolean(mContext, "news", true);
        Intent setAction = new Intent();
        setAction.setAction("com.message.news");
        mContext.sendBroadcast(setAction);
        // jsonObject stays null when parsing fails; the notice and alarm branches read it, and the
        // resulting exception is caught by the outer catch at the end.
        JSONObject jsonObject = null ;
        try {
            jsonObject = new JSONObject(s);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // A null time throws NullPointerException on startsWith, which is swallowed, so time stays
        // null and dispatch continues; times matching neither prefix pass through unchanged.
        try {
            // A time beginning with "20" is read as compact yyyyMMddHHmm: characters 0-3, 4-5,
            // 6-7, 8-9 and 10-11 become "yyyy-MM-dd HH:mm", so twelve digits become sixteen
            // characters and anything after the twelfth is dropped.
            if (time.startsWith("20")) {
                StringBuffer sb = new StringBuffer();
                sb.append(time.substring(0, 4));
                sb.append("-");
                sb.append(time.substring(4, 6));
                sb.append("-");
                sb.append(time.substring(6, 8));
                sb.append(" ");
                sb.append(time.substring(8, 10));
                sb.append(":");
                sb.append(time.substring(10, 12));
                time = sb.toString();
            } else if (time.startsWith("14") || time.startsWith("15") || time.startsWith("16") || time.startsWith("17")) {
                // unix timestamp in seconds
                time = DateUtils.getUnixToNormal(time);
            }
        }catch (NullPointerException e){

        }

        // Everything below, including the second broadcast, runs only for a non-null payload.
        if (s != null) {
            mContext.sendBroadcast(new Intent("com.message.add.items"));
            try {
                // The result of checkRunforPublic picks between two dispatch tables: this one
                // passes context and decoded fields to PushTools, while the else branch also
                // passes pushType and a fixed 2.
                if (PushConsoleManager.getInstance().checkRunforPublic(mContext)) {
                    if (pushStatus == 1) {
                        // D1, D1-alarm and D2 share one handler that receives the raw payload
                        // rather than a PushBean.
                        if (event.equals("D1") || event.equals("D1-alarm") || event.equals("D2")) {
                            PushTools.startD1(mContext, s, time, event, alert);
                        } else if ("doorbell".equals(event)) {
                            // The doorbell branch re-parses s with its own catch, so a failure
                            // here is printed and control still reaches finishActivityclass; uid
                            // is required while imgurl and tfcard default to empty strings.
                            try {
                                String imgurl = "";
                                String tfcard = "";
                                JSONObject jsonObject3 = new JSONObject(s);
                                String uid = jsonObject3.getString("uid");
                                if (jsonObject3.has("imgurl")) {
                                    imgurl = jsonObject3.getString("imgurl");
                                }
                                if (jsonObject3.has("tfcard")) {
                                    tfcard = jsonObject3.getString("tfcard");
                                }

                                PushTools.showDoorWindowDiolog(mContext, uid, alert, time, imgurl, tfcard);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else if (event.equals("notice")) {
                            // getString throws if dz is missing; only the listed dz values open
                            // playback, and other notices do nothing in this branch.
                            String dz = jsonObject.getString("dz");
                            if ("25".equals(dz) || "18".equals(dz) || "21".equals(dz)
                                    || "1".equals(dz) || "7".equals(dz) || "19".equals(dz)
                                    || "24".equals(dz) || "handmove".equals(dz)) {
                                // The PushBean combines the normalized time with tfcard, alert and
                                // uid read from the payload, each of which must be present or
                                // getString throws.
                                PushBean pushBean = new PushBean(time, jsonObject.getString("tfcard"), jsonObject.getString("alert"), jsonObject.getString("uid"));
                                PushTools.startPushPlay(mContext, pushBean);
                            }
                        } else if (event.equals("alarm")) {
                            PushBean pushBean = new PushBean(time, jsonObject.getString("tfcard"), jsonObject.getString("alert"), jsonObject.getString("uid"));
                            PushTools.startPushPlay(mContext, pushBean);
                        }
                        // Runs after every event in the pushStatus 1 case, including unmatched
                        // ones, as long as nothing above threw.
                        ActivityManagerUtils.getInstance().finishActivityclass(PushCallbackActivity.class);
                    } else if (pushStatus == 2) {
                        if (event.equals("alarm")) {
                            PushBean pushBean = new PushBean(time, jsonObject.getString("tfcard"), jsonObject.getString("alert"), jsonObject.getString("uid"));
                            PushTools.startPushPlay(mContext, pushBean);
                        } else if (event.equals("doorbell")) {
                            PushBean pushBean = new PushBean(time, jsonObject.getString("tfcard"), jsonObject.getString("alert"), jsonObject.getString("uid"));
                            PushTools.startPushPlay(mContext, pushBean);
                        } else if (event.equals("notice")) {
                            String dz = jsonObject.getString("dz");
                            if (jsonObject != null && ("25".equals(dz) || "18".equals(dz)
                                    || "21".equals(dz) || "1".equals(dz)
                                    || "7".equals(dz) || "19".equals(dz)
                                    || "24".equals(dz) || "handmove".equals(dz))) {
                                PushBean pushBean = new PushBean(time, jsonObject.getString("tfcard"), jsonObject.getString("alert"), jsonObject.getString("uid"));
                                PushTools.startPushPlay(mContext, pushBean);
                            }
                        }
                    } else {
                        // Any pushStatus other than 1 or 2 only closes PushCallbackActivity.
                        ActivityManagerUtils.getInstance().finishActivityclass(PushCallbackActivity.class);
                    }
                } else {
                    if (pushStatus == 1) {
                        // In this branch each handler is the PushTools overload that also takes
                        // pushType and the fixed value 2.
                        if (event.equals("expire")) {
                            PushTools.startNormal(mContext);
                        } else if (event.equals("alarm")) {
                            try {
                                PushTools.startPushPlay(mContext,pushType, 2, s);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else if (event.equals("notice")) {
                            String dz = jsonObject.getString("dz");
                            if (jsonObject != null && ("25".equals(dz) || "18".equals(dz) || "21".equals(dz)
                                    || "1".equals(dz) || "7".equals(dz) || "19".equals(dz)
                                    || "24".equals(dz) || "handmove".equals(dz))) {
                                PushTools.startPushPlay(mContext,pushType, 2,s);
                            } else {
                                // Notices whose dz is not in the list fall back to startMsg
                                // instead of being ignored.
                                PushTools.startMsg(mContext);
                            }
                        } else if (event.equals("doorbell")) {
                            try {
                                String imgurl = "";
                                String tfcard = "";
                                JSONObject jsonObject3 = new JSONObject(s);
                                String uid = jsonObject3.getString("uid");
                                if (jsonObject3.has("imgurl")) {
                                    imgurl = jsonObject3.getString("imgurl");
                                }
                                if (jsonObject3.has("tfcard")) {
                                    tfcard = jsonObject3.getString("tfcard");
                                }
                                // Unlike the first branch, the doorbell dialog here also receives
                                // pushType, 2 and the raw payload.
                                PushTools.showDoorWindowDiolog(mContext,pushType,2,s, uid, alert, time, imgurl, tfcard);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        } else if (event.equals("cancel")) {
                            PushTools.stopAlarm(mContext);
                        } else if (event.equals("babyCry")) {
                            PushTools.startNormal(mContext);
                        } else if (event.equals("D1") || event.equals("D1-alarm") || event.equals("D2")) {
                            PushTools.startD1(mContext, s,pushType, 2, time, event, alert);
                        } else if(event.equals("lock")) {
                            // nothing to open for lock events
                        }else {
                            // Any event not named above opens the normal screen, the same target
                            // as expire and babyCry.
                            PushTools.startNormal(mContext);
                        }
                        ActivityManagerUtils.getInstance().finishActivityclass(PushCallbackActivity.class);
                    } else {
                        // Any pushStatus other than 1 only closes PushCallbackActivity.
                        ActivityManagerUtils.getInstance().finishActivityclass(PushCallbackActivity.class);
                    }
                }
            } catch (Exception e) {
                // Catches JSON lookups and PushTools failures for the whole dispatch; whichever
                // step threw, the rest of its branch, including the finish call, is skipped.
                e.printStackTrace();
            }
        }
        System.gc();
    }
}

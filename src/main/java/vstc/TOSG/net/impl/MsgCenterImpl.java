/*
 * Fetches a per-device log summary from a remote service and stores it in a local database,
 * reporting each stage to a caller's Handler by message code. gainAbstract posts the stored user
 * id, the login auth key and a date. It sends a 200 body on as a raw JSON string
 * (GAINABSTRACT_RESULT) and a 401 body parsed into OfflineBean (FORCEDOUTOFLINE). getData takes
 * such a JSON body, registers each top-level uid key, then saves one record per uid and day plus
 * one row per distinct date, and finishes by sending GETDATA_FINISH. A shared instance is exposed
 * through getInstances.
 */
package vstc.TOSG.net.impl;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.google.gson.Gson;

import java.util.List;

import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

import vstc.TOSG.bean.results.MsgRecordBean;
import vstc.TOSG.bean.results.MsgRecordDateBean;
import vstc.TOSG.bean.results.MsgUidBean;
import vstc.TOSG.bean.results.OfflineBean;
import vstc.TOSG.data.LoginData;
import vstc.TOSG.net.okhttp.BaseCallback;
import vstc.TOSG.net.okhttp.OkHttpHelper;
import vstc.TOSG.net.okhttp.ParamsForm;
import vstc.TOSG.utils.MySharedPreferenceUtil;
import vstc.TOSG.utilss.LogTools;
import vstc.TOSG.widgets.recordsliderview.TimeStringUtils;
import vstc.TOSG.widgets.recordsliderview.utils.MyDBUtils;

public class MsgCenterImpl {
    /**
     * Message codes for the caller's Handler; GAINABSTRACT_RESULT and GETDATA_FINISH have the same
     * values as PlayBackImpl's GETVIDEOLIST and GETVIDEOADDRESS, so a Handler fed by both classes
     * must tell them apart some other way.
     */
    public static final int GETDATA_FINISH = 0x1002;
    public static final int GAINABSTRACT_RESULT = 0x1001;
    public static final int DOWNLOADLOG_RESULT = 0x1113;
    public static final int GAINABSTRACT_RESULT_FAILED = 0x1114;
    public static final int FORCEDOUTOFLINE = 0x1115;
    public static MsgCenterImpl instances;
    private boolean isDone = false;
    /**
     * Reset at the start of each getData call and sent as its GETDATA_FINISH payload; as a field
     * of the shared instance it is common to every caller.
     */
    private boolean isGetData=false;
    public static int DOWNLOADNUM = 0;

    /**
     * Checks for null again inside the class lock, so two threads that both pass the first check
     * still create only one instance.
     */
    public static MsgCenterImpl getInstances() {
        if (instances == null) {
            synchronized (MsgCenterImpl.class) {
                if (instances == null) {
                    instances = new MsgCenterImpl();
                }
            }
        }
        return instances;
    }

    /**
     * Returns at once; later the Handler gets GAINABSTRACT_RESULT_FAILED on transport failure,
     * GAINABSTRACT_RESULT on 200, FORCEDOUTOFLINE on 401, and nothing for any other status.
     */
    public void gainAbstract(final Context context, String timeDate, final Handler mHandler) {
        // With no stored user id the empty string is sent as uid; the request still goes out.
        String uid = MySharedPreferenceUtil.getString(context, "userid", "");
        MyDBUtils.getDbUtils(context);
        String params = ParamsForm.setAlamDigest(uid, LoginData.LOGIN_SUCESS_AUTHKEY_NEW, timeDate);
        OkHttpHelper.getInstance().post("https://api.vendor.example/push/log/summary/show", params, new BaseCallback() {
            @Override
            public void onFailure(Request request, Exception e) {
                LogTools.print("获取日志失败json");
                mHandler.sendEmptyMessage(GAINABSTRACT_RESULT_FAILED);
            }
            @Override
            public void onResponse(int code, String json) {
                // Only 200 and 401 are handled; any other code falls through without a message.
                switch (code) {
                    case 200:
                        LogTools.print("json=" + json);
                        Message message = new Message();
                        message.what = GAINABSTRACT_RESULT;
                        message.obj = json;
                        mHandler.sendMessage(message);
                        break;
                    case 401:
                        Message message1 = new Message();
                        // The 401 body is parsed with Gson before sending; a body that is not
                        // valid JSON makes Gson throw, and no message is sent.
                        OfflineBean offlineBean = new Gson().fromJson(json, OfflineBean.class);
                        message1.what = FORCEDOUTOFLINE;
                        message1.obj = offlineBean;
                        mHandler.sendMessage(message1);
                        break;
                }
            }
        });
    }

    public void downloadLog(final Context context, final MsgRecordDateBean date, String allAuthkey, final List<MsgRecordBean> mUidList, Handler mHandler) {
    }

    /**
     * 存储json数据
     */
    public void getData(final Context context, String yearMouthTime, String json, Handler mHandler) {
        // Reset so that a call finding no uids in the database reports false.
        isGetData=false;
        MyDBUtils dbUtils = MyDBUtils.getDbUtils(context);
        JSONObject jsonObject = null;
        // A parse failure only prints the trace and leaves jsonObject null.
        try {
            jsonObject = new JSONObject(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Each top-level key is a uid; unknown ones get a MsgUidBean row and known ones are left
        // alone, so the uid table only grows across calls.
        List<String> uidList = TimeStringUtils.getJSONObjectKey(json);
        for (int a = 0; a < uidList.size(); a++) {
            MsgUidBean uidBean = dbUtils.findSingleObject(MsgUidBean.class, "uid", uidList.get(a));
            if (uidBean == null) {
                dbUtils.save(new MsgUidBean(uidList.get(a)));
            }
        }
        // Reads back every stored uid, including ones from earlier calls; those absent from this
        // json are skipped at the has check below.
        List<MsgUidBean> uidBeanList = dbUtils.findAll(MsgUidBean.class);
        for (int i = 0; i < uidBeanList.size(); i++) {
            LogTools.print("uidBeanList=" + uidBeanList.get(i).getUid());
        }
        try {
            if (uidBeanList != null && uidBeanList.size() > 0) {
                // Set before any day is parsed, so true means the uid table is non-empty, not that
                // this json produced new records.
                isGetData=true;
                for (int i = 0; i < uidBeanList.size(); i++) {
                    if (!jsonObject.has(uidBeanList.get(i).getUid())) {
                        LogTools.print("日志为空=" + uidBeanList.get(i).getUid());
                        continue;
                    }
                    // The same value is read twice: as an object to look up each day's count, and
                    // as a string so TimeStringUtils can list its keys.
                    JSONObject object = jsonObject.getJSONObject(uidBeanList.get(i).getUid());//当前一个UID的JSON数据
                    String jsonString = jsonObject.getString(uidBeanList.get(i).getUid());
                    LogTools.print("object---------------" + object.toString());
                    LogTools.print("jsonString===========" + jsonString);

                    LogTools.print("uidBeanList.get(i).getUid()====" + uidBeanList.get(i).getUid());
                    if (object != null) {
                        List<String> date = TimeStringUtils.getJSONObjectKey(jsonString);
                        if (date != null && date.size() > 0) {
                            for (int j = 0; j < date.size(); j++) {
                                // A record is matched on uid, full date and count together, so the
                                // same uid and day with a changed count saves a second record. The
                                // full date is yearMouthTime with the day key appended, e.g. "X"
                                // and "05" give "X05". A count that is not numeric makes
                                // Integer.valueOf throw NumberFormatException, which the
                                // JSONException catch does not handle.
                                MsgRecordBean recordBean = dbUtils.findSingleMsgRecordBean(uidBeanList.get(i).getUid(), yearMouthTime + date.get(j),Integer.valueOf(object.getString(date.get(j))));
                                if (recordBean == null) {
                                    LogTools.print("存储record=" + yearMouthTime + date.get(j));
                                    dbUtils.save(new MsgRecordBean(uidBeanList.get(i).getUid(), yearMouthTime + date.get(j), Integer.valueOf(object.getString(date.get(j)))));
                                } else {
                                    LogTools.print("不存储record=" + uidBeanList.get(i).getUid()+"---"+yearMouthTime + date.get(j));
                                }
                                // Date rows are keyed on the full date string alone, so several
                                // uids with the same day share one MsgRecordDateBean.
                                MsgRecordDateBean dateBean = dbUtils.findSingleMsgRecordDateBean(yearMouthTime + date.get(j));
                                if (dateBean == null) {
                                    LogTools.print("存储date=" + yearMouthTime + date.get(j));
                                    MsgRecordDateBean msgRecordDateBean = new MsgRecordDateBean();
                                    msgRecordDateBean.setDate(yearMouthTime + date.get(j));
                                    dbUtils.save(msgRecordDateBean);
                                } else {

                                    LogTools.print("不存储date=" + yearMouthTime + date.get(j));
                                }
                            }
                        }
                    }else {
                        LogTools.print("日志为空="+uidBeanList.get(i).getUid());
                    }


                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        } finally {
            // Sent from finally, so the Handler still gets GETDATA_FINISH, with isGetData boxed as
            // a Boolean, after a JSON error part way through the loop.
            Message message = new Message();
            message.what = GETDATA_FINISH;
            message.obj = isGetData;
            mHandler.sendMessage(message);
        }

    }
}

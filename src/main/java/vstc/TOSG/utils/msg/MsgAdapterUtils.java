/*
 * Click handlers for message-center rows that decide, from the message's dz code, type and fileid,
 * whether a tap does nothing, opens a picture, opens live view of a local camera, or opens
 * PushPlayAcitvity for playback. sendLinkageMachineMsg is the shared router for both listeners.
 * Before opening playback it may post to HttpConstants.Dpush_fileid to collect cloud video names.
 * It reads shared static state: MsgCenterFragment.userid, LoginData.LOGIN_SUCESS_AUTHKEY_NEW and
 * LocalCameraData.listItems, and it writes FinalConstants.doSdFlag.
 */
package vstc.TOSG.utils.msg;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import vstc.TOSG.activity.tools.PicDetailsActivity;
import vstc.TOSG.bean.reqeust.RqpushFileid;
import vstc.TOSG.bean.results.MsgCenterDeatilsBean;
import vstc.TOSG.bean.results.PushFileidBean;
import vstc.TOSG.data.LocalCameraData;
import vstc.TOSG.data.LoginData;
import vstc.TOSG.fragment.MsgCenterFragment;
import vstc.TOSG.mk.cameraplay.CameraPlayActivity;
import vstc.TOSG.mk.cameraplay.PushPlayAcitvity;
import vstc.TOSG.mk.cameraplay.model.PushBean;
import vstc.TOSG.net.okhttp.FinalConstants;
import vstc.TOSG.net.okhttp.HttpConstants;
import vstc.TOSG.rx.HttpCallBack;
import vstc.TOSG.rx.JsonBean;
import vstc.TOSG.rx.RxHelper;
import vstc.TOSG.utilss.LogTools;

public class MsgAdapterUtils {
    /**
     * 设备点击实现设备详情
     */
    public static void setListenner(final Context mContext, View view, final MsgCenterDeatilsBean msgCenterDeatilsBean) {
        view.setOnClickListener(new View.OnClickListener() {
            final String uid = msgCenterDeatilsBean.getUid();

            @Override
            public void onClick(View v) {
                // Codes "25" and "32", which getDZ labels with the privacy-mode strings, make the
                // row inert. Every other code goes to the shared router. A null dz would throw
                // here when the row is clicked.
                if (msgCenterDeatilsBean.getDz().equals("25") || msgCenterDeatilsBean.getDz().equals("32")) {
                    return;
                } else {
                    LogTools.print("======================" + msgCenterDeatilsBean.toString());
                    sendLinkageMachineMsg(mContext, msgCenterDeatilsBean);
                }
            }
        });
    }


    /**
     * 设备点击实现设备详情
     */
    public static void setPicListenner(final Context mContext, View view, final MsgCenterDeatilsBean msgCenterDeatilsBean, final String pic) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only type "D1" opens the picture, with pic passed as the "file" extra. Every
                // other type takes the same route as a row click, but without the "25"/"32" filter
                // that setListenner applies.
                if (msgCenterDeatilsBean.getType().equals("D1")) {
                    mContext.startActivity(new Intent(mContext, PicDetailsActivity.class).putExtra("file", pic));
                } else {
                    sendLinkageMachineMsg(mContext, msgCenterDeatilsBean);
                }
            }
        });
    }

    /**
     * 联动机器类消息
     */
    private static void sendLinkageMachineMsg(final Context mContext, final MsgCenterDeatilsBean msgCenterDeatilsBean) {
        // Status messages produce no navigation: "offline" and "online" in any case, and
        // "lowPower" only in that exact case.
        if (msgCenterDeatilsBean.getDz().equalsIgnoreCase("offline") || msgCenterDeatilsBean.getDz().equalsIgnoreCase("online") || msgCenterDeatilsBean.getDz().equals("lowPower")) {
            return;
        }
        // Codes "5" and "6" skip playback and open live view of the camera whose id equals the
        // message uid.
        if (msgCenterDeatilsBean.getDz().equalsIgnoreCase("5") || msgCenterDeatilsBean.getDz().equalsIgnoreCase("6")) {
            normalClick(mContext, msgCenterDeatilsBean.getUid());
            return;
        }

        // The cloud lookup runs only when the message has a fileid other than "0", a user id is
        // known, and the auth key is not "-1". Otherwise the else branch opens playback with no
        // video URLs.
        if (!msgCenterDeatilsBean.getFileid().equals("0") && (MsgCenterFragment.userid != null && !LoginData.LOGIN_SUCESS_AUTHKEY_NEW.equals("-1"))) {
            LogTools.print("联动机器跳往播放界面:" + msgCenterDeatilsBean.toString());
            String fileid = msgCenterDeatilsBean.getFileid();
            String type = "D005";
            // A fileid carrying the "d009***" marker is stripped of it and switches the request
            // type. For example, "d009***abc" becomes fileid "abc" with type "D009", while a plain
            // "abc" is sent with type "D005".
            if (fileid.contains("d009***")) {
                fileid = fileid.replace("d009***", "");//调用批量获取云录像信息需要
                type = "D009";
            }
            String pushFileid = new Gson().toJson(new RqpushFileid(MsgCenterFragment.userid, LoginData.LOGIN_SUCESS_AUTHKEY_NEW, fileid, type));
            RxHelper.runPost(HttpConstants.Dpush_fileid, pushFileid, new HttpCallBack() {

                @Override
                public void onFinish(JsonBean jsonBean) {
                    // The response is parsed as a JSON list of PushFileidBean. Only entries whose
                    // file type is "video" contribute their file name, in response order. An empty
                    // list yields an empty array, the same as the error path.
                    ArrayList<String> yunFileList = new ArrayList<>();
                    Gson gson = new Gson();
                    java.lang.reflect.Type type = new TypeToken<List<PushFileidBean>>() {
                    }.getType();
                    List<PushFileidBean> pushFileidBeanList = gson.fromJson(jsonBean.getJson(), type);
                    for (int i = 0; i < pushFileidBeanList.size(); i++) {
                        PushFileidBean pushPlayBean = pushFileidBeanList.get(i);
                        if (pushPlayBean.getFile_Type().equals("video")) {
                            String fileUrl = (pushFileidBeanList.get(i).getFile_name());//记录云录像地址
                            LogTools.print("下载地址：" + fileUrl);
                            yunFileList.add(fileUrl);
                        }
                    }
                    // The PushBean carries the date, the tfcard value, the localized action name
                    // from MsgDzUtils.getDZ, and the uid. The success, error and no-lookup paths
                    // build this bean and the same extras; they differ only in the URL array.
                    PushBean pushbean = new PushBean(msgCenterDeatilsBean.getDate(), msgCenterDeatilsBean.getTfcard(), MsgDzUtils.getDZ(mContext, msgCenterDeatilsBean.getDz()), msgCenterDeatilsBean.getUid());
                    Intent in = new Intent(mContext, PushPlayAcitvity.class);
                    in.putExtra("pushBean", pushbean);
                    in.putExtra("where_push", 3);
                    in.putExtra("push_dz", msgCenterDeatilsBean.getDz());//告警类型
                    // The "doorbell" extra is added only when the type equals "doorbell" exactly.
                    if (msgCenterDeatilsBean.getType().equals("doorbell"))
                        in.putExtra("doorbell", "doorbell");
                    in.putExtra("FROM_MSG_CENTER", true);
                    in.putExtra("push_messsage_url", yunFileList.toArray(new String[0]));//记录云录像地址
                    mContext.startActivity(in);
                }

                @Override
                public void onError(JsonBean jsonBean) {//如果失败，用本地方法实现，跳转到推送回放界面
                    PushBean pushbean = new PushBean(msgCenterDeatilsBean.getDate(), msgCenterDeatilsBean.getTfcard(),
                            MsgDzUtils.getDZ(mContext, msgCenterDeatilsBean.getDz()), msgCenterDeatilsBean.getUid());
                    Intent in = new Intent(mContext, PushPlayAcitvity.class);
                    in.putExtra("pushBean", pushbean);
                    in.putExtra("where_push", 3);
                    in.putExtra("push_dz", msgCenterDeatilsBean.getDz());//告警类型
                    if (msgCenterDeatilsBean.getType().equals("doorbell"))
                        in.putExtra("doorbell", "doorbell");
                    in.putExtra("push_messsage_url", new String[0]);//记录云录像地址
                    in.putExtra("FROM_MSG_CENTER", true);
                    LogTools.print("传递信息：" + pushbean.toString());
                    in.putExtra("FROM_MSG_CENTER", true);
                    mContext.startActivity(in);
                }
            });
        } else {
            // This branch makes no network call and starts playback directly with an empty URL
            // array.
            PushBean pushbean = new PushBean(msgCenterDeatilsBean.getDate(), msgCenterDeatilsBean.getTfcard(), MsgDzUtils.getDZ(mContext, msgCenterDeatilsBean.getDz()), msgCenterDeatilsBean.getUid());
            Intent in = new Intent(mContext, PushPlayAcitvity.class);
            in.putExtra("pushBean", pushbean);
            in.putExtra("where_push", 3);
            in.putExtra("push_dz", msgCenterDeatilsBean.getDz());//告警类型
            if (msgCenterDeatilsBean.getType().equals("doorbell"))
                in.putExtra("doorbell", "doorbell");
            in.putExtra("push_messsage_url", new String[0]);//记录云录像地址
            in.putExtra("FROM_MSG_CENTER", true);
            LogTools.print("传递信息：" + pushbean.toString());
            mContext.startActivity(in);
        }
    }

    /**
     * 当点击的是联动类型消息，实现一样的效果
     * 当是联动消息是 解除撤防，跳转到播放
     */
    private static void normalClick(Context mContext, String uid) {
        // Scans the local camera list for entries whose "cameraid" equals uid and starts
        // CameraPlayActivity for each match. If nothing matches, the click does nothing.
        for (int i = 0; i < LocalCameraData.listItems.size(); i++) {
            Map<String, Object> mapItem = LocalCameraData.listItems.get(i);
            String did = (String) mapItem.get("cameraid");

            if (uid.equals(did)) {
                // The casts assume the map holds a String id and an Integer status. A missing
                // "pppp_status" would throw when unboxed to int.
                int sta = (int) mapItem.get("pppp_status");
                String name = (String) mapItem.get("camera_name");
                String user = (String) mapItem.get("camera_user");
                String pwd = (String) mapItem.get("camera_pwd");
                String s = (String) mapItem.get("camera_type_link");
                Intent intent = new Intent(mContext, CameraPlayActivity.class);
                intent.putExtra("camera_name", name);
                intent.putExtra("pppp_status", sta);
                intent.putExtra("cameraid", did);
                intent.putExtra("camera_pwd", pwd);
                intent.putExtra("camera_user", user);
                // The whole camera list is passed along as "listobj", not just the matched entry.
                intent.putExtra("listobj", LocalCameraData.listItems);
                // The SD flag is cleared before live view starts.
                FinalConstants.doSdFlag = false;
                mContext.startActivity(intent);
            }
        }
    }

}

/*
 * A full-screen confirmation dialog for removing a device. showDialog stores the name, mac,
 * authkey, userid and uid that the delete path reads, so it must run before the delete button is
 * tapped. Tapping delete closes the dialog, posts a server-side delete, removes the local device
 * record, drops the per-device database and finishes the hosting Activity. The server reply
 * arrives asynchronously: a 200 saves the returned device_mark and clears local video records and
 * the cached picture entry for the mac. A 550 triggers one retry with uid lowercased.
 */
package vstc.TOSG.widgets;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.example.smartlife.dao.SceneDao;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.exception.DbException;

import elle.home.database.HelperBenond;

import okhttp3.Request;

import org.json.JSONObject;

import vstc.TOSG.client.R;
import vstc.TOSG.net.okhttp.BaseCallback;
import vstc.TOSG.net.okhttp.OkHttpHelper;
import vstc.TOSG.net.okhttp.ParamsForm;
import vstc.TOSG.utils.MySharedPreferenceUtil;
import vstc.TOSG.utilss.LogTools;
import vstc.TOSG.widgets.recordsliderview.utils.MyDBUtils;

/**
 * 删除警告
 * 自定义的删除对话框
 */
public class DeleteDialog extends Dialog implements View.OnClickListener{
    private static final String TAG = "DeleteDialog";
    private Context mContext;
    private TextView dd_cancel_tv;
    private TextView dd_delete_tv;
    private String devName;
    /**
     * These are set only by showDialog and stay null until it runs.
     */
    private String authkey,mac,userid,uid;
    public DeleteDialog(Context context) {
        super(context, R.style.Theme_Light_FullScreenDialogAct);
        mContext=context;
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.dialog_delete);

        // set some properties of this dialog
        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.alpha=1.0f;
        // Only the two buttons close the dialog; outside taps are ignored.
        setCanceledOnTouchOutside(false);
        initViews();
        initValues();
        initListeners();
    }

    private void initViews() {
        dd_delete_tv= (TextView) findViewById(R.id.dd_delete_tv);
        dd_cancel_tv= (TextView) findViewById(R.id.dd_cancel_tv);
    }

    private void initValues() {

    }

    private void initListeners() {
        dd_delete_tv.setOnClickListener(this);
        dd_cancel_tv.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.dd_delete_tv:
                // The server call is asynchronous, so the local cleanup and the finish below run
                // without waiting for its reply.
                cancelDialog();
                //删除服务器上的可视门铃记录
                deleteFromService(false);
                HelperBenond helper=new HelperBenond(mContext);
                SceneDao dao=new SceneDao(mContext);
                dao.getAll(mContext);
                // With no devName, the local record and database are left alone, but the Activity
                // still finishes.
                if(devName!=null){
                    helper.delDev(""+mac,devName);
                    // The per-device database is named after devName, so dropping it removes that
                    // device's stored data.
                    DbUtils mDbUtils=DbUtils.create(mContext, devName);
                    try {
                        mDbUtils.dropDb();
                    } catch (DbException e) {
                        e.printStackTrace();
                    }
                }
                ((Activity) mContext).finish();
                break;
            case R.id.dd_cancel_tv:
                cancelDialog();
                break;
        }
    }

    /**
     * 删除服务器上可视门铃记录
     */
    private void deleteFromService(final boolean toUpperCase){
        // This is true only on the retry after a 550 reply, which lowercases uid before the params
        // are rebuilt.
        if(toUpperCase){
            uid=uid.toLowerCase();
        }
        String rParams = ParamsForm.getdeleteDeviceParams(authkey, userid, "D1", uid);
        String urlString = "https://api.vendor.example/device/delete";
        // Macs longer than 13 characters use the v2 endpoint, whose params omit the "D1" argument.
        // For example, a 12-character mac uses the first endpoint and a 14-character mac uses v2.
        if(mac.length()>13) {
            rParams = ParamsForm.getdeleteV2DeviceParams(authkey, userid, uid);
            urlString = "https://api.vendor.example/device/v2/delete";
        }
        LogTools.d("api","删除门铃 -- rParams:"+rParams);
        OkHttpHelper.getInstance().post(urlString, rParams, new BaseCallback() {
            @Override
            public void onFailure(Request request, Exception e) {
                LogTools.d("api","删除门铃 -- onFailure");
            }

            @Override
            public void onResponse(int code, String json) {
                LogTools.d("api","" +
                        " 删除门铃 -- code:" + code + ",json:" + json);
                // Any code other than 200 or 550 is only logged.
                switch (code){
                    case 200:
                        try {
                            JSONObject jsonObject=new JSONObject(json);
                            String mark= jsonObject.optString("device_mark");
                            MySharedPreferenceUtil.saveDeviceMark(mContext,userid,mark);
                            LogTools.d("api","保存device_mark："+mark);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        //删除本地小视频的记录
                        MyDBUtils.getDbUtils(mContext).deleteFromUid(""+mac);
                        // Storing an empty string clears the cached picture value for this mac.
                        MySharedPreferenceUtil.putString(mContext,"pic:"+mac,"");
                        break;
                    case 550:
                        // The retry passes true, so a second 550 does not retry again.
                        if(!toUpperCase){
                            deleteFromService(true);
                        }
                        break;
                }
            }
        });
    }

    public void cancelDialog() {
        // The dialog is cancelled only while it is visible.
        if (isShowing()) {
            this.cancel();
        }
    }

    public void showDialog(String devName,String mac,String authkey,String userid,String uid) {
        // The fields are assigned right after show(), and the delete handler reads them on a later
        // click.
        show();
        LogTools.d(TAG,"devName:"+devName+",mac:"+mac+",userid:"+userid+",uid:"+uid);
        this.devName=devName;
        this.mac=mac;
        this.authkey=authkey;
        this.userid=userid;
        this.uid=uid;
    }
}

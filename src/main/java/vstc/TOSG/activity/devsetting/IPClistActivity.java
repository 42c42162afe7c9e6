/*
 * Loads a list of entries from a remote endpoint and lets the user open one through a dialog
 * pinned to the bottom of the screen. onCreate registers this activity with the adapter and dialog
 * through their static setters and reads the camera name, id and password from the intent. It then
 * posts a request on a new thread, parses the JSON array reply into mFiledlist and sends message 1
 * to mHandler, which builds the list adapter. A row tap arrives as openCallback and opens an
 * IpcOpenDialog, whose successCallback or closeDialog posts message 5 or 4 back to mHandler.
 */
package vstc.TOSG.activity.devsetting;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import java.net.HttpURLConnection;
import java.util.ArrayList;

import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONObject;

import vstc.TOSG.GlobalActivity;
import vstc.TOSG.adapter.FiledAdapter;
import vstc.TOSG.bean.FieldValue;
import vstc.TOSG.client.R;
import vstc.TOSG.data.LoginData;
import vstc.TOSG.dialog.IpcOpenDialog;
import vstc.TOSG.net.okhttp.BaseCallback;
import vstc.TOSG.net.okhttp.OkHttpHelper;
import vstc.TOSG.net.okhttp.ParamsForm;
import vstc.TOSG.utils.MySharedPreferenceUtil;
import vstc.TOSG.utilss.LogTools;

/**
 * 报警列表
 */
public class IPClistActivity extends GlobalActivity implements View.OnClickListener, FiledAdapter.OpenInterface, IpcOpenDialog.OpenSuccessInterface {
    private RelativeLayout rlBack;
    private ImageView ivBack;
    private ListView mlistview;
    /**
     * Filled by the HTTP callback and read by mHandler and openCallback; adapter row positions are
     * used directly as indexes into it.
     */
    private ArrayList<FieldValue> mFiledlist = new ArrayList<>();
    private FiledAdapter mFiledAdapter;
    private IpcOpenDialog mIpcOpenDialog;
    /**
     * name, did and pwd come from the intent and are passed unchanged to each FiledAdapter, and
     * did and pwd to each IpcOpenDialog.
     */
    private String name;
    private String did;
    private String pwd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ipc_activity);
        // The setters are static, so the adapter and dialog call back into this instance without
        // holding a reference passed per object.
        FiledAdapter.setOpenInterface(this);
        IpcOpenDialog.setOpenSuccessInterface(this);
        name = getIntent().getStringExtra("camera_name");
        did = getIntent().getStringExtra("cameraid");
        pwd = getIntent().getStringExtra("camera_pwd");

        rlBack = (RelativeLayout) findViewById(R.id.rlback_help);
        ivBack = (ImageView) findViewById(R.id.ivback_help);
        ivBack.setOnClickListener(this);
        rlBack.setOnClickListener(this);
        mlistview = (ListView) findViewById(R.id.ipclist);

        new Thread(
                new Runnable() {
                    @Override
                    public void run() {
                        // Falls back to an empty user id when none is stored; it is sent together
                        // with the saved login auth key.
                        String userid = MySharedPreferenceUtil.getString(IPClistActivity.this, "userid", "");
                        String rParams = ParamsForm.getAlarmCertenListParams(LoginData.LOGIN_SUCESS_AUTHKEY_NEW, userid);
                        LogTools.d("api", "alarm api");
                        OkHttpHelper.getInstance().post("https://api.camera-cloud.example/AlarmCenter/list/show", rParams,
                                new BaseCallback() {
                                    @Override
                                    public void onFailure(Request request, Exception e) {
                                        LogTools.d("api", "alarm api fail");
                                    }

                                    @Override
                                    public void onResponse(int code, String json) {
                                        LogTools.d("api", "alarm api onResponse" + json + code);
                                        // Only HTTP 200 is handled; any other code leaves the list
                                        // empty and sends no message, so nothing is shown.
                                        switch (code) {
                                            case HttpURLConnection.HTTP_OK:

                                                try {
                                                    // Each element's address, id, country and name
                                                    // fields become one FieldValue, so a reply such as
                                                    // [{...},{...}] yields two rows; optString gives ""
                                                    // for missing keys. A null body skips parsing, and
                                                    // message 1 then finds an empty list.
                                                    if (json != null) {
                                                        JSONArray jsonArray = new JSONArray(json);
                                                        for (int i = 0; i < jsonArray.length(); i++) {
                                                            JSONObject obj = jsonArray.getJSONObject(i);
                                                            FieldValue filed = new FieldValue();
                                                            filed.setaddress(obj.optString("address"));
                                                            filed.setAlarmcenter_id(obj.optString("id"));
                                                            filed.setcountry(obj.optString("country"));
                                                            filed.setname(obj.optString("name"));
                                                            mFiledlist.add(filed);
                                                        }
                                                    }
                                                    // Reached only if parsing succeeds; a malformed
                                                    // element throws past this line, so no adapter is
                                                    // built even if earlier entries were added.
                                                    mHandler.sendEmptyMessage(1);
                                                } catch (Exception e) {

                                                }
                                                break;
                                        }
                                    }

                                });
                    }
                }).start();

    }


    /**
     * Runs on the thread that created the activity, so view and dialog changes made from network
     * or dialog callbacks happen here. Code 1 shows loaded data, 4 closes the dialog, 5 closes it
     * and finishes after a successful open.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // An empty result leaves the list view without an adapter.
                    if (mFiledlist != null && mFiledlist.size() > 0) {
                        mFiledAdapter = new FiledAdapter(IPClistActivity.this, mFiledlist, name, did, pwd);
                        mlistview.setAdapter(mFiledAdapter);
                        mFiledAdapter.notifyDataSetChanged();
                    }
                    break;
                case 4:
                    if (mIpcOpenDialog != null && mIpcOpenDialog.isShowing()) {
                        mIpcOpenDialog.dismiss();
                    }
                    break;
                case 5:
                    if (mIpcOpenDialog != null && mIpcOpenDialog.isShowing()) {
                        mIpcOpenDialog.dismiss();
                    }
                    // The toast is shown before finish so the message stays visible after the
                    // activity closes.
                    Toast.makeText(IPClistActivity.this, getString(R.string.smartlife_command_opensucess), Toast.LENGTH_SHORT).show();
                    finish();
                    break;
            }
        }
    };


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rlback_help:
                finish();
                break;
            case R.id.ivback_help:
                finish();
                break;
        }
    }

    @Override
    public void openCallback(int index) {
        // The index comes from the adapter and must lie within mFiledlist.
        FieldValue currentFieldValue = mFiledlist.get(index);
        showDialog(this, currentFieldValue);
    }

    /**
     * The window attributes are edited and reapplied before show: gravity and zero decor padding
     * make the dialog sit flush at the bottom edge, and setParams sizes it.
     */
    private void showDialog(Context con, FieldValue currentFieldValue) {
        mIpcOpenDialog = new IpcOpenDialog(con,
                R.style.ResultErrDialog, did, pwd, currentFieldValue);
        WindowManager.LayoutParams lp = mIpcOpenDialog.getWindow().getAttributes();
        mIpcOpenDialog.getWindow().setGravity(Gravity.BOTTOM);
        Window win = mIpcOpenDialog.getWindow();
        win.getDecorView().setPadding(0, 0, 0, 0);
        setParams(lp);
        win.setAttributes(lp);
        mIpcOpenDialog.show();
    }


    /**
     * Width is the full display width and height half the display height; on a 1080x1920 display
     * the dialog becomes 1080x960.
     */
    private void setParams(ViewGroup.LayoutParams lay) {
        DisplayMetrics dm = new DisplayMetrics();
        mIpcOpenDialog.getWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);
        Rect rect = new Rect();
        View view = mIpcOpenDialog.getWindow().getDecorView();
        view.getWindowVisibleDisplayFrame(rect);
        lay.width = dm.widthPixels;
        lay.height = dm.heightPixels / 2;
    }

    @Override
    public void successCallback() {
        // Routed through mHandler instead of dismissing directly, so dismissal, the toast and
        // finish run on the handler's thread.
        mHandler.sendEmptyMessage(5);
    }

    @Override
    public void closeDialog() {
        // Closes the dialog without finishing, leaving the list available for another choice.
        mHandler.sendEmptyMessage(4);
    }
}

/*
 * Shows the accounts that a door-bell device has been shared with, lets the user swipe a row to
 * revoke that account's access, and opens a QR-code share dialog. onCreate binds the views, then
 * initValues reads the device identity from the Intent, loads the user id and login token, sets up
 * the swipe menu and starts the list request. Network callbacks never touch views themselves; they
 * post the message codes below to rHandler, which shows toasts and rebuilds the list.
 * shareAccountLists is the shared state: the fetch fills it, and a delete removes the row whose
 * index it carries back in msg.arg1.
 */
package vstc.TOSG.smart.bellshare;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.example.smartlife.dao.SceneDao;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.exception.DbException;
import com.dralenex.swipemenulistview.MySwipeMenuListView;
import com.dralenex.swipemenulistview.SwipeMenu;
import com.dralenex.swipemenulistview.SwipeMenuCreator;
import com.dralenex.swipemenulistview.SwipeMenuItem;
import com.dralenex.swipemenulistview.SwipeMenuListView;

import elle.home.database.HelperBenond;
import elle.home.database.OneDev;

import java.util.ArrayList;

import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONObject;

import vstc.TOSG.GlobalActivity;
import vstc.TOSG.adapter.ShareAccountAdapter;
import vstc.TOSG.bean.D1ShareUser;
import vstc.TOSG.client.R;
import vstc.TOSG.db.LoginTokenDB;
import vstc.TOSG.net.okhttp.BaseCallback;
import vstc.TOSG.net.okhttp.OkHttpHelper;
import vstc.TOSG.net.okhttp.ParamsForm;
import vstc.TOSG.utils.MySharedPreferenceUtil;
import vstc.TOSG.utils.ScreenUtils;
import vstc.TOSG.utils.ToastUtils;
import vstc.TOSG.utilss.LogTools;
import vstc.TOSG.widgets.recordsliderview.utils.MyDBUtils;

/****************门铃（抓拍）账号分享界面****************/
public class TakePicDoorBellShareActivity extends GlobalActivity implements View.OnClickListener {

    private Context mContext;
    private RelativeLayout atds_back_relative;
    private MySwipeMenuListView atds_listview;   //设备分享的列表，展示账号
    private ShareAccountAdapter shareAccountAdapter;
    private TextView atds_code_share_tv;         //二维码分享
    private TextView atds_tv;
    private TextView atds_hint_tv;
    private ScrollView atds_scrollView;

    private String userid;
    private String authkey;
    private String takepicName;
    private String mac;
    /**
     * Kept as boxed Byte, so string concatenation in uid prints the signed decimal value, e.g.
     * (byte) -112 gives "-112".
     */
    private Byte type;
    private Byte ver;
    private OneDev devOne;
    private LoginTokenDB loginDB;
    private String accountName;
    private final String TAG = "takepicshare";

    /**
     * Rows exclude the signed-in account; list positions match adapter positions, which the delete
     * flow relies on.
     */
    private ArrayList<D1ShareUser> shareAccountLists = new ArrayList<D1ShareUser>();

    private TakePicDoorBellCodeShareDialog takePicDoorBellCodeShareDialog;  //二维码分享

    /**
     * Used only as msg.what values between the network callbacks and rHandler.
     */
    private final int GET_D1_SHARE_USER_FAILURE = 1000;
    private final int GET_D1_SHARE_USER_SUCCESS = 1001;
    private final int DELETE_D1_SHARE_USER_FAILURE = 1002;
    private final int DELETE_D1_SHARE_USER_FAILURE_DENY = 1003;
    private final int DELETE_D1_SHARE_USER_SUCCESS = 1004;
    private final int DELETE_SUCCESS = 1005;

    /**
     * Device key sent to the server and to the QR dialog, built as mac#type#ver.
     */
    private String uid;

    /**
     * initViews must run before initValues, because initValues attaches the swipe menu to
     * atds_listview.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_takepic_doorbell_share);
        mContext = this;

        initViews();
        initValues();
        initListener();
    }

    private void initViews() {
        atds_back_relative = (RelativeLayout) findViewById(R.id.atds_back_relative);

        atds_code_share_tv = (TextView) findViewById(R.id.atds_code_share_tv);
        atds_tv = (TextView) findViewById(R.id.atds_tv);
        atds_hint_tv = (TextView) findViewById(R.id.atds_hint_tv);
        atds_scrollView = (ScrollView) findViewById(R.id.atds_scrollView);

        atds_listview = (MySwipeMenuListView) findViewById(R.id.atds_listview);
    }

    private void initValues() {

        Intent intent = getIntent();

        takepicName = intent.getStringExtra("takepicName");     //备注或昵称
        mac = intent.getStringExtra("mac");     //MAC
        type = intent.getByteExtra("type", (byte) 0);
        ver = intent.getByteExtra("ver", (byte) 0);
        // Intent-extra form, e.g. mac "AA11", type 3, ver 0 gives "AA11#3#0"; a missing mac yields
        // "null#0#0".
        uid = mac + "#" + type + "#" + ver;

        //新的赋值（D1）
        devOne = (OneDev) getIntent().getSerializableExtra("dev");
        // A serialized device, when present, overrides every extra read above; its numeric mac is
        // written in decimal and ver is forced to 0, e.g. mac 255 and type 5 give "255#5#0".
        if (devOne != null) {
            takepicName = devOne.devname;
            mac = devOne.mac + "";
            type = devOne.type;
            ver = 0;
            uid = devOne.mac + "#" + devOne.type + "#" + ver;
        }

        // Empty string when no user id is stored; it is compared against server ids to hide and
        // detect the own account.
        userid = MySharedPreferenceUtil.getString(mContext, "userid", "");

        takePicDoorBellCodeShareDialog = new TakePicDoorBellCodeShareDialog(mContext, takepicName);

        // Each row gets a single red, 90dp-wide action, so the menu index passed to the click
        // listener is not needed.
        SwipeMenuCreator creator = new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                SwipeMenuItem openItem = new SwipeMenuItem(
                        mContext);
                openItem.setBackground(new ColorDrawable(Color.rgb(0xFF,
                        0x00, 0x00)));
                // set item width  90dp
                openItem.setWidth(ScreenUtils.dipConvertPx(mContext, 90));
                openItem.setTitle(getString(R.string.delete_this_picture));
                // set item title fontsize
                openItem.setTitleSize(18);
                // set item title font color
                openItem.setTitleColor(Color.WHITE);
                // add to menu
                menu.addMenuItem(openItem);
            }
        };

        atds_listview.setMenuCreator(creator);
        atds_listview.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public void onMenuItemClick(int position, SwipeMenu menu, int index) {
                // Position indexes shareAccountLists directly and is passed on so the success
                // message can remove the same row.
                String del_userid = shareAccountLists.get(position).id;

                LogTools.d(TAG, "当前删除的用户id：" + del_userid);
                deleteShareD1User(del_userid, position);
            }

        });

        // The token must be read before getShareD1User, which puts authkey into the request
        // parameters; the database is opened only for this one lookup.
        accountName = MySharedPreferenceUtil.getString(mContext, "accountname", "");
        loginDB = new LoginTokenDB(getApplicationContext());
        loginDB.open();
        authkey = loginDB.getLastLoginToken("dralenex", accountName);
        loginDB.close();

        getShareD1User();
    }

    private void initListener() {
        atds_back_relative.setOnClickListener(this);
        atds_code_share_tv.setOnClickListener(this);
    }

    /**
     * The back row only finishes the activity; the QR row picks the dialog variant from the device
     * type.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.atds_back_relative:
                finish();
                break;

            case R.id.atds_code_share_tv:   //二维码分享

                if (devOne != null) {
                    if (devOne.type == -112) {
                        // For these two types the dialog gets the mac as upper-case hex, e.g. 255
                        // becomes "FF", plus the password stored under that hex id.
                        String did = Long.toHexString(devOne.mac).toUpperCase();
                        String pwdNew = MySharedPreferenceUtil.getDevNewPwd(getApplicationContext(), did);
                        takePicDoorBellCodeShareDialog.showDialogNew(userid, did, pwdNew);
                    } else if (devOne.type == -96) {
                        String did = Long.toHexString(devOne.mac).toUpperCase();
                        String pwdNew = MySharedPreferenceUtil.getDevNewPwd(getApplicationContext(), did);
                        takePicDoorBellCodeShareDialog.showDialogNew(userid, did, pwdNew);
                    } else {
                        // Other types, and devices that came only as Intent extras, use the
                        // composite uid and the display name instead.
                        takePicDoorBellCodeShareDialog.showDialog(userid, uid, takepicName);
                    }
                } else {
                    takePicDoorBellCodeShareDialog.showDialog(userid, uid, takepicName);
                }

                break;
        }
    }

    //是否共享摄像头（D1）
    private void getShareD1User() {

        // Posts the token, user id and uid and expects a JSON array of share entries on HTTP 200.
        String rParams = ParamsForm.getShareD1User(authkey, userid, uid);
        OkHttpHelper.getInstance().post("https://api.vendor.example/device/D1/user/show", rParams, new BaseCallback() {
            @Override
            public void onFailure(Request request, Exception e) {
                rHandler.sendEmptyMessage(GET_D1_SHARE_USER_FAILURE);
            }

            @Override
            public void onResponse(int code, String json) {
                switch (code) {
                    case 200:
                        try {

                            JSONArray jsonArray = new JSONArray(json);
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject obj = jsonArray.getJSONObject(i);
                                // Skips the entry for the signed-in user, so only other accounts
                                // become rows.
                                if (!userid.equals(obj.optString("id"))) {
                                    D1ShareUser d1ShareUser = new D1ShareUser();
                                    d1ShareUser.setId(obj.optString("id"));
                                    d1ShareUser.setRealname(obj.optString("realname"));
                                    d1ShareUser.setAvatar(obj.optString("avatar"));
                                    shareAccountLists.add(d1ShareUser);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // Sent even when parsing threw part-way, so the handler shows whatever
                        // rows were added before the error.
                        rHandler.sendEmptyMessage(GET_D1_SHARE_USER_SUCCESS);
                        break;

                    default:
                        // Any status other than 200 is reported with the same network-failure
                        // toast as a transport error.
                        rHandler.sendEmptyMessage(GET_D1_SHARE_USER_FAILURE);
                        break;
                }

            }
        });

    }

    /**
     * Runs on the thread the Handler was created on, so all view changes and toasts from the
     * callbacks go through here.
     */
    protected Handler rHandler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            switch (msg.what) {
                // 获取是否共享摄像头（D1）
                case GET_D1_SHARE_USER_FAILURE:
                    ToastUtils.showToast(mContext, getString(R.string.net_connetcion_falie));
                    break;

                case GET_D1_SHARE_USER_SUCCESS:

                    // An empty list hides the scroll view and both text views instead of showing
                    // an empty list.
                    if (shareAccountLists.size() == 0) {
                        atds_scrollView.setVisibility(View.GONE);
                        atds_tv.setVisibility(View.GONE);
                        atds_hint_tv.setVisibility(View.GONE);

                    } else {
                        atds_scrollView.setVisibility(View.VISIBLE);
                        atds_tv.setVisibility(View.VISIBLE);
                        atds_hint_tv.setVisibility(View.VISIBLE);

                        // A new adapter is built over the same list each time rather than
                        // notifying the old one.
                        shareAccountAdapter = new ShareAccountAdapter(mContext, shareAccountLists);
                        atds_listview.setAdapter(shareAccountAdapter);
                    }

                    break;

                case DELETE_D1_SHARE_USER_FAILURE_DENY:
                    ToastUtils.showToast(mContext, getString(R.string.delete_deny));
                    break;

                case DELETE_D1_SHARE_USER_SUCCESS:
                    // arg1 is the row position captured when the swipe action was tapped; after
                    // removal the visibility and adapter are rebuilt exactly as after a fetch.
                    shareAccountLists.remove(msg.arg1);
                    ToastUtils.showToast(mContext, getString(R.string.sensor_delete_success));

                    if (shareAccountLists.size() == 0) {
                        atds_scrollView.setVisibility(View.GONE);
                        atds_tv.setVisibility(View.GONE);
                        atds_hint_tv.setVisibility(View.GONE);

                    } else {
                        atds_scrollView.setVisibility(View.VISIBLE);
                        atds_tv.setVisibility(View.VISIBLE);
                        atds_hint_tv.setVisibility(View.VISIBLE);

                        shareAccountAdapter = new ShareAccountAdapter(mContext, shareAccountLists);
                        atds_listview.setAdapter(shareAccountAdapter);
                    }

                    break;

                // Only toasts; the own-account branch in deleteShareD1User finishes the activity
                // itself.
                case DELETE_SUCCESS:
                    ToastUtils.showToast(mContext, getString(R.string.sensor_delete_success));
                    break;
                // Explicit failure codes and unknown codes share the network-failure toast.
                case DELETE_D1_SHARE_USER_FAILURE:
                default:
                    ToastUtils.showToast(mContext, getString(R.string.net_connetcion_falie));
                    break;
            }
        }

        ;
    };

    //删除某个被分享的用户，及取消某个被分享用户去查看该摄像头（D1）
    private void deleteShareD1User(String del_userid, final int position) {
        // Sends the token, own id, device uid and the id to remove; status 200 means removed, 550
        // means the server refused.
        String rParams = ParamsForm.deleteShareD1User(authkey, userid, uid, del_userid);
        LogTools.d(TAG, "删除分享的用户列表 参数");
        OkHttpHelper.getInstance().post(
                "https://api.vendor.example/device/D1/user/delete", rParams,
                new BaseCallback() {
                    @Override
                    public void onFailure(Request request, Exception e) {
                        Log.d(TAG, "删除分享的用户列表 -- onFailure");
                        rHandler.sendEmptyMessage(DELETE_D1_SHARE_USER_FAILURE);
                    }

                    @Override
                    public void onResponse(final int code, final String json) {
                        Log.d(TAG, "删除分享的用户列表 :--code:" + code + ",json:" + json);
                        switch (code) {
                            case 200:
                                LogTools.d(TAG, "del_userid:" + del_userid + ",userid:" + userid);
                                // When the removed id is the user's own, the device is dropped
                                // from local storage and the screen closes instead of updating the
                                // list.
                                if (del_userid.equals(userid)) { // 主动退出登录，成功返回
                                    rHandler.sendEmptyMessage(DELETE_SUCCESS);
                                    HelperBenond helper = new HelperBenond(mContext);

                                    SceneDao dao = new SceneDao(mContext);
                                    dao.getAll(mContext);

                                    // The per-device database is named after takepicName, so
                                    // cleanup of the device record and that database is skipped
                                    // when no name is known; stored messages for the mac are still
                                    // deleted.
                                    if (takepicName != null) {
                                        helper.delDev(mac, takepicName);
                                        //清除设置缓存数据
                                        DbUtils mDbUtils = DbUtils.create(mContext, takepicName);
                                        try {
                                            mDbUtils.dropDb();
                                        } catch (DbException e) {
                                            e.printStackTrace();
                                        }
                                    }

                                    //清除消息记录
                                    MyDBUtils.getDbUtils(mContext).deleteFromUid(mac);

                                    // RESULT_OK tells the caller that this device was removed
                                    // locally.
                                    setResult(RESULT_OK);
                                    finish();

                                } else {
                                    // Carries the row index in arg1 so the handler removes that
                                    // row from shareAccountLists.
                                    rHandler.obtainMessage(DELETE_D1_SHARE_USER_SUCCESS, position, 0).sendToTarget();
                                }
                                break;
                            // 550 gets its own toast rather than the generic network-failure
                            // message.
                            case 550:
                                rHandler.sendEmptyMessage(DELETE_D1_SHARE_USER_FAILURE_DENY);
                                break;

                            default:
                                rHandler.sendEmptyMessage(DELETE_D1_SHARE_USER_FAILURE);
                                break;
                        }
                    }
                });
    }

}

/*
 * Shows the signed-in user's profile page (avatar, nickname, account) and lets the user change the
 * avatar, open nickname or password editing, or log out. onCreate binds views, then reads the
 * profile from the launching Intent, then wires listeners; the later steps use the views and
 * dialogs made by the earlier ones. An avatar change chains three activity results: camera (1) or
 * gallery (2) feeds a square crop (3) written to the per-account head cache file, which is then
 * scaled and uploaded with a token fetched from the server. Network callbacks report back through
 * rHandler, which closes the shared loading dialog and shows toasts or the new avatar.
 */
package vstc.TOSG.activity.user;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;

import elle.home.database.OneDev;

import java.io.File;

import okhttp3.Request;

import org.json.JSONObject;

import vstc.TOSG.GlobalActivity;
import vstc.TOSG.able.ExitLoginCallBack;
import vstc.TOSG.client.R;
import vstc.TOSG.content.Custom;
import vstc.TOSG.data.LocalCameraData;
import vstc.TOSG.data.LoginData;
import vstc.TOSG.mk.utils.CameraToos;
import vstc.TOSG.mvp.helper.MsgDbHelper;
import vstc.TOSG.net.okhttp.BaseCallback;
import vstc.TOSG.net.okhttp.OkHttpHelper;
import vstc.TOSG.net.okhttp.ParamsForm;
import vstc.TOSG.push.console.PushConsoleManager;
import vstc.TOSG.service.BridgeService;
import vstc.TOSG.utils.EncryptionUtils;
import vstc.TOSG.utils.FileUtils;
import vstc.TOSG.utils.MySharedPreferenceUtil;
import vstc.TOSG.utils.ScreenUtils;
import vstc.TOSG.utils.StringUtils;
import vstc.TOSG.utils.ThreadUtils;
import vstc.TOSG.utils.ToastUtils;
import vstc.TOSG.utilss.LogTools;
import vstc.TOSG.utilss.UserInfo;
import vstc.TOSG.widgets.CircleImageView;
import vstc.TOSG.widgets.ForcedLogoutDialog;
import vstc.TOSG.widgets.common.ExitLoginDialog;
import vstc.TOSG.widgets.common.LoadingDialog;
import vstc.TOSG.widgets.common.SeparateSwitchOperateDialog;
import vstc.TOSG.widgets.common.SwitchOperateDialog;

/**
 * The activity is its own click listener: onClick dispatches by view id to the rows and the button
 * registered in initListener.
 */
public class PrivateInfoActivity extends GlobalActivity implements OnClickListener{

    private static final String TAG = "PrivateInfoActivity";
    private ImageView api_back_iv;
    private TextView api_nickname_tv;//用户昵称
    private ImageView api_nickname_right_iv;//右箭头
    private TextView api_account_tv;
    private CircleImageView api_circle_iv;//用户头像
    private Button api_exitLogin_btn;//退出按钮

    private LoadingDialog loadingDialog;
    private SeparateSwitchOperateDialog separateSwitchOperateDialog;
    /**
     * Row containers; the avatar and nickname rows are disabled and the password row hidden when
     * the login_mark preference is set.
     */
    private RelativeLayout api_nickname_relative,api_editpwd_relative, api_touxiang_relative;

    private Context mContext;
    private ExitLoginDialog exitLoginDialog;
    private UserInfo userInfo = null;
    /**
     * Profile values copied from the launching Intent's extras; accountName keys the cached head
     * image file, and userid plus authkey form the parameters of the logout and upload-token
     * requests.
     */
    private String avatar,realname,userid,authkey,accountName,loginType,qqImageUrl,sinaImageUrl,name;

    /**
     * Message codes for rHandler; the network callbacks post them, and rHandler handles them on
     * the main thread, where the dialog and views may be touched.
     */
    private final int EXIT_LOGIN_FAILURE = 1005; //退出登录失败
    private final int EXIT_LOGIN_SUCCESS = 1006; //退出登录成功
    private final int STOP_DIALOG = 1007; //取消loadingDialog
    private final int UPLOAD_HEADIMAGE_FAILURE = 1008;//上传头像失败
    private final int UPLOAD_HEADIMAGE_SUCCESS = 1009;//上传头像成功

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_private_info);
        mContext = this;
        initViews();
        initValues();
        initListener();
    }

    /**
     * Looks up every view used later; it must run before initValues and initListener, which
     * dereference these fields.
     */
    private void initViews() {
        api_back_iv = (ImageView) findViewById(R.id.api_back_iv);

        api_nickname_tv = (TextView) findViewById(R.id.api_nickname_tv);
        api_nickname_right_iv = (ImageView) findViewById(R.id.api_nickname_right_iv);
        api_account_tv = (TextView) findViewById(R.id.api_account_tv);
        api_circle_iv = (CircleImageView) findViewById(R.id.api_circle_iv);
        api_exitLogin_btn = (Button) findViewById(R.id.api_exitLogin_btn);

        api_exitLogin_btn = (Button) findViewById(R.id.api_exitLogin_btn);
        api_nickname_relative = (RelativeLayout) findViewById(R.id.api_nickname_relative);
        api_editpwd_relative = (RelativeLayout) findViewById(R.id.api_editpwd_relative);
        api_touxiang_relative =(RelativeLayout) findViewById(R.id.api_touxiang_relative);
    }


    /**
     * Builds the dialogs, reads the profile extras, and picks the avatar source and row texts from
     * them.
     */
    private void initValues() {
        exitLoginDialog = new ExitLoginDialog(mContext);
        loadingDialog = new LoadingDialog(mContext);
        separateSwitchOperateDialog = new SeparateSwitchOperateDialog(mContext);
        Intent intent = getIntent();
        name = intent.getStringExtra("name");
        avatar = intent.getStringExtra("avatar");
        realname = intent.getStringExtra("realname");
        accountName = intent.getStringExtra("accountName");
        userid = intent.getStringExtra("userid");
        authkey = intent.getStringExtra("authkey");
        loginType = intent.getStringExtra("loginType");
        qqImageUrl = intent.getStringExtra("qqImageUrl");
        sinaImageUrl = intent.getStringExtra("sinaImageUrl");
        userInfo = (UserInfo)intent.getSerializableExtra("userInfo");
        LogTools.d(TAG,"用户头像："+avatar+",用户昵称："+realname+",用户登录帐号："+accountName
                +",userid:"+userid+",loginType:"+loginType);
        if (userInfo!= null){
            LogTools.d(TAG,"userInfo:"+userInfo.toString());
        }else{
            LogTools.d(TAG,"userInfo为空了");
        }

        // loginType is dereferenced directly, so the launching Intent must carry it. For
        // "dralenex" a cached head file wins over the avatar URL, so a picture cropped on this
        // device shows even before the server copy is used; "qq" and "sina" use their own URLs;
        // any other type leaves the layout's default image.
        if (loginType.equals("dralenex")){
            final File uHeadFile = FileUtils.getUserHeadCache(mContext,accountName);
            if (uHeadFile.exists()){
                loaderImage("file://"+uHeadFile.getAbsolutePath());
            }else if (!StringUtils.isEmpty(avatar)){
                loaderImage(avatar);
            }
        }else if (loginType.equals("qq")){
            loaderImage(qqImageUrl);
        }else if (loginType.equals("sina")){
            loaderImage(sinaImageUrl);

        }
        /**
         * 昵称为空，点击进去设置昵称
         */
        if(!StringUtils.isEmpty(realname)){
            api_nickname_tv.setText(realname);
        }else {
            api_nickname_tv.setText(R.string.camera_main_start_pwd_notset);
        }
        api_account_tv.setText(accountName);

        // With login_mark set, this block overrides the texts set above, so it has to stay after
        // them. It disables avatar and nickname editing, shows the account name right-aligned in
        // the nickname row, puts the name extra in the account row and hides password editing.
        if (MySharedPreferenceUtil.getBoolean(this,"login_mark",false)){
            api_touxiang_relative.setEnabled(false);
            api_nickname_right_iv.setVisibility(View.GONE);
            api_nickname_relative.setEnabled(false);
            api_nickname_tv.setText(accountName);
            // The text view is stretched to fill its row so the gravity below can pin the text to
            // the right edge, 15 dp in from it.
            RelativeLayout.LayoutParams rl=new RelativeLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT,FrameLayout.LayoutParams.FILL_PARENT  );
            api_nickname_tv. setGravity(Gravity.CENTER_VERTICAL| Gravity.RIGHT);
            rl.rightMargin = ScreenUtils.dipConvertPx(mContext,15.0F);
            api_nickname_tv.setLayoutParams(rl);
            api_account_tv.setText(name);
            api_editpwd_relative.setVisibility(View.GONE);
        }

    }

    private void initListener() {
        api_back_iv.setOnClickListener(this);//返回
        api_nickname_relative.setOnClickListener(this);//更改昵称
        api_editpwd_relative.setOnClickListener(this);//更改密码
        api_exitLogin_btn.setOnClickListener(this);//退出登录的
        api_touxiang_relative.setOnClickListener(this);//用户头像

        // Only clickType 2 starts the logout; the loading dialog is shown first and is closed
        // later by an rHandler message. mode is not used.
        exitLoginDialog.setExitLoginCallback(new ExitLoginCallBack() {
            @Override
            public void exitLogin(int clickType, int mode) {
                if (clickType == 2){
                    loadingDialog.showDialog();
                    doExit();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.api_back_iv:
                finish();
                break;
            case R.id.api_touxiang_relative:
                // The chooser tags its buttons: tag "1" takes a photo and "2" picks from the
                // gallery; any other tag does nothing.
                separateSwitchOperateDialog.showDialog(2, "0",new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (v.getTag().equals("1")) {
                            cameraSwitch(true);
                        } else if (v.getTag().equals("2")) {
                            cameraSwitch(false);
                        }
                    }
                });
                break;
            case R.id.api_nickname_relative://修改昵称
                // Nickname editing opens only when a UserInfo extra was supplied; its result comes
                // back under request code 1002.
                if (userInfo!= null){
                    Intent intentname = new Intent(this,ModifyNickNameActivity.class);
                    intentname.putExtra("realname",realname);
                    startActivityForResult(intentname,1002);
                }
                break;
            case R.id.api_editpwd_relative://修改密码
                Intent modifypwdIntent = new Intent(mContext,ModifyAccountPwdActivity.class);
                startActivity(modifypwdIntent);
                break;
            case R.id.api_exitLogin_btn://退出登录
                // Only the confirmation dialog is shown here; the actual logout runs from the
                // callback set in initListener.
                exitLoginDialog.showDialog(1);
                CameraToos.postCameraMessage(this);
                break;

        }
    }




    /**
     * Deletes the cached head file before either path, so the camera writes a fresh file. It also
     * means that if the user then cancels, initValues finds no cache and falls back to the avatar
     * URL. The camera writes straight into the cache file through EXTRA_OUTPUT (request 1). The
     * gallery returns a content URI (request 2), which the crop step copies into the cache file.
     */
    protected void cameraSwitch(boolean isCamera){
        File uHeadFile = FileUtils.getUserHeadCache(mContext,accountName);
        uHeadFile.delete();
        if (isCamera){
            Intent intent = new Intent(
                    MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(uHeadFile));
            startActivityForResult(intent, 1);
        }else{
            Intent intent = new Intent(Intent.ACTION_PICK, null);
            intent.setDataAndType(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    "image/*");
            startActivityForResult(intent, 2);
        }
    }

    /**
     * 退出登录
     */
    private void doExit() {
        // Posts the logout request; the local data is wiped only for some server codes, chosen in
        // onResponse.
        final String rParams = ParamsForm.getExitLoginParams(userid,authkey);
        LogTools.d("api", "退出登录参数 -- rParams:" + rParams);
        OkHttpHelper.getInstance().post("https://api.service.example/logout", rParams, new BaseCallback() {
            @Override
            public void onFailure(Request request, Exception e) {
                LogTools.d("api","退出登录：onFailure");
                rHandler.sendEmptyMessage(EXIT_LOGIN_FAILURE);

            }
            @Override
            public void onResponse(int code, String json) {
                LogTools.d("api","退出登录：code"+code+",json"+json);
                // Outcomes are as follows. 200 falls through to the local sign-out below. 401
                // closes the loading dialog, then shows a forced-logout dialog and stops when
                // client_name differs from this device. If the name matches, or the body can't be
                // parsed, it falls through to the local sign-out like 200. 601 waits for the
                // user's click before wiping devices and signing out. Any other code shows a
                // failure toast.
                switch (code) {
                    case 200: //注销成功
                        break;
                    case 401: //Session超时
                        rHandler.sendEmptyMessage(STOP_DIALOG);
                        try {
                            JSONObject jsonObject = new JSONObject(json);
                            String client_name = jsonObject.getString("client_name");
                            String last_time = jsonObject.getString("last_time");

                            if (!client_name.equals(LoginData.getDeviceInfo(mContext))) {
                                new ForcedLogoutDialog(mContext).showDialog(last_time, client_name);
                                return;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case 601://当前账号在别的设备上登陆
                        rHandler.sendEmptyMessage(STOP_DIALOG);
                        new SwitchOperateDialog(mContext).showDialog(1, new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                OneDev one = new OneDev();
                                one.delFromDatabaseAll(mContext);
                                BridgeService.SignOut(mContext, true);
                            }
                        });
                        return;
                    default: //注销失败或其他错误
                        rHandler.sendEmptyMessage(EXIT_LOGIN_FAILURE);
                        return;
                }
                // 清除本地数据并退出
                rHandler.sendEmptyMessage(EXIT_LOGIN_SUCCESS);

                // Clears every local trace of the session off the main thread. It wipes the device
                // table, the DB1DOOR cache, the "userdata" and "meaagsebacksave" preference files,
                // the firstUID flag and the message database, and also signs out of BridgeService
                // and push.
                ThreadUtils.getIns().runSingleThread(new Runnable() {
                    @Override
                    public void run() {
                        OneDev one = new OneDev();
                        one.delFromDatabaseAll(mContext);
                        LocalCameraData.DB1DOOR.clear();
                        SharedPreferences mPer = mContext.getSharedPreferences("userdata", 0);// 获取sharepreferences
                        SharedPreferences.Editor editor = mPer.edit();// 获取编辑器
                        editor.clear();
                        editor.commit();// 提交
                        SharedPreferences mPers = mContext.getSharedPreferences("meaagsebacksave", 0);// 获取sharepreferences
                        SharedPreferences.Editor editors = mPers.edit();// 获取编辑器
                        editors.clear();
                        editors.commit();// 提交
                        MySharedPreferenceUtil.putBoolean(mContext,Custom.firstUID, false);
                        BridgeService.SignOut(mContext, true);
                        PushConsoleManager.getInstance().exitPush();
                        MsgDbHelper helper = new MsgDbHelper(mContext);
                        helper.drapAllData();
                    }
                });
            }
        });
    }

    /**
     * 加载用户头像
     * @param  imageUrl  用户头像地址
     */
    private void loaderImage(String imageUrl){
        ImageLoader.getInstance().clearMemoryCache();
        ImageLoader.getInstance().clearDiscCache();
        try{
            ImageLoader.getInstance().displayImage(imageUrl, api_circle_iv);
        }catch(Exception e){
            api_circle_iv.setImageResource(R.drawable.default_set_ac);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        boolean testi;
        // -1 is Activity.RESULT_OK; testi records whether the launched activity finished normally.
        if (-1 == resultCode){
            testi = true;
        }else{
            testi = false;
        }
        switch (requestCode) {
            // Camera result: the cache file is both the crop source and its destination, so the
            // crop overwrites it in place.
            case 1://camera
                File uHeadFile = FileUtils.getUserHeadCache(mContext,accountName);
                Uri saveUri = Uri.fromFile(uHeadFile);
                if (testi) {
                    startPhotoZoom(saveUri, saveUri);
                }
                break;
            case 2://gallery
                // Gallery result: the picked image is cropped into the cache file. Only the
                // presence of returned data is checked here, not resultCode.
                File headFile = FileUtils.getUserHeadCache(mContext,accountName);
                Uri savUri = Uri.fromFile(headFile);
                if (intent != null) {
                    startPhotoZoom(intent.getData(), savUri);
                }
                break;
            // Crop result: the cropped JPEG is already in the cache file, because startPhotoZoom
            // asks for output there instead of in the Intent. The thread only issues the async
            // token request; the real upload follows in its callback.
            case 3:
                if (testi){
                    if (intent != null) {
                        loadingDialog.showDialog();
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                final String rParams = ParamsForm.getUploadHeadPhotoParams(userid,authkey);
                                LogTools.d("api", "上传头像--rParams:" + rParams);
                                // The server first returns an upload token; the image is then sent
                                // directly with UploadManager using that token.
                                OkHttpHelper.getInstance().post("https://api.service.example/avatar/token", rParams, new BaseCallback() {
                                    @Override
                                    public void onFailure(Request request, Exception e) {
                                        LogTools.d("api", "上传头像--onFailure");
                                        File uHeadFile = FileUtils.getUserHeadCache(mContext,accountName);
                                        uHeadFile.delete();
                                        rHandler.sendEmptyMessage(UPLOAD_HEADIMAGE_FAILURE);
                                    }

                                    @Override
                                    public void onResponse(int code, String json) {
                                        LogTools.d("api", "上传头像-- code:" + code + ",json:" + json);
                                        switch (code) {
                                            case 200:
                                                try{
                                                    JSONObject jsonObject = new JSONObject(json);
                                                    final String uptoken  = jsonObject.getString("token");
                                                    // The stored name is the MD5 of userid plus ".jpg",
                                                    // so every upload for the same user targets the same
                                                    // key and replaces the previous avatar.
                                                    final String fileName = EncryptionUtils.MD5(userid)+".jpg";

                                                    File uHeadFile = FileUtils.getUserHeadCache(mContext, accountName);
                                                    LogTools.d(TAG,"用户头像地址:"+uHeadFile.toString());
                                                    // The cache file is passed through FileUtils.scal,
                                                    // and the file it returns, not the raw crop, is what
                                                    // gets uploaded.
                                                    File scal = FileUtils.scal(Uri.fromFile(uHeadFile));
                                                    UploadManager uploadManager = new UploadManager(OkHttpHelper.uploadConfiguration());
                                                    uploadManager.put(scal,
                                                            fileName,
                                                            uptoken,
                                                            new UpCompletionHandler(){
                                                                @Override
                                                                public void complete(String key, ResponseInfo info, JSONObject res) {
                                                                    LogTools.d("api", "qiniu -- code:" + info.statusCode + ",info.String:" + info.toString() + ",key:" + key);
                                                                    // Only info.isOK() counts as success. On success,
                                                                    // rHandler reloads the avatar from the local cache
                                                                    // file, not from the server.
                                                                    if (info.isOK()) {
                                                                        rHandler.sendEmptyMessage(UPLOAD_HEADIMAGE_SUCCESS);
                                                                    } else {
                                                                        rHandler.sendEmptyMessage(UPLOAD_HEADIMAGE_FAILURE);
                                                                    }
                                                                }
                                                            },
                                                            null);
                                                }catch (Exception ex){
                                                    ex.printStackTrace();
                                                }
                                                break;
                                            // Session expired: the unsent cropped file is deleted
                                            // so initValues won't show it next time. client_name
                                            // is optional and defaults to "", but last_time is
                                            // read unconditionally; if it is missing, the
                                            // exception skips the forced-logout dialog.
                                            case 401: //session过期
                                                rHandler.sendEmptyMessage(STOP_DIALOG);
                                                File uHeadFile = FileUtils.getUserHeadCache(mContext,accountName);
                                                uHeadFile.delete();
                                                String client_name = "";
                                                try {
                                                    JSONObject jsonObject = new JSONObject(json);
                                                    if (jsonObject.has("client_name")) {
                                                        client_name = jsonObject.getString("client_name");
                                                    }
                                                    String last_time = jsonObject.getString("last_time");
                                                    LogTools.d("api", "被迫下线：client_name：" + client_name + ",last_time:" + last_time);
                                                    new ForcedLogoutDialog(mContext).showDialog(last_time, client_name);
                                                }catch (Exception ex){
                                                    ex.printStackTrace();
                                                }
                                                break;
                                            // The account is in use on another device: the cache
                                            // file is dropped, and clicking the dialog wipes the
                                            // device table and signs out.
                                            case 601://当前账号在别的设备上登陆
                                                rHandler.sendEmptyMessage(STOP_DIALOG);
                                                File uHeadFil = FileUtils.getUserHeadCache(mContext,accountName);
                                                uHeadFil.delete();
                                                new SwitchOperateDialog(mContext).showDialog(1, new OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        OneDev one = new OneDev();
                                                        one.delFromDatabaseAll(mContext);
                                                        BridgeService.SignOut(mContext, true);
                                                    }
                                                });
                                                break;
                                            // Any other status deletes the cropped file and
                                            // reports an upload failure.
                                            default:
                                                File uHeadFi = FileUtils.getUserHeadCache(mContext,accountName);
                                                uHeadFi.delete();
                                                rHandler.sendEmptyMessage(UPLOAD_HEADIMAGE_FAILURE);
                                                break;
                                        }
                                    }
                                });
                            }
                        }).start();
                    }
                }
                break;
            // The nickname screen returns the new value in the "name" extra; only the label is
            // updated here, and the realname field keeps its old value.
            case 1002:
                if(testi){
                    String nickname = intent.getStringExtra("name");
                    api_nickname_tv.setText(nickname);
                }
                break;
        }
    }

    /**
     * Builds the crop request. It asks for a 1:1 crop scaled to 170 × 170 px, saved as JPEG to
     * saveUri, with return-data false so no bitmap comes back in the Intent. The result arrives as
     * request code 3, and its handler reads the picture from the cache file.
     */
    public void startPhotoZoom(Uri uri, Uri saveUri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("scale", true);
        intent.putExtra("scaleUpIfNeeded", true);
        intent.putExtra("outputX", 170);
        intent.putExtra("outputY", 170);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection",true);
        intent.putExtra("return-data",false);
        intent.putExtra(MediaStore.EXTRA_OUTPUT,saveUri);
        startActivityForResult(intent, 3);
    }



    /**
     * Created during construction on the main thread, so handleMessage runs on the UI thread;
     * every case cancels the loading dialog first.
     */
    Handler rHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case EXIT_LOGIN_FAILURE:
                    loadingDialog.cancelDialog();
                    ToastUtils.showToast(mContext, getString(R.string.net_connection_faile));
                    break;
                case EXIT_LOGIN_SUCCESS:
                    loadingDialog.cancelDialog();
                    break;
                //弹窗时也需要取消loading的弹窗
                case STOP_DIALOG:
                    loadingDialog.cancelDialog();
                    break;
                case UPLOAD_HEADIMAGE_FAILURE:
                    loadingDialog.cancelDialog();
                    ToastUtils.showToast(mContext,getString(R.string.net_connetcion_falie));
                    break;
                // Reloads the avatar from the same cache file that was uploaded; loaderImage
                // clears the image caches so the new picture replaces the old one.
                case UPLOAD_HEADIMAGE_SUCCESS:
                    loadingDialog.cancelDialog();
                    File uHeadFile = FileUtils.getUserHeadCache(mContext,accountName);
                    loaderImage("file://"+uHeadFile.getAbsolutePath());
                    break;

            }
        }
    };
}

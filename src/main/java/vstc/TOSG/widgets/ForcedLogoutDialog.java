/*
 * Shows a full-screen notice that the account was taken offline by another client, and offers
 * either to log in again or to sign out. showDialog stores the kick-off time and client name,
 * which show reads to build the hint text, so they must be set before show runs. The re-login
 * button posts the stored user id and password through OkHttpHelper, and the callback forwards the
 * outcome as a message to rHandler. On success rHandler saves the new authkey and account fields,
 * updates the token table, and triggers P2P init and push registration. It then notifies the
 * listeners and sends a broadcast.
 */
package vstc.TOSG.widgets;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import elle.home.database.OneDev;

import okhttp3.Request;

import org.json.JSONObject;

import vstc.TOSG.activity.IHomeMainActivity;
import vstc.TOSG.client.R;
import vstc.TOSG.content.Custom;
import vstc.TOSG.data.InitP2PServer;
import vstc.TOSG.data.LoginData;
import vstc.TOSG.db.LoginTokenDB;
import vstc.TOSG.dialog.CustomProgressDialog;
import vstc.TOSG.mvp.helper.MsgDbHelper;
import vstc.TOSG.net.okhttp.BaseCallback;
import vstc.TOSG.net.okhttp.OkHttpHelper;
import vstc.TOSG.net.okhttp.ParamsForm;
import vstc.TOSG.push.console.PushConsoleManager;
import vstc.TOSG.service.BridgeService;
import vstc.TOSG.utils.DateUtils;
import vstc.TOSG.utils.MySharedPreferenceUtil;
import vstc.TOSG.utils.ToastUtils;
import vstc.TOSG.utilss.LanguageUtil;
import vstc.TOSG.utilss.LogTools;

/**
 * 被迫下线Dialog
 */
public class ForcedLogoutDialog extends Dialog implements View.OnClickListener, CustomProgressDialog.OnTimeOutListener {
	private static final String TAG = "ForcedLogoutDialog";
	private Context mContext;
	private TextView dfl_hint_tv;
	private Button dfl_relogin_btn;
	private Button dfl_back_login_btn;
	/** 需要重新登录的账号密码 */
	private String accountName, accountPwd;
	/** 新登录返回Token */
	private String loginResultNew;
	private LoginTokenDB loginDB;
	private CustomProgressDialog LoginProgressDialog;
	/**
	 * Called from stopProgressDialog, and only when a progress dialog was open, so it fires after
	 * a successful re-login and not after a failure.
	 */
	public onButtonClickListenner onButtonClickListenner;

	/** 被提出的客户端时间、名称 */
	private String time, clientName;

	/**
	 * Views are looked up before listeners are attached because initListeners uses the buttons
	 * that initViews finds.
	 */
	public ForcedLogoutDialog(Context context) {
		super(context, R.style.Theme_Light_FullScreenDialogAct);
		mContext = context;
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.dialog_forced_logout);
		Window window = getWindow();
		window.setWindowAnimations(R.style.mypopwindow_anim_style); // 添加动画
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.width = WindowManager.LayoutParams.FILL_PARENT; // 设置宽度
		lp.alpha = 1.0f; // 设置透明度
		setCanceledOnTouchOutside(false); // false点击屏幕不消失，true则相反
		initViews();
		initValues();
		initListeners();
	}

	/**
	 * Read from preferences in startReLogin and written back to preferences when the login
	 * succeeds.
	 */
	private String userid;

	private void initViews() {
		dfl_hint_tv = (TextView) this.findViewById(R.id.dfl_hint_tv);
		dfl_relogin_btn = (Button) this.findViewById(R.id.dfl_relogin_btn);
		dfl_back_login_btn = (Button) this.findViewById(R.id.dfl_back_login_btn);
	}

	private void initValues() {
		loginDB = new LoginTokenDB(mContext);
		// "-1" is the default the account name takes when none is stored in preferences.
		accountPwd = LoginData.getUserInfoPwdShare(mContext, "userpwd");
		accountName = MySharedPreferenceUtil.getString(mContext, "accountname", "-1");
		LogTools.d("api", "ForcedLogoutDialog -- 帐号:" + accountName);
		if (!accountName.equals("-1")) {

		}
	}

	private void initListeners() {
		dfl_relogin_btn.setOnClickListener(this);
		dfl_back_login_btn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.dfl_relogin_btn:
				// The notice is hidden before the progress dialog appears, and the request then
				// runs while the progress dialog is showing.
				cancelDialog();
				startProgressDialog();
				startReLogin();
				break;
			case R.id.dfl_back_login_btn:
				// Removes every stored device record, sets the firstUID flag according to the
				// current language, then signs out through BridgeService.
				OneDev one = new OneDev();
				one.delFromDatabaseAll(mContext);

				cancelDialog();
				if (LanguageUtil.isRueeLanguage()) {
					MySharedPreferenceUtil.putBoolean(mContext, Custom.firstUID, true);
				} else {
					MySharedPreferenceUtil.putBoolean(mContext, Custom.firstUID, false);
				}
				BridgeService.SignOut(mContext, true);
				// The message database is cleared on a separate thread so the click handler
				// returns without waiting for it.
				new Thread() {
					@Override
					public void run() {
						super.run();
						// 通知退出 清理消息数据库
						MsgDbHelper helper = new MsgDbHelper(mContext);
						helper.drapAllData();
					}
				}.start();
				break;
			default:
				break;
		}
	}

	private onLoginSuccessLinstenner loginSuccessLinstenner;

	public void setLoginSuccessLinstenner(onLoginSuccessLinstenner loginSuccessLinstenner) {
		this.loginSuccessLinstenner = loginSuccessLinstenner;
	}

	public void setOnButtonClickListenner(ForcedLogoutDialog.onButtonClickListenner onButtonClickListenner) {
		this.onButtonClickListenner = onButtonClickListenner;
	}

	/** 重新登录 */
	private void startReLogin() {
		String client_uuid = LoginData.getDeviceUUID(mContext);
		String client_Model = LoginData.getDeviceInfo(mContext);
		userid = MySharedPreferenceUtil.getString(mContext, "userid", "");
		// The request sends the stored user id, not the account name, and passes the device model
		// in two parameters.
		String rParams = ParamsForm.getNormalLoginParams(userid, accountPwd, client_uuid, client_Model, client_Model, LanguageUtil.getCurrent());
		// Neither callback touches the UI directly; each sends a message to rHandler, which runs
		// on the looper of the thread that built this dialog.
		OkHttpHelper.getInstance().post("https://api.camera.example/login/common", rParams, new BaseCallback() {

			@Override
			public void onFailure(Request request, Exception e) {
				LogTools.d("api", "普通登录 -- onFailure");
				rHandler.sendEmptyMessage(NORMAL_LOGIN_FAILURE);
			}

			@Override
			public void onResponse(int code, String json) {
				LogTools.d("api", "普通登录 -- code:" + code + ",json:" + json);
				switch (code) {
					case 200: {
						try {
							JSONObject jsonObject = new JSONObject(json);
							loginResultNew = jsonObject.getString("authkey");
							rHandler.sendEmptyMessage(NORMAL_LOGIN_SUCCESS);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					break;
					default: {
						// Any status other than 200 is treated as a failed login.
						rHandler.sendEmptyMessage(NORMAL_LOGIN_FAILURE);
					}
					break;
				}
			}
		});
	}

	private final int NORMAL_LOGIN_FAILURE = 1000, NORMAL_LOGIN_SUCCESS = 1001;
	/**
	 * Overrides dispatchMessage, so messages are handled here without going through handleMessage.
	 */
	protected Handler rHandler = new Handler() {
		@Override
		public void dispatchMessage(Message msg) {
			switch (msg.what) {
				case NORMAL_LOGIN_FAILURE: {
					// Dismisses the progress dialog directly rather than through
					// stopProgressDialog, so onButtonClickListenner is not called on failure.
					if (LoginProgressDialog != null) {
						LoginProgressDialog.dismiss();
						LoginProgressDialog = null;
					}
					ToastUtils.showToast(mContext, mContext.getString(R.string.net_connetcion_falie));
				}
				break;
				case NORMAL_LOGIN_SUCCESS: {
					stopProgressDialog();
					// Credentials and tokens are stored only for a non-empty key. The listener and
					// broadcast below run either way.
					if (loginResultNew.length() > 0) {
						LoginData.LOGIN_SUCESS_AUTHKEY_NEW = loginResultNew;
						MySharedPreferenceUtil.putString(mContext, "accountname", accountName);
						MySharedPreferenceUtil.putString(mContext, "userid", userid);

						LoginData.LOGIN_SUCESS_USERNAME = accountName;
						loginDB.open();
						// A stored value of "0" means no token row exists yet for this account, so
						// a new row is inserted. Otherwise the existing row is updated. The
						// database is opened and closed around these calls.
						String lastToken = loginDB.getLastLoginToken("dralenex", accountName);
						if (lastToken.equals("0")) {
							loginDB.saveFristLoginToken("dralenex", accountName, loginResultNew);
						} else {
							loginDB.updateLastLoginToken("dralenex", accountName, loginResultNew);
						}
						loginDB.close();
						InitP2PServer.startin(1);
						regisXGpush.sendEmptyMessage(1);
						//重新登入成功的提交推送消息
						if (loginResultNew != null && !loginResultNew.equals("-1")) {
							PushConsoleManager.getInstance().commitPush(userid);
						}
					}
					if (loginSuccessLinstenner != null) {
						loginSuccessLinstenner.onFinish();
					}
					Intent in = new Intent();
					in.setAction("object.ipcam.client.camerainforeceiver");
					in.putExtra("camera_option", 10);
					mContext.sendBroadcast(in);
				}
				break;
				default: {
					ToastUtils.showToast(mContext, mContext.getString(R.string.net_connetcion_falie));
				}
				break;
			}
		}
	};

	/**
	 * Runs the main activity's static push registration on this handler's looper. The message
	 * contents are ignored.
	 */
	private Handler regisXGpush = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			IHomeMainActivity.regisPush.regisPush();
		}

	};

	/**
	 * Does nothing if the dialog is already hidden.
	 */
	public void cancelDialog() {
		if (isShowing()) {
			cancel();
		}
	}

	/**
	 * @param time 被踢下线的时间
	 * @param clientName 登录的客户端名称
	 */
	public void showDialog(String time, String clientName) {
		this.time = time;
		this.clientName = clientName;
		LogTools.d("api", "showDialog -- time:" + time + ",clientName:" + clientName);
		show();
	}

	@Override
	public void show() {
		// The hint is rebuilt on every show as tips1, time, tips2, client name, tips3 and tips4,
		// then passed through ToDBC. A time beginning with "14" or "15" is formatted by
		// getUnixToNormal; any other value, such as "10:30", is appended unchanged.
		super.show();
		StringBuffer sb = new StringBuffer();
		sb.append(mContext.getString(R.string.message_notify_offline_tips1));
		if (time.startsWith("14") || time.startsWith("15")) {
			sb.append(DateUtils.getUnixToNormal(time));
		} else {
			sb.append(time);
		}
		sb.append(mContext.getString(R.string.message_notify_offline_tips2));
		sb.append(clientName + mContext.getString(R.string.message_notify_offline_tips3));
		sb.append(mContext.getString(R.string.message_notify_offline_tips4));

		dfl_hint_tv.setText(BridgeService.ToDBC(sb.toString()));
	}

	private void startProgressDialog() {
		// An existing progress dialog is reused. This dialog is passed in as its timeout listener.
		if (LoginProgressDialog == null) {
			LoginProgressDialog = CustomProgressDialog.createDialog(mContext, 0l, this);
		}
		LoginProgressDialog.show();
	}

	private void stopProgressDialog() {
		if (LoginProgressDialog != null) {
			LoginProgressDialog.dismiss();
			LoginProgressDialog = null;
			if (onButtonClickListenner != null) {
				onButtonClickListenner.onClick();
			}
		}
	}

	public interface onButtonClickListenner {
		public void onClick();
	}

	@Override
	public void onTimeOut(Dialog dialog) {

	}

	public interface onLoginSuccessLinstenner {
		public void onFinish();
	}

}

/*
 * Changes the signed-in account's password and then logs the account out. A click on the done
 * button checks the typed fields against the stored password and the password rules, and only then
 * posts the change request. requestCallback turns the reply into rHandler messages or dialogs. On
 * success rHandler waits 1.5 s on a worker thread and calls exitLogin. exitLogin posts a logout
 * and, on a 200 reply, wipes local device rows, stored messages and login preferences before
 * opening the login screen.
 */
package vstc.TOSG.activity.user;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import elle.home.database.OneDev;

import okhttp3.Request;

import org.json.JSONObject;

import vstc.TOSG.BaseApplication;
import vstc.TOSG.GlobalActivity;
import vstc.TOSG.activity.BLoginByDralenexActivity;
import vstc.TOSG.client.R;
import vstc.TOSG.data.LoginData;
import vstc.TOSG.db.LoginTokenDB;
import vstc.TOSG.mvp.helper.MsgDbHelper;
import vstc.TOSG.net.okhttp.BaseCallback;
import vstc.TOSG.net.okhttp.OkHttpHelper;
import vstc.TOSG.net.okhttp.ParamsForm;
import vstc.TOSG.service.BridgeService;
import vstc.TOSG.utils.MySharedPreferenceUtil;
import vstc.TOSG.utils.StringUtils;
import vstc.TOSG.utils.ToastUtils;
import vstc.TOSG.utilss.LogTools;
import vstc.TOSG.widgets.ForcedLogoutDialog;
import vstc.TOSG.widgets.common.SwitchOperateDialog;

/**
 * 修改帐号密码的界面
 */
public class ModifyAccountPwdActivity extends GlobalActivity implements View.OnClickListener {

	private static final String TAG = "ModifyAccountPwdActivity";
	private Context mContext;
	private RelativeLayout amup_back_relative;//返回键
	private EditText amup_oldpwd_et;//原密码
	private EditText amup_newpwd_et;//新密码
	private EditText amup_repwd_et;//再次重复输入修改后的密码
	private LinearLayout amup_done_linear;//修改密码
	private String accountName;
	/**
	 * Stored password read in initValues; the old-password field must match it exactly, and it is
	 * sent as the old password in the change request.
	 */
	private String accountPwd;
	private String newPwd;//新密码
	private LoginTokenDB loginDB;
	/**
	 * Last login token for "dralenex" and the stored "accountname"; both the change and the logout
	 * requests send it with userid.
	 */
	private String authkey;
	private String userid;
	/**
	 * Message codes sent to rHandler by requestCallback.
	 */
	private final int MODIFY_ACCOUNTPWD_FAILURE = 1000;
	private final int MODIFY_ACCOUNTPWD_SUCCESS = 1001;
	/**
	 * Handler() with no looper binds to the thread that builds the activity. dispatchMessage is
	 * overridden, so messages are handled here without reaching handleMessage. The 1.5 s sleep
	 * runs on its own thread, so the main thread stays free while the success toast shows before
	 * logout starts.
	 */
	protected Handler rHandler = new Handler() {
		@Override
		public void dispatchMessage(Message msg) {
			switch (msg.what) {
				case MODIFY_ACCOUNTPWD_FAILURE:
					ToastUtils.showToast(mContext, getString(R.string.edit_userpwd_fail));
					break;
				case MODIFY_ACCOUNTPWD_SUCCESS:
					ToastUtils.showToast(mContext, getString(R.string.edit_userpwd_success));
					//稍等片刻后退出登录
					new Thread(new Runnable() {
						@Override
						public void run() {
							try {
								Thread.sleep(1500L);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
							exitLogin();
						}
					}).start();
					break;
				default:
					break;
			}
		}
	};
	private final int EXIT_LOGIN_FAILURE = 1005;
	private final int EXIT_LOGIN_SUCCESS = 1006;
	private final int STOP_DIALOG = 1007;

	/**
	 * Maps the change reply: 200 posts success, 401 shows the forced-logout dialog, 601 shows the
	 * switch dialog, and any other code or a network failure posts the failure toast.
	 */
	private BaseCallback requestCallback = new BaseCallback() {
		@Override
		public void onFailure(Request request, Exception e) {
			LogTools.d("api", "修改帐号密码 -- onFailure");
			rHandler.sendEmptyMessage(MODIFY_ACCOUNTPWD_FAILURE);
		}

		@Override
		public void onResponse(int code, String json) {
			LogTools.d("api", "修改帐号密码 -- code:" + code + ",json:" + json);

			switch (code) {
				case 200://更新成功
					rHandler.sendEmptyMessage(MODIFY_ACCOUNTPWD_SUCCESS);
					break;
				case 401://被迫下线
					try {
						// If the 401 body lacks client_name or last_time, getString throws, the
						// exception is only printed and no dialog appears.
						JSONObject jsonObject = new JSONObject(json);
						String client_name = jsonObject.getString("client_name");
						String last_time = jsonObject.getString("last_time");
						new ForcedLogoutDialog(mContext).showDialog(last_time, client_name);
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				case 601:
					// For 601 no toast is shown; the dialog's click handler deletes every OneDev
					// row and signs out through BridgeService.
					new SwitchOperateDialog(mContext).showDialog(1, new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							OneDev one = new OneDev();
							one.delFromDatabaseAll(mContext);

							BridgeService.SignOut(mContext, true);
						}
					});
					break;
				default:
					rHandler.sendEmptyMessage(MODIFY_ACCOUNTPWD_FAILURE);
					break;
			}
		}
	};


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_modify_userpwd);
		BaseApplication.getInstance().addActivity(this);
		mContext = this;
		// initViews must run first, since initValues sets the password transformation on the
		// EditTexts it finds.
		initViews();
		initValues();
		initListener();
	}

	private void initViews() {
		amup_back_relative = (RelativeLayout) findViewById(R.id.amup_back_relative);
		amup_oldpwd_et = (EditText) findViewById(R.id.amup_oldpwd_et);
		amup_newpwd_et = (EditText) findViewById(R.id.amup_newpwd_et);
		amup_repwd_et = (EditText) findViewById(R.id.amup_repwd_et);
		amup_done_linear = (LinearLayout) findViewById(R.id.amup_done_linear);

	}

	private void initValues() {
		accountName = LoginData.getUserInfoPwdShare(mContext, "username");
		accountPwd = LoginData.getUserInfoPwdShare(mContext, "userpwd");

		LogTools.d("api", "帐号:" + accountName);

		//将输入框设置为密码输入框
		amup_oldpwd_et.setTransformationMethod(PasswordTransformationMethod.getInstance());
		amup_newpwd_et.setTransformationMethod(PasswordTransformationMethod.getInstance());
		amup_repwd_et.setTransformationMethod(PasswordTransformationMethod.getInstance());

		userid = MySharedPreferenceUtil.getString(mContext, "userid", "");
		loginDB = new LoginTokenDB(getApplicationContext());
		loginDB.open();
		// The database is opened and closed around this single lookup. A missing "accountname"
		// falls back to "" as the key.
		authkey = loginDB.getLastLoginToken("dralenex", MySharedPreferenceUtil.getString(mContext, "accountname", ""));
		loginDB.close();
	}

	private void initListener() {
		amup_back_relative.setOnClickListener(this);
		amup_done_linear.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.amup_back_relative://后退
				finish();
				break;
			case R.id.amup_done_linear://修改密码
				newPwd = amup_newpwd_et.getText().toString().trim();// 获取输入框中用户输入的新版密码
				// The checks run in order and stop at the first failure, each with its own toast.
				// The old password is compared untrimmed, while the new and repeated values are
				// trimmed. For example, new " abcd12 " and repeat "abcd12" match after trimming
				// and go on to the length check.
				if (!StringUtils.isEquals(amup_oldpwd_et.getText().toString(), accountPwd)) {
					ToastUtils.showToast(mContext, getString(R.string.edit_userinfo_oldpwd_wrong));
				} else if (StringUtils.isEmpty(newPwd)) {
					ToastUtils.showToast(mContext, getString(R.string.pwdempty));
				} else if (!StringUtils.isEquals(newPwd, amup_repwd_et.getText().toString().trim())) {
					ToastUtils.showToast(mContext, getString(R.string.wrong_twopwd));
				} else if (StringUtils.isPwdShortLength(newPwd) && StringUtils.isPwdLongLength(newPwd)) {//密码长度符合要求
					if (!StringUtils.isPwdCorrect(newPwd)) {
						ToastUtils.showToast(mContext, getString(R.string.judge_pwd_chars));
					} else {
						modifyAccountPwd();
					}
				} else {//不符合规则
					ToastUtils.showToast(mContext, getString(R.string.register_pwd_claim));
				}
				break;

			default:
				break;
		}
	}

	private void modifyAccountPwd() {
		// Sends userid, authkey, the stored old password and the trimmed new password.
		final String rParams = ParamsForm.getModifyUserPwdParams(userid, authkey, accountPwd, newPwd);
		OkHttpHelper.getInstance().post("https://api.camera-service.example/user/update/password", rParams, requestCallback);
	}

	//退出登录
	private void exitLogin() {
		// A logout network failure is only logged, and the user stays on this screen.
		String rParams = ParamsForm.getExitLoginParams(userid, authkey);
		LogTools.d("api", "退出登录参数 -- rParams:" + rParams);
		OkHttpHelper.getInstance().post("https://api.camera-service.example/logout", rParams, new BaseCallback() {
			@Override
			public void onFailure(Request request, Exception e) {
				LogTools.d("api", "退出登录：onFailure");
			}

			@Override
			public void onResponse(int code, String json) {
				LogTools.d("api", "退出登录：code" + code + ",json" + json);
				switch (code) {
					case 200:
						// The message table is emptied on its own thread, while the rest of the
						// 200 branch continues on the callback's thread.
						new Thread() {
							@Override
							public void run() {
								super.run();
								MsgDbHelper helper = new MsgDbHelper(mContext);
								helper.drapAllData();
							}
						}.start();
						OneDev one = new OneDev();
						one.delFromDatabaseAll(mContext);

						// The intent is built before local data is cleared. The activity is
						// started after all three clear steps and before the application exit and
						// finish.
						Intent it = new Intent(ModifyAccountPwdActivity.this, BLoginByDralenexActivity.class);
						clearLocationUserinfo();
						saveLoginType("");
						clearLoginInfo();
						startActivity(it);
						BaseApplication.getInstance().exit();
						ModifyAccountPwdActivity.this.finish();
						break;
					case 401:
						try {
							JSONObject jsonObject = new JSONObject(json);
							String client_name = jsonObject.getString("client_name");
							String last_time = jsonObject.getString("last_time");
							new ForcedLogoutDialog(mContext).showDialog(last_time, client_name);
						} catch (Exception e) {
							e.printStackTrace();
						}
						break;
					case 601:
						new SwitchOperateDialog(mContext).showDialog(1, new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								OneDev one = new OneDev();
								one.delFromDatabaseAll(mContext);
								BridgeService.SignOut(mContext, true);
							}
						});
						break;
					default:
						break;

				}
			}
		});
	}

	/**
	 * Writes null to five string keys and false to three flags through MySharedPreferenceUtil, so
	 * later reads get the defaults given there.
	 */
	public void clearLocationUserinfo() {
		MySharedPreferenceUtil.putString(mContext, "accountname", null);
		MySharedPreferenceUtil.putString(mContext, "linkname", null);
		MySharedPreferenceUtil.putString(mContext, "account", null);
		MySharedPreferenceUtil.putString(mContext, "phonebound", null);
		MySharedPreferenceUtil.putString(mContext, "mailbound", null);
		MySharedPreferenceUtil.putBoolean(mContext, "changeuser", false);
		MySharedPreferenceUtil.putBoolean(mContext, "thridQQ", false);
		MySharedPreferenceUtil.putBoolean(mContext, "thridSINA", false);
	}

	/**
	 * Uses commit, so the write finishes before returning; the logout path passes "" to reset the
	 * type.
	 */
	private void saveLoginType(String type) {
		SharedPreferences shared = getSharedPreferences("login_type", 0);
		shared.edit().putString("login_type", type).commit();
		Log.i("info", "自动登录保存" + type);
	}

	/**
	 * The "sinaInfo" and "qq_username" files are fully cleared, but in "userinfo" only "userpwd"
	 * is blanked and its other keys stay.
	 */
	private void clearLoginInfo() {
		SharedPreferences sharedsina = getSharedPreferences("sinaInfo", 0);
		sharedsina.edit().clear().commit();

		SharedPreferences sharedqq = getSharedPreferences("qq_username", 0);
		sharedqq.edit().clear().commit();

		SharedPreferences sp = getSharedPreferences("userinfo", 0);
		sp.edit().putString("userpwd", "").commit();
	}

}

/*
 * Shows and edits how a camera user is alerted: through the app, by phone call or by email.
 * onResume posts a status request, and its callback fills the string fields from the JSON reply,
 * sets netWorkSucess, and posts messages to rHandler, which updates the toggle and status labels
 * on the main thread. The client toggle and the phone bind flow send update requests whose results
 * come back through the same handler. The email and phone rows act only after a status fetch has
 * succeeded, and pass the fetched fields on as intent extras.
 */
package vstc.TOSG.activity.alarmnotice;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import elle.home.database.OneDev;

import okhttp3.Request;

import org.json.JSONObject;

import vstc.TOSG.BaseApplication;
import vstc.TOSG.GlobalActivity;
import vstc.TOSG.activity.user.BindPhoneActivity;
import vstc.TOSG.client.R;
import vstc.TOSG.db.LoginTokenDB;
import vstc.TOSG.net.okhttp.BaseCallback;
import vstc.TOSG.net.okhttp.OkHttpHelper;
import vstc.TOSG.net.okhttp.ParamsForm;
import vstc.TOSG.service.BridgeService;
import vstc.TOSG.utils.MySharedPreferenceUtil;
import vstc.TOSG.utils.StringUtils;
import vstc.TOSG.utils.ToastUtils;
import vstc.TOSG.utilss.LanguageUtil;
import vstc.TOSG.utilss.LogTools;
import vstc.TOSG.utilss.SystemVer;
import vstc.TOSG.widgets.ForcedLogoutDialog;
import vstc.TOSG.widgets.common.LoadingDialog;
import vstc.TOSG.widgets.common.SwitchOperateDialog;

public class AlarmNoticeWayActivity extends GlobalActivity implements View.OnClickListener {

	/**
	 * Tag for every LogTools entry written here.
	 */
	private static final String TAG = "AlarmNoticeWayActivity";
	// 显示用户已经开启的推送
	private final int SHOW_USER_PUSH_STATUS = 1000;
	// 修改推送状态失败
	private final int MODIFY_FAILURE = 1001;
	// 修改推送状态成功（关闭）
	private final int MODIFY_CLOSE_SUCCESS = 1002;
	// 修改推送状态成功（开启）
	private final int MODIFY_OPEN_SUCCESS = 1003;
	// 修改电话跳转开启成功
	private final int MODIFY_TEL_OPEN_SUCCESS = 1005;
	// 取消对话框
	private final int CANCEL_DIALOG = 1006;
	/**
	 * Set in onCreate before initValues, which is the first code that reads it.
	 */
	private Context mContext;
	/**
	 * Phone values from the last successful status reply; an empty bindtel sends a tap on the
	 * phone row to the bind screen instead of TelNoticeActivity.
	 */
	private String bindtel, Relation_tel, tel_num, tel_open, appOpen;
	/**
	 * userid, authkey and accountName come from initValues; the rest come from the status reply,
	 * where each mail address and mail type pair is matched by its numeric suffix.
	 */
	private String userid, authkey, did, accountName, app_open,
			Relation_mail1, Relation_mail2, Relation_mail3, Relation_mail4,
			Relation_mail5, Relation_mail_type_1, Relation_mail_type_2,
			Relation_mail_type_3, Relation_mail_type_4, Relation_mail_type_5,
			email_open;
	private RelativeLayout aanw_back_relative,			// 返回相对布局
						   aanw_client_notice_way,		// 客户端通知方式相对布局
						   aanw_tel_notice_relative;	// 电话通知方式相对布局
	private LinearLayout aanw_tel_linear, aanw_email_linear;
	private View aanw_line;
	private TextView aanw_tel_hint_tv,	// 电话提示信息
					 aanw_tel_model_tv,	// 电话绑定信息
					 aanw_tel_status_tv,// 电话开启状态
					 aanw_email_status_tv;// 邮箱开启状态
	private ToggleButton aanw_client_tb;// 客户端通知开关
	/**
	 * Shown at the end of initValues and dismissed by rHandler on SHOW_USER_PUSH_STATUS or
	 * CANCEL_DIALOG.
	 */
	private LoadingDialog loadingDialog;
	/**
	 * Opened and closed inside initValues only to read the stored token.
	 */
	private LoginTokenDB loginDB;
	// 获取推送状态是否成功
	private boolean netWorkSucess = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_alarm_notice_way);
		BaseApplication.getInstance().addActivity(this);
		mContext = this;
		// Views must be found before initValues changes their visibility and before initListener
		// attaches handlers to them.
		initViews();
		initValues();
		initListener();
	}

	private void initViews() {
		aanw_back_relative = (RelativeLayout) findViewById(R.id.aanw_back_relative);
		aanw_client_notice_way = (RelativeLayout) findViewById(R.id.aanw_client_notice_way);
		aanw_line = findViewById(R.id.aanw_line);
		aanw_tel_notice_relative = (RelativeLayout) findViewById(R.id.aanw_tel_notice_relative);
		aanw_tel_linear = (LinearLayout) findViewById(R.id.aanw_tel_linear);
		aanw_email_linear = (LinearLayout) findViewById(R.id.aanw_email_linear);
		aanw_tel_hint_tv = (TextView) findViewById(R.id.aanw_tel_hint_tv);
		aanw_tel_model_tv = (TextView) findViewById(R.id.aanw_tel_model_tv);
		aanw_email_status_tv = (TextView) findViewById(R.id.aanw_email_status_tv);
		aanw_tel_status_tv = (TextView) findViewById(R.id.aanw_tel_status_tv);
		aanw_client_tb = (ToggleButton) findViewById(R.id.aanw_client_tb);
	}

	private void initValues() {
		LogTools.d(TAG, "initValues");
		// Empty strings are the defaults, so with no saved login both ids are empty and are sent
		// that way.
		userid = MySharedPreferenceUtil.getString(mContext, "userid", "");
		accountName = MySharedPreferenceUtil.getString(mContext, "accountname",
				"");
		loginDB = new LoginTokenDB(mContext);
		loginDB.open();
		// The token stored for accountName becomes authkey, which goes with every push-switch
		// request below.
		authkey = loginDB.getLastLoginToken("dralenex", accountName);
		loginDB.close();

		// The camera id is used here only for logging and for the SystemVer check below.
		did = getIntent().getStringExtra("did");
		LogTools.d(TAG, "摄像机的Uid：" + did);
		// 中文设置下才可能显示电话通知
		if (LanguageUtil.isLunarSetting()) {
			// The phone row also needs the camera's stored system version to pass
			// SystemVer.supportAlarm; otherwise the row and its hint are hidden.
			if (SystemVer.supportAlarm(did,
					MySharedPreferenceUtil.getSystemVer(mContext, did))) {
				aanw_tel_linear.setVisibility(View.VISIBLE);
			} else {
				aanw_tel_linear.setVisibility(View.GONE);
				aanw_tel_hint_tv.setVisibility(View.GONE);
			}
		} else {
			aanw_tel_linear.setVisibility(View.GONE);
			aanw_tel_hint_tv.setVisibility(View.GONE);
		}

		// Outside the same language condition the client row and its divider are hidden too, so
		// neither the client row nor the phone row shows.
		if (LanguageUtil.isLunarSetting()) {
			aanw_line.setVisibility(View.VISIBLE);
		} else {
			aanw_client_notice_way.setVisibility(View.GONE);
			aanw_line.setVisibility(View.GONE);
		}

		// 创建dialog
		loadingDialog = new LoadingDialog(mContext);
		// Stays up until rHandler dismisses it after the first status reply or failure.
		loadingDialog.showDialog();
	}

	private void initListener() {
		aanw_back_relative.setOnClickListener(this);
		aanw_client_notice_way.setOnClickListener(this);
		aanw_tel_notice_relative.setOnClickListener(this);
		aanw_email_linear.setOnClickListener(this);
		// setChecked calls made by rHandler also fire this listener, so a request goes out only
		// when the new state differs from appOpen; e.g. a reply with app_open "1" checks the
		// toggle, the listener sees isChecked true and appOpen "1", and sends nothing.
		aanw_client_tb
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						LogTools.saveLog(TAG,
								"aanw_client_tb---onCheckedChanged---isChecked="
										+ isChecked);
						// Until a fetch succeeds there is no server state to compare with, so the
						// change only shows a toast.
						if (netWorkSucess) {
							try {
								if (isChecked) {
									if (appOpen.equals("0")) {
										controlClientNotice("1");
									}
								} else {
									if (appOpen.equals("1")) {
										controlClientNotice("0");
									}
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						} else {
							ToastUtils.showToast(mContext,
									getString(R.string.net_connetcion_falie));
						}

					}
				});
	}

	@Override
	public void onResume() {
		super.onResume();
		LogTools.saveLog(TAG, "onResume");
		// Status is fetched on every resume, so changes made in the email, phone or client screens
		// are reloaded on return.
		getUserInfoStatus();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.aanw_back_relative:
			finish();
			break;
		case R.id.aanw_client_notice_way:
			Intent intent = new Intent(mContext, ClientNoticeActivity.class);
			startActivity(intent);
			break;
		case R.id.aanw_email_linear:// 邮箱设置
			LogTools.saveLog(TAG, "onClick---aanw_email_linear---email_open="
					+ email_open);
			LogTools.saveLog(TAG, "onClick---aanw_email_linear---Relation_mail1="
					+ Relation_mail1);
			LogTools.saveLog(TAG, "onClick---aanw_email_linear---Relation_mail2="
					+ Relation_mail2);
			LogTools.saveLog(TAG, "onClick---aanw_email_linear---Relation_mail3="
					+ Relation_mail3);
			LogTools.saveLog(TAG, "onClick---aanw_email_linear---Relation_mail4="
					+ Relation_mail4);
			LogTools.saveLog(TAG, "onClick---aanw_email_linear---Relation_mail5="
					+ Relation_mail5);
			// email_open stays null until a status reply has been parsed, so the detail screen
			// never opens without data.
			if (netWorkSucess && email_open != null) {
				Intent intentEmail = new Intent(mContext,
						EmailNoticeActivity.class);
				intentEmail.putExtra("email_open", email_open);
				intentEmail.putExtra("Relation_mail1", Relation_mail1);
				intentEmail.putExtra("Relation_mail2", Relation_mail2);
				intentEmail.putExtra("Relation_mail3", Relation_mail3);
				intentEmail.putExtra("Relation_mail4", Relation_mail4);
				intentEmail.putExtra("Relation_mail5", Relation_mail5);
				intentEmail.putExtra("Relation_mail_type_1",
						Relation_mail_type_1);
				intentEmail.putExtra("Relation_mail_type_2",
						Relation_mail_type_2);
				intentEmail.putExtra("Relation_mail_type_3",
						Relation_mail_type_3);
				intentEmail.putExtra("Relation_mail_type_4",
						Relation_mail_type_4);
				intentEmail.putExtra("Relation_mail_type_5",
						Relation_mail_type_5);
				startActivity(intentEmail);
			} else {
				ToastUtils.showToast(mContext,
						getString(R.string.net_connetcion_falie));
			}
			break;
		case R.id.aanw_tel_notice_relative:// 电话通知方式
			if (netWorkSucess) {
				// With no bound number the user goes to BindPhoneActivity with type 1; request
				// code 1000 is matched in onActivityResult, which then turns phone notice on.
				if (StringUtils.isEmpty(bindtel)) {
					Intent intentNoTel = new Intent(mContext,
							BindPhoneActivity.class);
					intentNoTel.putExtra("type", 1);
					startActivityForResult(intentNoTel, 1000);
				} else {
					// With a number bound but tel_open still null, the tap does nothing.
					if (tel_open != null) {
						Intent intentTel = new Intent(mContext,
								TelNoticeActivity.class);
						intentTel.putExtra("bindtel", bindtel);
						intentTel.putExtra("Relation_tel", Relation_tel);
						intentTel.putExtra("tel_num", tel_num);
						intentTel.putExtra("tel_open", tel_open);
						startActivity(intentTel);
					}
				}
			} else {
				ToastUtils.showToast(mContext,
						getString(R.string.net_connetcion_falie));
			}
			break;
		default:
			break;
		}
	}

	/***
	 * 获取用户信息的状态
	 */
	private void getUserInfoStatus() {
		// Built from the userid and authkey read in initValues.
		String rParams = ParamsForm.getUserPushStatusParams(userid, authkey);
		LogTools.saveLog(TAG, "getUserInfoStatus---获取用户推送状态");
		// UI changes from this callback go through rHandler, apart from the two dialogs shown for
		// codes 401 and 601.
		OkHttpHelper.getInstance().post("https://api.camera-cloud.example/user/push_switch/show", rParams, new BaseCallback() {
			@Override
			public void onFailure(Request request, Exception e) {
				LogTools.saveLog(TAG, "getUserInfoStatus---获取用户推送状态：onFailure");
				// Clearing the flag blocks the toggle and the email and phone rows until a later
				// fetch succeeds.
				netWorkSucess = false;
				rHandler.sendEmptyMessage(CANCEL_DIALOG);
				rHandler.sendEmptyMessage(MODIFY_FAILURE);
			}

			@Override
			public void onResponse(int code, String json) {
				LogTools.saveLog(TAG, "getUserInfoStatus---获取用户推送状态--code:" + code + ",json:"
						+ json);
				switch (code) {
				case 200:
					try {
						// optString returns an empty string for a missing key, so each field
						// assigned here is non-null, which the equals calls in rHandler depend on.
						JSONObject obj = new JSONObject(json);
						app_open = obj.optString("app_open");
						appOpen = app_open;// 客户端推送
						email_open = obj.optString("email_open");
						tel_open = obj.optString("tel_open");
						// 电话号码
						bindtel = obj.optString("bindtel");
						Relation_tel = obj.optString("Relation_tel");
						tel_num = obj.optString("tel_num");
						Relation_mail1 = obj.optString("Relation_mail1");
						Relation_mail2 = obj.optString("Relation_mail2");
						Relation_mail3 = obj.optString("Relation_mail3");
						Relation_mail4 = obj.optString("Relation_mail4");
						Relation_mail5 = obj.optString("Relation_mail5");
						Relation_mail_type_1 = obj
								.optString("Relation_mail_type_1");
						Relation_mail_type_2 = obj
								.optString("Relation_mail_type_2");
						Relation_mail_type_3 = obj
								.optString("Relation_mail_type_3");
						Relation_mail_type_4 = obj
								.optString("Relation_mail_type_4");
						Relation_mail_type_5 = obj
								.optString("Relation_mail_type_5");
						// The flag is set after every field is assigned, and SHOW_USER_PUSH_STATUS
						// is posted last.
						netWorkSucess = true;
						rHandler.sendEmptyMessage(SHOW_USER_PUSH_STATUS);
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				case 401:
					// 其他方式登录
					rHandler.sendEmptyMessage(CANCEL_DIALOG);
					try {
						// The 401 body names the other client and the time of its login; both are
						// logged and passed to ForcedLogoutDialog.
						JSONObject jsonObject = new JSONObject(json);
						String client_name = jsonObject
								.getString("client_name");
						String last_time = jsonObject.getString("last_time");
						LogTools.saveLog(TAG, "getUserInfoStatus---被迫下线：client_name："
								+ client_name + ",last_time:" + last_time);
						netWorkSucess = false;
						// 弹出对话框
						new ForcedLogoutDialog(mContext).showDialog(last_time,
								client_name);
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				case 601:// userID有误 ，验证失败
					rHandler.sendEmptyMessage(CANCEL_DIALOG);
					netWorkSucess = false;
					// Confirming the dialog deletes every stored OneDev record and signs out
					// through BridgeService.
					new SwitchOperateDialog(mContext).showDialog(
							1,
							new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									OneDev one = new OneDev();
									one.delFromDatabaseAll(mContext);
									BridgeService.SignOut(mContext, true);
								}
							});
					break;
				default:
					// Any other code is handled like a network failure: the loading dialog is
					// dismissed and a toast is shown.
					LogTools.saveLog(TAG, "getUserInfoStatus---other");
					netWorkSucess = false;
					rHandler.sendEmptyMessage(CANCEL_DIALOG);
					rHandler.sendEmptyMessage(MODIFY_FAILURE);
					break;
				}
			}
		});
	}

	/**
	 * Created in a field initializer while the activity is built on the main thread, so its
	 * messages run there and may touch views.
	 */
	Handler rHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// 显示用户已经开启的
			case SHOW_USER_PUSH_STATUS:
				LogTools.saveLog(TAG,
						"rHandler---handleMessage---SHOW_USER_PUSH_STATUS");
				loadingDialog.cancelDialog();
				// A value other than "0" or "1" leaves the toggle as it is.
				if (app_open.equals("0")) {
					aanw_client_tb.setChecked(false);
				} else if (app_open.equals("1")) {
					aanw_client_tb.setChecked(true);
				}

				// Phone shows as open only when tel_open is "1" and a number is bound; tel_open
				// "1" with an empty bindtel reads as not open.
				if (tel_open.equals("1")
						&& !StringUtils.isEmpty(bindtel)) {
					aanw_tel_status_tv.setText(getString(R.string.already_open));
					aanw_tel_status_tv.setTextColor(Color.parseColor("#01BCEA"));
				} else {
					aanw_tel_status_tv.setText(getString(R.string.not_open));
					aanw_tel_status_tv.setTextColor(Color.parseColor("#555555"));
				}

				// Email shows as open when email_open is "1" and at least one of the five slots
				// has a non-empty address with its matching type "1"; e.g. only Relation_mail3 set
				// with Relation_mail_type_3 "1" counts, but the same address with type "0" does
				// not.
				if ((email_open.equals("1") && !StringUtils
						.isEmpty(Relation_mail1)
						&& Relation_mail_type_1.equals("1"))
						|| (email_open.equals("1") && !StringUtils
								.isEmpty(Relation_mail2)
								&& Relation_mail_type_2.equals("1"))
						|| (email_open.equals("1") && !StringUtils
								.isEmpty(Relation_mail3)
								&& Relation_mail_type_3.equals("1"))
						|| (email_open.equals("1") && !StringUtils
								.isEmpty(Relation_mail4)
								&& Relation_mail_type_4.equals("1"))
						|| (email_open.equals("1") && !StringUtils
								.isEmpty(Relation_mail5)
								&& Relation_mail_type_5.equals("1"))) {
					aanw_email_status_tv.setText(getString(R.string.already_open));
					aanw_email_status_tv.setTextColor(Color.parseColor("#01BCEA"));
				} else {
					aanw_email_status_tv.setText(getString(R.string.not_open));
					aanw_email_status_tv.setTextColor(Color.parseColor("#555555"));
				}
				break;
			case MODIFY_FAILURE:// 修改推送或获取状态失败
				LogTools.saveLog(TAG, "rHandler---handleMessage---MODIFY_FAILURE");
				ToastUtils.showToast(mContext,
						getString(R.string.net_connetcion_falie));
				break;
			case MODIFY_CLOSE_SUCCESS:// 修改推送状态成功（关闭）
				LogTools.saveLog(TAG,
						"rHandler---handleMessage---MODIFY_CLOSE_SUCCESS");
				// When the user made the change, the toggle already holds this state, so
				// setChecked fires no listener call; appOpen is then brought in line.
				aanw_client_tb.setChecked(false);
				appOpen = "0";
				break;
			case MODIFY_OPEN_SUCCESS:
				LogTools.saveLog(TAG,
						"rHandler---handleMessage---MODIFY_OPEN_SUCCESS");
				aanw_client_tb.setChecked(true);
				appOpen = "1";
				break;
			case MODIFY_TEL_OPEN_SUCCESS:
				LogTools.saveLog(TAG,
						"rHandler---handleMessage---MODIFY_TEL_OPEN_SUCCESS");
				// tel_open and the label change without a refetch; the next onResume fetch
				// overwrites both.
				tel_open = "1";
				aanw_tel_status_tv.setText(getString(R.string.already_open));
				aanw_tel_status_tv.setTextColor(Color.parseColor("#01BCEA"));
				break;
			case CANCEL_DIALOG:// 取消对话框
				LogTools.saveLog(TAG, "rHandler---handleMessage---CANCEL_DIALOG");
				// Posted by the failure paths of the status fetch so the loading dialog does not
				// stay up after them.
				loadingDialog.cancelDialog();
				break;
			default:
				break;
			}
		}
	};

	/**
	 * 修改客户端推送跳转状态
	 * 
	 * @param state 状态
	 */
	private void controlClientNotice(final String state) {
		// The update names the single field app_open and the value "0" or "1" chosen by the toggle
		// listener.
		String rParams = ParamsForm.modifyPushStateParams(userid, authkey,
				"app_open", state);
		LogTools.saveLog(TAG, "controlClientNotice---修改客户端推送状态 -- state:"
				+ state);
		OkHttpHelper.getInstance().post("https://api.camera-cloud.example/user/push_switch/update", rParams, new BaseCallback() {
			@Override
			public void onFailure(Request request, Exception e) {
				LogTools.saveLog(TAG, "controlClientNotice---修改客户端推送状态 -- onFailure");
				// On failure only a toast appears; appOpen keeps its old value while the toggle
				// stays where the user put it.
				rHandler.sendEmptyMessage(MODIFY_FAILURE);
			}

			@Override
			public void onResponse(int code, String json) {
				LogTools.saveLog(TAG, "controlClientNotice---修改客户端推送状态 -- code:" + code
						+ ",json:" + json);
				switch (code) {
				case 200:
					// The success message is chosen from the requested state, not from the reply
					// body.
					if (state.equals("0")) {
						rHandler.sendEmptyMessage(MODIFY_CLOSE_SUCCESS);
					} else {
						rHandler.sendEmptyMessage(MODIFY_OPEN_SUCCESS);
					}
					break;
				default:
					rHandler.sendEmptyMessage(MODIFY_FAILURE);
					break;
				}
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		boolean isResultOk = Activity.RESULT_OK == resultCode ? true : false;
		// Request code 1000 is the one used when the phone row opens BindPhoneActivity.
		switch (requestCode) {
		case 1000:
			LogTools.saveLog(TAG, "onActivityResult---BINDPHONE_REQUEST");
			if (isResultOk) {
				// onActivityResult runs before onResume, so this flag still comes from the fetch
				// made before the bind screen opened.
				if (netWorkSucess) {
					controlTelNotice("1");
				} else {
					ToastUtils.showToast(mContext,
							getString(R.string.net_connetcion_falie));
				}
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 修改电话推送跳转状态
	 * 
	 * @param state 状态
	 */
	private void controlTelNotice(final String state) {
		// The only caller passes "1", and any 200 reply is reported as MODIFY_TEL_OPEN_SUCCESS.
		String rParams = ParamsForm.modifyPushStateParams(userid, authkey,
				"tel_open", state);
		LogTools.saveLog(TAG, "controlTelNotice---修改电话推送状态 -- state:" + state);
		OkHttpHelper.getInstance().post("https://api.camera-cloud.example/user/push_switch/update", rParams, new BaseCallback() {
			@Override
			public void onFailure(Request request, Exception e) {
				LogTools.saveLog(TAG, "controlTelNotice---onFailure---修改电话推送状态 -- onFailure");
				rHandler.sendEmptyMessage(MODIFY_FAILURE);
			}

			@Override
			public void onResponse(int code, String json) {
				LogTools.saveLog(TAG, "controlTelNotice---onResponse---修改电话推送状态 -- code:"
						+ code + ",json:" + json);
				switch (code) {
				case 200:
					LogTools.saveLog(TAG, "controlTelNotice---onResponse---200");
					// rHandler then marks phone notice open on screen without waiting for the next
					// status fetch.
					rHandler.sendEmptyMessage(MODIFY_TEL_OPEN_SUCCESS);
					break;
				default:
					LogTools.saveLog(TAG, "controlTelNotice---onResponse---other");
					rHandler.sendEmptyMessage(MODIFY_FAILURE);
					break;
				}
			}
		});
	}
}

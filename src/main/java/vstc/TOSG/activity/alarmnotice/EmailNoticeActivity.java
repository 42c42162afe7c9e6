/*
 * Manages the email alarm-notice settings: addresses bound to five numbered slots and an on/off
 * switch for email notices. The slot addresses, their verification statuses and the current switch
 * value arrive as intent extras and are turned into a list that drives which layout is shown.
 * Binding, removal and switch changes are posted to the server, and every callback reports back
 * through message codes on rHandler. rHandler updates the shared state (email_state, the list) and
 * calls refreshPage to redraw. A successful bind can chain into a switch-on request before the
 * result dialog appears.
 */
package vstc.TOSG.activity.alarmnotice;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

import vstc.TOSG.GlobalActivity;
import vstc.TOSG.able.MyTextWatcher;
import vstc.TOSG.client.R;
import vstc.TOSG.db.LoginTokenDB;
import vstc.TOSG.net.okhttp.BaseCallback;
import vstc.TOSG.net.okhttp.OkHttpHelper;
import vstc.TOSG.net.okhttp.ParamsForm;
import vstc.TOSG.utils.MySharedPreferenceUtil;
import vstc.TOSG.utils.StringUtils;
import vstc.TOSG.utils.ToastUtils;
import vstc.TOSG.utilss.LanguageUtil;
import vstc.TOSG.utilss.LogTools;
import vstc.TOSG.widgets.ResultDialog;
import vstc.TOSG.widgets.common.LoadingDialog;
import vstc.TOSG.widgets.common.SeparateSwitchOperateDialog;

/*页面: 邮件提醒*/

public class EmailNoticeActivity extends GlobalActivity implements View.OnClickListener {

	private final String TAG = "alarmnotice";
	private Context mContext;
	private ResultDialog resultDialog;
	private EmailNoticeDialog emailNoticeDialog;
	private SeparateSwitchOperateDialog separateSwitchOperateDialog;
	private LoadingDialog loadingDialog;
	private EmailNoticeAdapter emailNoticeAdapter;

	private String userid;
	private String accountName;
	private LoginTokenDB loginDB;
	private String authkey;

	private String email;

	/**
	 * Holds the verified entries in slot order, followed by at most one unverified entry; dealData
	 * fills it, removeEmail shrinks it, and refreshPage and the adapter read it.
	 */
	private List<EmailNoticeBean> emailNoticeLists = new ArrayList<EmailNoticeBean>();

	private RelativeLayout aen_back_relative, aen_toggle_relative, aen_add_whole_relative;
	private LinearLayout atn_below_whole_linear;
	private EditText aen_email_et;
	private ImageView aen_clear_iv, aen_add_clear_iv;
	private Button aen_sure_close_btn, aen_sure_open_btn;
	private LinearLayout aen_close_linear, aen_open_linear;
	private ToggleButton aen_tb;
	private ListView aen_listview;
	private TextView aen_add_tv;
	private EditText aen_add_et;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_email_notice);

		mContext = this;
		// Views must exist before initValues runs, because initValues ends in refreshPage. The
		// listeners are attached afterwards, so the first setChecked call in refreshPage does not
		// reach the toggle listener.
		initViews();
		initValues();
		initListener();
	}

	private void initViews() {
		aen_back_relative = (RelativeLayout) findViewById(R.id.aen_back_relative);
		aen_toggle_relative = (RelativeLayout) findViewById(R.id.aen_toggle_relative);
		aen_add_whole_relative = (RelativeLayout) findViewById(R.id.aen_add_whole_relative);
		atn_below_whole_linear = (LinearLayout) findViewById(R.id.atn_below_whole_linear);

		aen_email_et = (EditText) findViewById(R.id.aen_email_et);
		aen_clear_iv = (ImageView) findViewById(R.id.aen_clear_iv);
		aen_add_clear_iv = (ImageView) findViewById(R.id.aen_add_clear_iv);
		aen_sure_close_btn = (Button) findViewById(R.id.aen_sure_close_btn);
		aen_sure_open_btn = (Button) findViewById(R.id.aen_sure_open_btn);
		aen_close_linear = (LinearLayout) findViewById(R.id.aen_close_linear);
		aen_open_linear = (LinearLayout) findViewById(R.id.aen_open_linear);

		aen_tb = (ToggleButton) findViewById(R.id.aen_tb);

		aen_listview = (ListView) findViewById(R.id.aen_listview);
		aen_add_tv = (TextView) findViewById(R.id.aen_add_tv);
		aen_add_et = (EditText) findViewById(R.id.aen_add_et);
	}

	private void initValues() {
		resultDialog = new ResultDialog(mContext);
		emailNoticeDialog = new EmailNoticeDialog(mContext);
		separateSwitchOperateDialog = new SeparateSwitchOperateDialog(mContext);
		loadingDialog = new LoadingDialog(mContext);

		userid = MySharedPreferenceUtil.getString(mContext, "userid", "");
		accountName = MySharedPreferenceUtil.getString(mContext, "accountname", "");

		// The database is opened only to read the last saved token for this account; that token
		// becomes authkey and is sent with every request on this screen.
		loginDB = new LoginTokenDB(mContext);
		loginDB.open();
		authkey = loginDB.getLastLoginToken("dralenex", accountName);
		loginDB.close();

		Intent intent = getIntent();

		email_open = intent.getStringExtra("email_open");

		Relation_mail1 = intent.getStringExtra("Relation_mail1");
		Relation_mail2 = intent.getStringExtra("Relation_mail2");
		Relation_mail3 = intent.getStringExtra("Relation_mail3");
		Relation_mail4 = intent.getStringExtra("Relation_mail4");
		Relation_mail5 = intent.getStringExtra("Relation_mail5");

		Relation_mail_type_1 = intent.getStringExtra("Relation_mail_type_1");
		Relation_mail_type_2 = intent.getStringExtra("Relation_mail_type_2");
		Relation_mail_type_3 = intent.getStringExtra("Relation_mail_type_3");
		Relation_mail_type_4 = intent.getStringExtra("Relation_mail_type_4");
		Relation_mail_type_5 = intent.getStringExtra("Relation_mail_type_5");

		// Cleared first because dealData and addEmailDatas only ever append.
		emailNoticeLists.clear();
		dealData();

		emailNoticeAdapter = new EmailNoticeAdapter(mContext);

		// Only the exact value "1" counts as switched on; any other value is stored as "0".
		if (email_open.equals("1")) {
			email_state = "1";
		} else {
			email_state = "0";
		}

		refreshPage();
	}

	/**
	 * Records the last slot whose status was "0" while dealData runs; an empty value means no
	 * unverified slot was found.
	 */
	private String relationPosTemp = "", emailTemp = "", statusTemp = "";

	/**
	 * Verified slots are added in slot order, and the single remembered unverified slot is
	 * appended after them. For example, mail1 verified, mail3 status "0" and mail4 status "0" give
	 * the list [mail1, mail4], because mail4 overwrote mail3 in the temp fields.
	 */
	private void dealData() {
		addEmailDatas("Relation_mail1", Relation_mail1, Relation_mail_type_1);
		addEmailDatas("Relation_mail2", Relation_mail2, Relation_mail_type_2);
		addEmailDatas("Relation_mail3", Relation_mail3, Relation_mail_type_3);
		addEmailDatas("Relation_mail4", Relation_mail4, Relation_mail_type_4);
		addEmailDatas("Relation_mail5", Relation_mail5, Relation_mail_type_5);

		if (!StringUtils.isEmpty(relationPosTemp) && !StringUtils.isEmpty(emailTemp) && !StringUtils.isEmpty(statusTemp)) {
			EmailNoticeBean emailNoticeBean = new EmailNoticeBean();
			emailNoticeBean.setRelationPos(relationPosTemp);
			emailNoticeBean.setEmial(emailTemp);
			emailNoticeBean.setStatus(statusTemp);
			emailNoticeLists.add(emailNoticeBean);
		}
	}

	private void addEmailDatas(String relationPos, String email, String status) {
		// A slot with an empty address is skipped. A status other than "1" or "0" is also ignored,
		// so that slot never appears in the list.
		if (!StringUtils.isEmpty(email) && status.equals("1")) {
			EmailNoticeBean emailNoticeBean = new EmailNoticeBean();
			emailNoticeBean.setRelationPos(relationPos);
			emailNoticeBean.setEmial(email);
			emailNoticeBean.setStatus(status);
			emailNoticeLists.add(emailNoticeBean);
		} else if (!StringUtils.isEmpty(email) && status.equals("0")) {
			relationPosTemp = relationPos;
			emailTemp = email;
			statusTemp = status;
		}


	}


	private void initListener() {
		aen_back_relative.setOnClickListener(this);
		aen_sure_close_btn.setOnClickListener(this);
		aen_sure_open_btn.setOnClickListener(this);
		aen_clear_iv.setOnClickListener(this);
		aen_add_clear_iv.setOnClickListener(this);
		aen_add_tv.setOnClickListener(this);

		// The first-binding confirm button is enabled, turned blue and given a clear icon only
		// while the field holds at least one character.
		aen_email_et.addTextChangedListener(new MyTextWatcher() {

			public void afterTextChanged(Editable s) {
				if (s.length() > 0) {
					aen_clear_iv.setVisibility(View.VISIBLE);
					aen_sure_close_btn.setEnabled(true);
					aen_sure_close_btn.setBackgroundResource(R.drawable.z_bg_btn_blue);
				} else {
					aen_clear_iv.setVisibility(View.GONE);
					aen_sure_close_btn.setEnabled(false);
					aen_sure_close_btn.setBackgroundResource(R.drawable.z_bg_btn_gray);
				}
			}
		});

		// Same rule for the add-another field and its confirm button.
		aen_add_et.addTextChangedListener(new MyTextWatcher() {

			public void afterTextChanged(Editable s) {
				if (s.length() > 0) {
					aen_add_clear_iv.setVisibility(View.VISIBLE);
					aen_sure_open_btn.setEnabled(true);
					aen_sure_open_btn.setBackgroundResource(R.drawable.z_bg_btn_blue);
				} else {
					aen_add_clear_iv.setVisibility(View.GONE);
					aen_sure_open_btn.setEnabled(false);
					aen_sure_open_btn.setBackgroundResource(R.drawable.z_bg_btn_gray);
				}
			}
		});

		aen_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			// The dialog receives the entry's status so it can offer the actions that fit it; the
			// listener then acts on the tag of the clicked view.
			public void onItemClick(AdapterView<?> arg0, View arg1, final int pos, long arg3) {
				LogTools.d(TAG, "当前点击的邮箱：" + emailNoticeLists.get(pos).email + "," + "当前邮箱状态：" + emailNoticeLists.get(pos).status);
				separateSwitchOperateDialog.showDialog(1, emailNoticeLists.get(pos).status, new View.OnClickListener() {
					public void onClick(View v) {
						// Tag "1" removes the entry. Tag "2" resends verification to the same slot
						// by re-running the whole bind path.
						if (v.getTag().equals("1")) {
							LogTools.d(TAG, "移除此电子邮件");
							removeEmail(pos, emailNoticeLists.get(pos).relationPos);
						} else if (v.getTag().equals("2")) {
							LogTools.d(TAG, "重新发送验证电子邮件:" + emailNoticeLists.get(pos).email + "," + emailNoticeLists.get(pos).relationPos);
							checkNoticeEmail(emailNoticeLists.get(pos).email, emailNoticeLists.get(pos).relationPos);
						}
					}
				});
			}
		});

		aen_tb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// A request is sent only when the new checked value differs from email_state. This
				// stops refreshPage's own setChecked calls from sending requests, since
				// refreshPage always sets the toggle to match email_state.
				if (isChecked) {
					if (email_state.equals("0")) {
						controlEmailNotice("1", false);
					}
				} else {
					if (email_state.equals("1")) {
						controlEmailNotice("0", false);
					}
				}
			}
		});
	}

	/**
	 * Handles the back row, the two clear icons, the two confirm buttons and the add label.
	 */
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.aen_back_relative:
				finish();
				break;
			case R.id.aen_clear_iv:
				aen_email_et.setText("");
				break;
			case R.id.aen_sure_close_btn:
				email = aen_email_et.getText().toString().trim();
				// When nothing is bound yet, the first address always goes into slot
				// Relation_mail1.
				checkNoticeEmail(email, "Relation_mail1");
				LogTools.d(TAG, "点击：" + aen_sure_close_btn);
				break;
			case R.id.aen_add_tv:
				aen_add_tv.setVisibility(View.GONE);
				// Tapping the add label swaps it for the input field.
				aen_add_et.setVisibility(View.VISIBLE);
				break;
			case R.id.aen_add_clear_iv:
				aen_add_et.setText("");
				break;
			case R.id.aen_sure_open_btn:
				email = aen_add_et.getText().toString().trim();
				// Later addresses go into the slot chosen by getRelationPos.
				checkNoticeEmail(email, getRelationPos());
				break;
		}
	}

	//校验邮箱
	private void checkNoticeEmail(String email, String relationPos) {
		// An address that fails the format check only shows a toast and sends nothing. Otherwise
		// the loading dialog opens and stays open until a CANCEL_DIALOG or MODIFY_* message closes
		// it.
		if (!StringUtils.emailFormat(email)) {
			ToastUtils.showToast(mContext, R.string.userset_mail_geshi);
		} else {
			loadingDialog.showDialog(1);
			bindNoticeEmail(email, relationPos);
		}
	}

	private void bindNoticeEmail(String email, String relationPos) {
		// The request also carries the current app language.
		String rParams = ParamsForm.bindNoticeEmailParams(userid, authkey, relationPos, email, LanguageUtil.getCurrent());
		LogTools.d(TAG, "绑定通知邮箱 -- rParams");
		OkHttpHelper.getInstance().post("https://api.service.example/S002/verification", rParams, new BaseCallback() {

			@Override
			public void onFailure(Request request, Exception e) {
				LogTools.d(TAG, "绑定通知邮箱 -- onFailure");
				// The dialog-cancel message is queued before the failure toast, so the loading
				// dialog closes first.
				rHandler.sendEmptyMessage(CANCEL_DIALOG);
				rHandler.sendEmptyMessage(BIND_FAILURE);
			}

			@Override
			public void onResponse(int code, String json) {
				LogTools.d(TAG, "绑定通知邮箱 -- code:" + code + ",json:" + json);
				switch (code) {
					case 200: {  //成功
						// On success the loading dialog is left open, because the flow continues
						// in the BIND_SUCCESS handler.
						rHandler.sendEmptyMessage(BIND_SUCCESS);
					}
					break;

					default: {
						rHandler.sendEmptyMessage(CANCEL_DIALOG);
						rHandler.sendEmptyMessage(BIND_FAILURE);
					}
					break;
				}
			}
		});
	}

	/**
	 * showResult is true when called from the bind flow, which ends in the result dialog. It is
	 * false when called from the toggle, which only records the new state and redraws the page.
	 */
	private void controlEmailNotice(String state, final boolean showResult) {
		String rParams = ParamsForm.modifyPushStateParams(userid, authkey, "email_open", state);
		LogTools.d(TAG, "修改邮箱推送状态 -- rParams");
		// The final copy is needed so the anonymous callback can tell which success message to
		// send.
		final String finalState = state;
		OkHttpHelper.getInstance().post("https://api.service.example/user/push_switch/update", rParams, new BaseCallback() {

			@Override
			public void onFailure(Request request, Exception e) {
				LogTools.d(TAG, "修改邮箱推送状态 -- onFailure");
				rHandler.sendEmptyMessage(CANCEL_DIALOG);
				rHandler.sendEmptyMessage(BIND_FAILURE);
			}

			@Override
			public void onResponse(int code, String json) {
				LogTools.d(TAG, "修改邮箱推送状态 -- code:" + code + ",json:" + json);
				switch (code) {
					case 200: {  //成功
						if (showResult) {
							rHandler.sendEmptyMessage(MODIFY_SUCCESS);
						} else {
							if (finalState.equals("0")) {
								rHandler.sendEmptyMessage(MODIFY_CLOSE_SUCCESS);
							} else {
								rHandler.sendEmptyMessage(MODIFY_OPEN_SUCCESS);
							}
						}
					}
					break;

					default: {
						rHandler.sendEmptyMessage(CANCEL_DIALOG);
						rHandler.sendEmptyMessage(BIND_FAILURE);
					}
					break;
				}
			}
		});
	}


	/**
	 * Removal never opens the loading dialog, so its failure paths post only BIND_FAILURE.
	 */
	private void removeEmail(final int pos, String relationPos) {
		String rParams = ParamsForm.removeBindEmailParams(userid, authkey, relationPos);
		LogTools.d(TAG, "删除绑定的电子邮件 -- rParams");
		OkHttpHelper.getInstance().post("https://api.service.example/S002/delete", rParams, new BaseCallback() {

			@Override
			public void onFailure(Request request, Exception e) {
				LogTools.d(TAG, "删除绑定的电子邮件 -- onFailure");
				rHandler.sendEmptyMessage(BIND_FAILURE);
			}

			@Override
			public void onResponse(int code, String json) {
				LogTools.d(TAG, "删除绑定的电子邮件 -- code:" + code + ",json:" + json);
				switch (code) {
					case 200: {  //成功
						// Must run before the list removal, because it reads the entry at pos to
						// find which slot field to clear.
						getRelationEmail(pos);
						emailNoticeLists.remove(pos);
						rHandler.sendEmptyMessage(REMOVE_SUCCESS);
					}
					break;

					default: {
						rHandler.sendEmptyMessage(BIND_FAILURE);
					}
					break;
				}
			}
		});
	}

	/**
	 * Message codes for rHandler; each value is distinct so the switch can tell them apart.
	 */
	private final int BIND_FAILURE = 1000;
	private final int BIND_SUCCESS = 1001;
	private final int MODIFY_SUCCESS = 1002;
	private final int REMOVE_SUCCESS = 1003;
	private final int MODIFY_CLOSE_SUCCESS = 1004;
	private final int MODIFY_OPEN_SUCCESS = 1005;
	private final int CANCEL_DIALOG = 1006;


	/**
	 * Created with the no-argument constructor, so messages are handled on the looper of the
	 * thread that constructs the activity. All state changes and view updates from the network
	 * callbacks are routed here.
	 */
	protected Handler rHandler = new Handler() {
		public void dispatchMessage(android.os.Message msg) {
			switch (msg.what) {
				case BIND_FAILURE: {
					ToastUtils.showToast(mContext,
							getString(R.string.net_connetcion_falie));
				}
				break;

				case BIND_SUCCESS: {
					// If notices are off, a new binding also switches them on before the result is
					// shown. If they are already on, the flow goes straight to the result.
					if (email_state.equals("0")) {
						controlEmailNotice("1", true);
					} else {
						rHandler.sendEmptyMessage(MODIFY_SUCCESS);
					}
				}
				break;

				case MODIFY_SUCCESS: {
					loadingDialog.cancelDialog();
					resultDialog.showDialog(1, true);
					// After the 2700 ms delay, the follow-up dialog opens only if the activity is
					// not finishing, because it is attached to this activity.
					new Handler().postDelayed(new Runnable() {
						public void run() {
							//返回绑定成功
							if (!isFinishing()) {
								emailNoticeDialog.showDialog(EmailNoticeActivity.this);
							}
						}
					}, 2700);
				}
				break;

				case MODIFY_CLOSE_SUCCESS: {
					loadingDialog.cancelDialog();
					// email_state changes only after the server confirms, so a failed toggle
					// request leaves it unchanged.
					email_state = "0";
					refreshPage();
				}
				break;

				case MODIFY_OPEN_SUCCESS: {
					loadingDialog.cancelDialog();
					email_state = "1";
					refreshPage();
				}
				break;

				case REMOVE_SUCCESS: {
					// The list was already shortened in the callback; this step only redraws the
					// page.
					refreshPage();
				}
				break;

				case CANCEL_DIALOG: {
					loadingDialog.cancelDialog();
				}
				break;
			}
		}


	};

	private String email_open;
	/**
	 * Holds "0" or "1" and mirrors the server's email-notice switch as last confirmed.
	 */
	private String email_state;

	//绑定的通知邮箱
	private String Relation_mail1;
	private String Relation_mail2;
	private String Relation_mail3;
	private String Relation_mail4;
	private String Relation_mail5;

	//配对状态
	private String Relation_mail_type_1;
	private String Relation_mail_type_2;
	private String Relation_mail_type_3;
	private String Relation_mail_type_4;
	private String Relation_mail_type_5;

	/**
	 * Empty list: shows the first-binding layout. A single unverified entry: shows the list
	 * without the toggle. Otherwise the toggle appears, and the list is shown only when
	 * email_state is "1". A single entry with any other status leaves the views unchanged.
	 */
	private void refreshPage() {
		if (emailNoticeLists.size() == 0) {
			aen_close_linear.setVisibility(View.VISIBLE);
			aen_open_linear.setVisibility(View.GONE);
		} else if (emailNoticeLists.size() == 1) {
			if (emailNoticeLists.get(0).status.equals("0")) {
				aen_close_linear.setVisibility(View.GONE);
				aen_open_linear.setVisibility(View.VISIBLE);
				aen_toggle_relative.setVisibility(View.GONE);
				commonRefreshPage();
			} else if (emailNoticeLists.get(0).status.equals("1")) {
				aen_close_linear.setVisibility(View.GONE);
				aen_open_linear.setVisibility(View.VISIBLE);
				aen_toggle_relative.setVisibility(View.VISIBLE);

				if (email_state.equals("0")) {
					aen_tb.setChecked(false);
					atn_below_whole_linear.setVisibility(View.GONE);
				} else {
					aen_tb.setChecked(true);
					atn_below_whole_linear.setVisibility(View.VISIBLE);
					commonRefreshPage();
				}
			}
		} else if (emailNoticeLists.size() > 1) {
			aen_close_linear.setVisibility(View.GONE);
			aen_open_linear.setVisibility(View.VISIBLE);
			aen_toggle_relative.setVisibility(View.VISIBLE);

			if (email_state.equals("0")) {
				aen_tb.setChecked(false);
				atn_below_whole_linear.setVisibility(View.GONE);
			} else {
				aen_tb.setChecked(true);
				atn_below_whole_linear.setVisibility(View.VISIBLE);
				commonRefreshPage();
			}
		}
	}

	/**
	 * Rebinds the adapter to the current list, then shows the add row unless some entry still has
	 * status "0". This means at most one address can wait for verification at a time.
	 */
	private void commonRefreshPage() {
		emailNoticeAdapter.setEmailNoticeLists(emailNoticeLists);
		aen_listview.setAdapter(emailNoticeAdapter);

		aen_add_whole_relative.setVisibility(View.VISIBLE);

		for (int i = 0; i < emailNoticeLists.size(); i++) {
			if (emailNoticeLists.get(i).status.equals("0")) {
				aen_add_whole_relative.setVisibility(View.GONE);
			}
		}
	}


	//选出下一个空闲的邮箱位置
	private String getRelationPos() {
		// Returns the first empty slot that follows a filled one, checking the pairs 1→2, 2→3,
		// 3→4, 4→5 and 5→1 in that order. For example, mail1 and mail2 filled with mail3 empty
		// gives "Relation_mail3". If every slot is filled, or every slot is empty, no pair matches
		// and an empty string is returned.
		if (!StringUtils.isEmpty(Relation_mail1) && StringUtils.isEmpty(Relation_mail2)) {
			return "Relation_mail2";
		} else if (!StringUtils.isEmpty(Relation_mail2) && StringUtils.isEmpty(Relation_mail3)) {
			return "Relation_mail3";
		} else if (!StringUtils.isEmpty(Relation_mail3) && StringUtils.isEmpty(Relation_mail4)) {
			return "Relation_mail4";
		} else if (!StringUtils.isEmpty(Relation_mail4) && StringUtils.isEmpty(Relation_mail5)) {
			return "Relation_mail5";
		} else if (!StringUtils.isEmpty(Relation_mail5) && StringUtils.isEmpty(Relation_mail1)) {
			return "Relation_mail1";
		}

		return "";
	}


	/**
	 * Clears the first slot field, from 1 to 5, whose address equals the removed entry's address,
	 * so getRelationPos can offer that slot again.
	 */
	private void getRelationEmail(int pos) {
		String deleteEmail = emailNoticeLists.get(pos).email;

		if (deleteEmail.equals(Relation_mail1)) {
			Relation_mail1 = "";
		} else if (deleteEmail.equals(Relation_mail2)) {
			Relation_mail2 = "";
		} else if (deleteEmail.equals(Relation_mail3)) {
			Relation_mail3 = "";
		} else if (deleteEmail.equals(Relation_mail4)) {
			Relation_mail4 = "";
		} else if (deleteEmail.equals(Relation_mail5)) {
			Relation_mail5 = "";
		}
	}
}

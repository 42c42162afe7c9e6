/*
 * Asks for the account's email and posts it, with the current language, to the find-password
 * endpoint. A 200 reply shows a sent message and closes the screen. Any other code shows an
 * account-mismatch message, and a network failure shows a connection error.
 */
package vstc.TOSG.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import okhttp3.Request;

import vstc.TOSG.GlobalActivity;
import vstc.TOSG.client.R;
import vstc.TOSG.net.okhttp.BaseCallback;
import vstc.TOSG.net.okhttp.HttpConstants;
import vstc.TOSG.net.okhttp.OkHttpHelper;
import vstc.TOSG.net.okhttp.ParamsForm;
import vstc.TOSG.utils.StringUtils;
import vstc.TOSG.utils.ToastUtils;
import vstc.TOSG.utilss.LanguageUtil;

/**
 * 忘记密码：向注册邮箱发送找回密码邮件
 */
public class BForgetPwdTipActivity extends GlobalActivity implements View.OnClickListener {
	private EditText afp_email_et;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_forget_pwd_tip);
		afp_email_et = (EditText) findViewById(R.id.afp_email_et);
		findViewById(R.id.afp_back).setOnClickListener(this);
		findViewById(R.id.afp_send_btn).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.afp_back:
			finish();
			break;
		case R.id.afp_send_btn:
			String email = afp_email_et.getText().toString().trim();
			// An empty or blank field stops here with a toast, and nothing is sent.
			if (StringUtils.isEmpty(email)) {
				ToastUtils.showToast(this, getString(R.string.nameempty));
				return;
			}
			OkHttpHelper.getInstance().post(HttpConstants.RQ_FIND_PWD_EMAIL_URL,
					ParamsForm.getForgetPwdEmailParams(email, LanguageUtil.getCurrent()), new BaseCallback() {
				@Override
				public void onFailure(Request request, Exception e) {
					ToastUtils.showToast(BForgetPwdTipActivity.this, getString(R.string.net_connetcion_falie));
				}

				@Override
				public void onResponse(int code, String json) {
					// Only the status code decides the outcome; the reply body is not read.
					if (code == 200) {
						ToastUtils.showToast(BForgetPwdTipActivity.this, getString(R.string.forget_pwd_email_sent));
						finish();
					} else {
						// Every non-200 code gets the same account-mismatch message, whatever the
						// server's reason.
						ToastUtils.showToast(BForgetPwdTipActivity.this, getString(R.string.login_account_account_nomatch));
					}
				}
			});
			break;
		}
	}
}

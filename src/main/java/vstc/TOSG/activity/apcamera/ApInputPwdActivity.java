/*
 * This step of adding an AP camera asks the user for the camera's Wi-Fi password. The SSID comes
 * from the launching Intent, a password derived from it by StringUtils.convertSSIDPwd is filled
 * in, and Done is enabled only while the field is non-empty. On Done the trimmed password must
 * pass StringUtils.isIPCFormat; if it does, the SSID, the password and flag 2 go to
 * ApSelectWiFiActivity, and if not a wrong-password toast is shown.
 */
package vstc.TOSG.activity.apcamera;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import vstc.TOSG.able.MyTextWatcher;
import vstc.TOSG.client.R;
import vstc.TOSG.utils.StringUtils;
import vstc.TOSG.utils.ToastUtils;
import vstc.TOSG.utilss.LogTools;

/**
 * 添加AP设备——输入设备WiFi密码页
 */
public class ApInputPwdActivity extends Activity implements View.OnClickListener {
	private final String TAG = "ApSwitchActivity";
	private Context mContext;

	private TextView aaip_ipc_name_tv;
	private TextView aaip_cancel_tv;
	private TextView aaip_done_tv;
	private EditText aaip_pwd_et;

	private String IpcSSID;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Feature 1 is Window.FEATURE_NO_TITLE, and it must be requested before setContentView.
		requestWindowFeature(1);
		setContentView(R.layout.activity_ap_input_pwd);
		mContext = this;
		initViews();
		initValues();
		initListener();
	}

	private void initViews() {
		aaip_ipc_name_tv = (TextView) findViewById(R.id.aaip_ipc_name_tv);
		aaip_cancel_tv = (TextView) findViewById(R.id.aaip_cancel_tv);
		aaip_done_tv = (TextView) findViewById(R.id.aaip_done_tv);
		aaip_pwd_et = (EditText) findViewById(R.id.aaip_pwd_et);
	}

	private void initValues() {
		// 获取传递的数据
		IpcSSID = getIntent().getStringExtra("IPCSSID");// IPC绑定的无线网络名称
		aaip_ipc_name_tv.setText(getString(R.string.input_ipc_pwd, IpcSSID));
		// With an empty SSID the field stays blank and Done keeps the state set by the layout
		// until the user types.
		if (!StringUtils.isEmpty(IpcSSID)) {
			aaip_pwd_et.setText(StringUtils.convertSSIDPwd(IpcSSID));
			aaip_done_tv.setTextColor(Color.parseColor("#01BCEA"));
			aaip_done_tv.setEnabled(true);
		}
	}

	private void initListener() {
		aaip_cancel_tv.setOnClickListener(this);
		aaip_done_tv.setOnClickListener(this);
		aaip_pwd_et.addTextChangedListener(new MyTextWatcher() {

			@Override
			public void afterTextChanged(Editable et) {
				LogTools.d(TAG, "输入内容长度：" + et.toString().length());
				// Length is counted before trimming, so a field of only spaces enables Done, but
				// the isIPCFormat check on the trimmed text still decides.
				if (et.toString().length() > 0) {
					aaip_done_tv.setTextColor(Color.parseColor("#01BCEA"));
					aaip_done_tv.setEnabled(true);
				} else {
					aaip_done_tv.setTextColor(Color.parseColor("#a69E9C9C"));
					aaip_done_tv.setEnabled(false);
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.aaip_cancel_tv:// 返回
			finish();
			break;
		case R.id.aaip_done_tv:// 确定
			String IpcSsidPwd = aaip_pwd_et.getText().toString().trim();
			// IPC输入的WiFi密码验证
			if (!StringUtils.isIPCFormat(aaip_pwd_et.getText().toString().trim())) {
				ToastUtils.showToast(mContext, getString(R.string.pwdwrong));
				// break keeps the user on this page to correct the password.
				break;
			}

			Intent intent = new Intent(mContext, ApSelectWiFiActivity.class);
			// 传递参数
			intent.putExtra("IPCSSID", IpcSSID);
			intent.putExtra("IPCSSIDPwd", IpcSsidPwd);
			intent.putExtra("IPCSSIDFlag", 2);
			startActivity(intent);
			break;
		default:
			break;
		}

	}

}

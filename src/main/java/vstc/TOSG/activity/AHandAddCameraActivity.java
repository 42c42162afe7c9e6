/*
 * Manual add form. It prefills a device name and UID from the intent, validates the name, UID and
 * password the user enters, broadcasts the camera details to this app's camera-info receiver, and
 * opens ScanAddInstructionActivity. The order in onCreate matters: initViews runs before
 * initValues, which toggles the scan button, and getDataFrom runs before findview, which copies
 * name and did into the fields. The QR button instead hands the typed name to the scan screen and
 * closes this one.
 */
package vstc.TOSG.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import org.json.JSONObject;

import vstc.TOSG.BaseApplication;
import vstc.TOSG.GlobalActivity;
import vstc.TOSG.activity.addcamera.HandAddGuideDialog;
import vstc.TOSG.activity.addcamera.HandaddInstructionActivity;
import vstc.TOSG.activity.addcamera.ScanAddInstructionActivity;
import vstc.TOSG.client.R;
import vstc.TOSG.data.LocalCameraData;
import vstc.TOSG.utils.MySharedPreferenceUtil;
import vstc.TOSG.utils.StringUtils;
import vstc.TOSG.utils.ToastUtils;
import vstc.TOSG.utilss.LogTools;

public class AHandAddCameraActivity extends GlobalActivity implements
		View.OnClickListener {

	private static final String TAG = "AHandAddCameraActivity";

	private Context mContext;
	private EditText et_name;
	private EditText et_pwd;
	private EditText et_did;
	private Button scan, ok;
	private RelativeLayout back;
	private String name; 
	private String did; 
	/**
	 * 65535 means unset; startAddCamera replaces it with 1 before sending.
	 */
	private int option = 65535;
	private Intent data;
	private String cameraNickName; // 摄像机昵称
	private int add_way;
	private HandAddGuideDialog handAddGuideDialog;
	private int guide_show_flag; // 引导页显示开关 0 显示 1 不显示
	private int mCameraType;
	/*** 提示操作按键 */
	private ImageView ahc_guide_h5_tv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_handadd_camera);
		BaseApplication.getInstance().addActivity(this);
		mContext = this;
		initViews();
		initValues();
		initListener();
		getDataFrom();
		findview();
	}

	private void initListener() {
		ahc_guide_h5_tv.setOnClickListener(this);
	}

	/**
	 * 初始化布局资源
	 */
	private void initViews() {
		scan = (Button) findViewById(R.id.two_code);
		ahc_guide_h5_tv = (ImageView) findViewById(R.id.ahc_guide_h5_tv);
	}

	private void initValues() {
		Intent intent = getIntent();
		mCameraType = intent.getIntExtra("camera_type", 0);
		guide_show_flag = intent.getIntExtra("guide_show_flag", 0);
		add_way = intent.getIntExtra("add_way", 1);
		// 1手动添加；2局域网搜索添加
		if (add_way == 1) {
			scan.setVisibility(View.VISIBLE);
		} else {
			scan.setVisibility(View.GONE);
		}
		handAddGuideDialog = new HandAddGuideDialog(mContext, mCameraType);
		// The guide dialog is shown only while the handadd_guide preference is still false.
		if (guide_show_flag == 0) { // 若不隐藏引导页,界面首次打开引导页
			if (!MySharedPreferenceUtil.getBoolean(mContext, "handadd_guide",
					false)) {
				handAddGuideDialog.showDialog();
			}
		}
	}

	private void getDataFrom() {
		Intent it = getIntent();
		cameraNickName = it.getStringExtra("name");
		did = it.getStringExtra("did");
		// A did longer than 45 characters is parsed as JSON. If it has ACT, DT and WiFi keys, the
		// ID is saved against DT in preferences, and ID replaces did when it passes uidFormat.
		// Parse errors are only logged, and did stays as received.
		if (!StringUtils.isEmpty(did) && did.length() > 45) {
			try {
				JSONObject obj = new JSONObject(did);
				if (obj.has("ACT") && obj.has("DT") && obj.has("WiFi")) {
					String jsonUID = obj.optString("ID");
					MySharedPreferenceUtil.saveModel(mContext,
							obj.optString("ID"), obj.optString("DT"));
					if (StringUtils.uidFormat(jsonUID)) {
						did = jsonUID;
					}
				}
			} catch (Exception e) {
				LogTools.d("AHandAddCameraActivity", "解析错误："
						+ e.toString());
			}
		}
		// 摄像机名称
		name = "IPcam";
		// 显示一个 100 以内未重复的名字
		for (int a = 1; a < 100; a++) {
			// Tries suffixes 1 to 99 and keeps the first name not already in use; for example,
			// with suffixes 1 and 2 taken, suffix 3 is chosen. If all are taken, or the type is
			// neither 0 nor 1, the name stays IPcam.
			if (mCameraType == 0) {
				if (!LocalCameraData
						.getCameraSameName(getString(R.string.net_carema) + a)) {
					name = getString(R.string.net_carema) + a;
					break;
				}
			} else if (mCameraType == 1) {
				if (!LocalCameraData.getCameraSameName(getString(R.string.net_doorname)
						+ a)) {
					name = getString(R.string.net_doorname) + a;
					break;
				}
			}
		}
		LogTools.e("name:" + name + ",did" + did);
		if (did != null) {
			did = did.toUpperCase();
		}
		LogTools.d(TAG, "摄像机名称：" + name + ",摄像机Uid：" + did);
	}

	private void findview() {
		et_name = (EditText) findViewById(R.id.editDevName);
		et_pwd = (EditText) findViewById(R.id.editPwd);
		et_did = (EditText) findViewById(R.id.editDID);
		// An incoming nickname wins unless it is empty; when it equals the generated name, both
		// branches set the same text.
		if (StringUtils.isEmpty(cameraNickName)) {
			et_name.setText(name);
		} else if (cameraNickName.equals(name)) {
			et_name.setText(name);
		} else {
			et_name.setText(cameraNickName);
		}
		et_did.setText(did);
		back = (RelativeLayout) findViewById(R.id.back);
		back.setOnClickListener(this);
		ok = (Button) findViewById(R.id.btnAdd);
		ok.setOnClickListener(this);
		scan.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.btnAdd:
			startAddCamera();
			break;
		case R.id.two_code:
			// The typed name goes to the scan screen so it survives the round trip, and this
			// screen finishes.
			cameraNickName = et_name.getText().toString().trim();
			Intent intent = new Intent(this, ATwoDimensionCodeScanActivity.class);
			intent.putExtra("cameraNickName", cameraNickName);
			startActivity(intent);
			finish();
			break;
		case R.id.ahc_guide_h5_tv:
			// 操作指引
			Intent intentInstruction = new Intent(mContext, HandaddInstructionActivity.class);
			startActivity(intentInstruction);
			break;
		default:
			break;
		}

	}

	private void startAddCamera() {
		// ff stays 1 while the checks pass. The checks run in order, and the first failure shows
		// its toast and skips the rest.
		int ff;
		String strDevName = et_name.getText().toString().trim();
		String et_uid = et_did.getText().toString().trim();
		LogTools.d("api", "输入的Uid：" + et_uid);
		if (et_uid != null) {
			et_uid = et_uid.toUpperCase();
		}
		LogTools.d("api", "转成大写后的Uid：" + et_uid);
		String strPwd = et_pwd.getText().toString().trim();
		// At most 64 cameras can be stored, so 64 or more already present blocks the add.
		if (LocalCameraData.listItems.size() >= 64) {
			ToastUtils.showToast(mContext, getString(R.string.add_camera_more64));
			ff = 0;
		} else {
			ff = 1;
			if (ff == 1) {
				if (strDevName.length() == 0) {
					ff = 0;
					ToastUtils.showToast(mContext, getString(R.string.input_camera_name));
				} else {
					ff = 1;
					if (ff == 1) {
						if (et_uid.length() == 0) {
							ff = 0;
							ToastUtils.showToast(mContext, getString(R.string.input_camera_id));
						} else {
							ff = 1;
							if (ff == 1) {
								if (strPwd.length() == 0) {
									ToastUtils.showToast(mContext, getString(R.string.pwd_no_empty));
									ff = 0;
								} else if (!LocalCameraData
										.CheckCameraID(getUID(et_uid))) {
									// Reached when CheckCameraID returns false for the stripped
									// UID. When the user came from LAN search (add_way 2), they
									// are also sent back to the instruction screen.
									ToastUtils.showToast(mContext, getString(R.string.add_netcamera_isexists));
									if (add_way == 2) {
										Intent it = new Intent(mContext,
												ScanAddInstructionActivity.class);
										it.putExtra("startTask", 1);
										it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP); 
										startActivity(it);
										finish();
									}
									ff = 0;
								} else if (!StringUtils.uidFormat(et_uid)) {
									ff = 0;
									ToastUtils.showToast(mContext, getString(R.string.uid_format_error));
								}
							}

						}
					}
				}
			}
		}

		if (ff == 1) {
			Intent in = new Intent();
			in.setAction("object.ipcam.client.camerainforeceiver");
			// setPackage limits delivery to receivers in this app.
			in.setPackage(getPackageName());
			if (option == 65535) {
				option = 1;
			}
			in.putExtra("camera_option", option);
			in.putExtra("camera_name", strDevName);
			// The UID is sent uppercased with hyphens and spaces removed, and the user name is
			// fixed as admin.
			in.putExtra("cameraid", getUID(et_uid));
			in.putExtra("camera_user", "admin");
			in.putExtra("camera_pwd", strPwd);
			sendBroadcast(in);
			Intent ii = new Intent(this, ScanAddInstructionActivity.class);
			ii.putExtra("startTask", 1);
			// CLEAR_TOP reuses an existing instruction screen and closes the activities above it.
			ii.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP); 
			startActivity(ii);
			finish();
		}
	}

	/**
	 * Drops every hyphen and space and keeps all other characters in order; for example, ABCD-123
	 * 456 becomes ABCD123456, and an empty string stays empty.
	 */
	public String getUID(String did) {
		String newDID = new String();
		for (int i = 0; i < did.length(); i++) {
			if (did.charAt(i) != '-' && did.charAt(i) != ' ')
				newDID += did.charAt(i);
		}
		return newDID;
	}

}

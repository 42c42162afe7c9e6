/*
 * Shows and edits the settings of one doorbell device by combining HTTP calls to a cloud API with
 * control packets sent through a bound SmartHomeService. onCreate builds the views first, and
 * initValues then reads the intent extras, derives the device uid and raw MAC bytes, binds the
 * service and fetches the three server-side switch states. When the service connects, a D1Check
 * packet starts an online probe handled by checkOnline, which retries and switches from LAN
 * broadcast to a remote host; on success it asks for the firmware version and then the sound data.
 * Network callbacks reach the UI through rHandler messages or runOnUiThread, and the shared fields
 * ip, port, isRemote and devMac decide where every later packet goes.
 */
package vstc.TOSG.smart;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import elle.home.database.OneDev;
import elle.home.hal.sdk.SmartHomeService;
import elle.home.protocol.D1ControlPacket;
import elle.home.protocol.OnRecvListener;
import elle.home.protocol.PacketCheck;
import elle.home.publicfun.DataExchange;

import java.net.InetAddress;
import java.net.UnknownHostException;

import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

import vstc.TOSG.GlobalActivity;
import vstc.TOSG.activity.alarmnotice.ClientNoticeActivity;
import vstc.TOSG.client.R;
import vstc.TOSG.db.LoginTokenDB;
import vstc.TOSG.dialog.CustomProgressDialog;
import vstc.TOSG.mk.door.PicDoorSoundSettingActivity;
import vstc.TOSG.mk.door.PicDoorUpdateActivity;
import vstc.TOSG.mk.widgts.VolSelectView;
import vstc.TOSG.net.okhttp.BaseCallback;
import vstc.TOSG.net.okhttp.OkHttpHelper;
import vstc.TOSG.net.okhttp.ParamsForm;
import vstc.TOSG.service.BridgeService;
import vstc.TOSG.smart.bellshare.TakePicDoorBellShareActivity;
import vstc.TOSG.smart.bellshare.TakePicDoorBellShareNewActivity;
import vstc.TOSG.utils.MySharedPreferenceUtil;
import vstc.TOSG.utils.ToastUtils;
import vstc.TOSG.utilss.LanguageUtil;
import vstc.TOSG.utilss.LogTools;
import vstc.TOSG.widgets.DeleteDialog;
import vstc.TOSG.widgets.common.SwitchOperateDialog;

/**
 * 
 * 可视门铃配置界面
 * 
 * 
 */
public class TakePicDoorBellSettingActivity extends GlobalActivity implements View.OnClickListener,
		CustomProgressDialog.OnTimeOutListener {

	private final String TAG = "TakePicDoorBellSettingActivity";

	private Context mContext;
	private RelativeLayout atd_back_relative;
	private TextView title, atd_name_tv, atds_share_relative_hint;
	private RelativeLayout atds_name_relative, atds_share_relative, atds_update_relative, atds_auto_relative;
	private LinearLayout atds_delete_linear;
	private ToggleButton atds_message_tb, atds_split_tb, atds_low_charge_tb;

	/**
	 * String form of the MAC, used instead of mac only when mac is 0 and this string has at least
	 * 32 characters.
	 */
	private String mac32 = "";
	private long mac;
	private Byte type;
	private String deviceName;
	private String uid;
	/**
	 * Read from the intent and only logged.
	 */
	private int state;
	private Byte ver;

	private OkHttpHelper okHttpHelper = OkHttpHelper.getInstance();
	private CustomProgressDialog cProgressDialog;
	private DeleteDialog deleteDialog;

	private String userid;
	private String from_user;
	// 微信推送状态
	private String pushState;
	// 分屏状态
	private String removeState;
	// 低电状态
	private String lowState;

	/**
	 * Message codes understood by rHandler; a message with any other what value falls into the
	 * handler's default branch.
	 */
	private final int SHOW_TOGGLE_STATE = 1000;
	private final int UPDATE_TOGGLE_STATE = 1001;
	private final int DIALOG_DISMISS = 1002;
	private final int PERMISSION_DENY = 1003;
	
	private LoginTokenDB loginDB;
	private String authkey;
	/**
	 * 0:微信推送;1:分屏切换;2:低电上报;标记去掉哪个开关时的操作　使其置为未选中状态
	 */
	private int toggleFlag = 0;
	private String version;

	private RelativeLayout d2_sound_type_layout;
	/**
	 * Index into door_bell_type reported by the device; stays -1 until getD2SoundData receives
	 * data.
	 */
	private int d2_sound = -1;
	private TextView d2_d2_sound_type_tv;
	public boolean isRemote;
	public InetAddress ip;
	public int port;
	/**
	 * Created in the instance initializer so it exists before onServiceConnected passes it to
	 * D1Check.
	 */
	private checkOnline mcheckOnline;
	public D1ControlPacket dControlPacket;
	/**
	 * Byte form of the MAC passed in every control packet and to the sound and update screens.
	 */
	private byte[] devMac;

	/**
	 * Volume as a 1-based level; VolSelectView works 0-based, so setVol adds 1 and the volume row
	 * subtracts 1 before showing it.
	 */
	private int d2_vol = 0;
	private RelativeLayout d2_vol_layout;
	private VolSelectView d2VolSelectView;

	/**
	 * Seven localized tone names, indexed by the sound id the device reports.
	 */
	private String[] door_bell_type = new String[7];

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_takepic_doorbell_setting);
		mContext = this;
		// initViews must run before initValues, which writes into the views it looks up.
		initViews();
		initValues();
		initListener();
	}

	private void initViews() {
		atd_back_relative = (RelativeLayout) findViewById(R.id.atd_back_relative);

		title = (TextView) findViewById(R.id.title);
		atd_name_tv = (TextView) findViewById(R.id.atd_name_tv);
		atds_share_relative_hint = (TextView) findViewById(R.id.atds_share_relative_hint);
		atds_name_relative = (RelativeLayout) findViewById(R.id.atds_name_relative);
		atds_share_relative = (RelativeLayout) findViewById(R.id.atds_share_relative);
		atds_update_relative = (RelativeLayout) findViewById(R.id.atds_update_relative);
		// Hidden until checkOnline receives a firmware version from the device.
		atds_update_relative.setVisibility(View.GONE);
		atds_auto_relative = (RelativeLayout) findViewById(R.id.atds_auto_relative);
		// Hidden until getD2SoundData receives at least two bytes from the device.
		findViewById(R.id.d2_setting_layout).setVisibility(View.GONE);
		atds_delete_linear = (LinearLayout) findViewById(R.id.atds_delete_linear);

		atds_message_tb = (ToggleButton) findViewById(R.id.atds_message_tb);
		atds_split_tb = (ToggleButton) findViewById(R.id.atds_split_tb);
		atds_low_charge_tb = (ToggleButton) findViewById(R.id.atds_low_charge_tb);

		d2_d2_sound_type_tv = (TextView) findViewById(R.id.d2_sound_type_tv);
		d2_sound_type_layout = (RelativeLayout) findViewById(R.id.d2_sound_type);
		d2_vol_layout = (RelativeLayout) findViewById(R.id.d2_sound_vol);
		d2VolSelectView = (VolSelectView) findViewById(R.id.mkvolselect);
		d2VolSelectView.setVolSelectViewCallBack(new VolSelectView.VolSelectViewCallBack() {

			@Override
			public void setVol(int i) {
				// The selector reports a 0-based position, so position 2 becomes volume 3; a
				// packet is sent only when the level changes, which skips repeated callbacks for
				// the same position.
				int vol = i + 1;
				if (d2_vol != vol) {
					d2_vol = vol;
					D1ControlPacket d1ControlPacket = new D1ControlPacket(ip, port);
					d1ControlPacket.setPacketRemote(isRemote);
					d1ControlPacket.setImportance(2);
					d1ControlPacket.D1setVol(devMac, D1ControlPacket.intToByteArrayOne(d2_vol), new OnRecvListener() {
						public void OnRecvData(final PacketCheck packetcheck) {
						}
					});
					autoBinder.addPacketToSend(d1ControlPacket);
				}
			}
		});
	}

	@SuppressLint("SetJavaScriptEnabled") private void initValues() {

		userid = MySharedPreferenceUtil.getString(TakePicDoorBellSettingActivity.this, "userid",
				"");
		loginDB = new LoginTokenDB(getApplicationContext());
		loginDB.open();
		// The token from the last login of the stored account; every HTTP request below sends it
		// with userid.
		authkey = loginDB.getLastLoginToken("dralenex",
				MySharedPreferenceUtil.getString(this, "accountname", ""));
		loginDB.close();
		
		// 从前面界面传递的参数
		Intent intent = getIntent();
		deviceName = intent.getStringExtra("name");
		mac = intent.getLongExtra("mac", 0);
		type = intent.getByteExtra("type", (byte) 0);
		state = intent.getIntExtra("state", 0);
		ver = intent.getByteExtra("ver", (byte) 0);
		mac32 = intent.getStringExtra("mac32");

		// Type 68 gets its own title here and its own share screen in onClick.
		if (type.byteValue() == 68) {
			title.setText(R.string.picsmoke);
			atds_auto_relative.setVisibility(View.GONE);
		} else {
			if (LanguageUtil.isLunarSetting()) {
				atds_auto_relative.setVisibility(View.GONE);
			} else {
				atds_auto_relative.setVisibility(View.GONE);
			}
		}
		try {
			ip = InetAddress.getByName("255.255.255.255");
		} catch (UnknownHostException e) {
			e.printStackTrace();
		}
		isRemote = false;
		port = 5880;
		// Example: mac 123456, type 5, ver 1 gives uid "123456#5#1" and an eight-byte devMac from
		// longToEightByte; with mac 0 and a 32-character mac32, the string itself replaces the
		// number.
		if (mac == 0 && mac32 != null && mac32.length() >= 32) {
			uid = mac32 + "#" + type + "#" + ver;
			devMac = DataExchange.dbStringToBytesNoSpace(mac32);
		} else {
			uid = mac + "#" + type + "#" + ver;
			devMac = DataExchange.longToEightByte(mac);
		}
		// The stored value under the uid key is compared with the current userid to decide whether
		// sharing is offered.
		from_user = MySharedPreferenceUtil.getString(TakePicDoorBellSettingActivity.this, uid, "");
		LogTools.d(TAG, "deviceName:" + deviceName + ",mac:" + mac + ",type:" + type + ",ver:" + ver
				+ ",state:" + state + ",from_user:" + from_user);
		atd_name_tv.setText(deviceName);

		deleteDialog = new DeleteDialog(mContext);
		LogTools.d(TAG, "用户userid：" + userid + ",from_user:" + from_user);

		// 不是当前用户隐藏分享按钮
		if (!userid.equals(from_user)) {
			atds_share_relative.setVisibility(View.GONE);
			atds_share_relative_hint.setVisibility(View.GONE);
		}

		// getD1Info calls startProgressDialog again, which reuses this dialog because one is
		// created only while the field is null.
		startProgressDialog();

		Intent bindIntent = new Intent(this, SmartHomeService.class);
		// Binding is asynchronous; autoBinder and the online probe are set up later in
		// onServiceConnected.
		bindService(bindIntent, connection, Context.BIND_AUTO_CREATE);

		door_bell_type[0] = getResources().getString(R.string.door_tone_default_type);
		door_bell_type[1] = getResources().getString(R.string.door_tone_chime_type);
		door_bell_type[2] = getResources().getString(R.string.door_tone_alise_type);
		door_bell_type[3] = getResources().getString(R.string.door_tone_march_type);
		door_bell_type[4] = getResources().getString(R.string.door_tone_canon_type);
		door_bell_type[5] = getResources().getString(R.string.door_tone_polka_type);
		door_bell_type[6] = getResources().getString(R.string.door_tone_adeline_type);
		getD1Info();
	}

	/* 获取服务器的D1信息 */
	private void getD1Info() {
		// Result codes branch as follows: 200 fills the three switch states, 601 offers a
		// sign-out, 550 re-registers the device through PERMISSION_DENY, and anything else is
		// reported by rHandler's default branch. onFailure only logs, so the progress dialog then
		// closes by its 5000 ms timeout.
		LogTools.d("api", "获取的门铃ver:" + ver);
		startProgressDialog();
		String rParams = ParamsForm.getD1DeviceDatasParams(authkey, userid, uid);
		LogTools.d("api", "获取设备相关信息 -- rParams:" + rParams);
		okHttpHelper.post("https://api.vendor.example/device/D1/show", rParams, new BaseCallback() {
			@Override
			public void onFailure(Request request, Exception e) {
				LogTools.d("api", "获取设备相关信息 -- onFailure");
			}

			@Override
			public void onResponse(final int code, final String json) {
				LogTools.d("api", "获取设备相关信息 code:" + code + ",json:" + json);
				switch (code) {
				case 200:
					// The dialog and the toggles are changed through rHandler instead of directly
					// in this callback.
					rHandler.sendEmptyMessage(DIALOG_DISMISS);
					try {
						JSONObject jsonObject = new JSONObject(json);
						// getString throws when a key is absent, which skips SHOW_TOGGLE_STATE and
						// leaves the toggles as they were.
						pushState = jsonObject.getString("pushState");
						removeState = jsonObject.getString("removeState");
						lowState = jsonObject.getString("lowPower");
						rHandler.sendEmptyMessage(SHOW_TOGGLE_STATE);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					break;
				case 601:
					rHandler.sendEmptyMessage(DIALOG_DISMISS);
					// Confirming deletes every local device row and then signs out.
					new SwitchOperateDialog(mContext).showDialog(1, new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							OneDev oneDev = new OneDev();
							oneDev.delFromDatabaseAll(mContext);
							BridgeService.SignOut(mContext, true);
						}
					});
					break;
				case 550:
					rHandler.sendEmptyMessage(PERMISSION_DENY);
					break;
				default:
					// obtainMessage leaves what at 0, which matches none of the constants, so
					// rHandler shows the code and body through its default branch.
					Message msg = rHandler.obtainMessage();
					Bundle b = new Bundle();
					b.putInt("code", code);
					b.putString("json", json);
					msg.setData(b);
					msg.sendToTarget();
					break;
				}
			}
		});

	}

	private void getD2SoundData() {

		// The packet is built and queued on a separate thread; the reply callback moves to the UI
		// thread before touching views.
		new Thread() {
			public void run() {
				super.run();
				D1ControlPacket d1ControlPacket = new D1ControlPacket(ip, port);
				d1ControlPacket.setPacketRemote(isRemote);
				d1ControlPacket.setImportance(2);
				d1ControlPacket.D1getdata(devMac, new OnRecvListener() {
					public void OnRecvData(final PacketCheck packetcheck) {
						// The reply carries volume in byte 0 and tone index in byte 1, so shorter
						// replies are ignored and the D2 section stays hidden.
						if (packetcheck != null && packetcheck.xdata != null && packetcheck.xdata.length >= 2) {
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									findViewById(R.id.d2_setting_layout).setVisibility(View.VISIBLE);
									// byteToInt reads the byte as unsigned, so a raw byte of -1
									// becomes 255 instead of a negative level.
									d2_vol = byteToInt(packetcheck.xdata[0]);
									d2_sound = byteToInt(packetcheck.xdata[1]);
									// Indexes of 7 or more have no tone name, so the label keeps
									// its previous text.
									if (d2_sound < door_bell_type.length) {
										d2_d2_sound_type_tv.setText("" + door_bell_type[d2_sound]);
									}
								}
							});

						}
					}

				});
				autoBinder.addPacketToSend(d1ControlPacket);
			}
		}.start();
	}

	public int byteToInt(byte b) {
		// Masking with 0xff maps a signed byte to 0..255.
		return b & 0xff;
	}

	private void uploadToService() {
		// Registers the device with the server under uid as type "D1"; this runs when the D1 info
		// request answers 550.
		String rParams = ParamsForm.getAddDeviceParams(authkey, userid, deviceName, uid, "abcdef", "D1", "");
		LogTools.d("api", "上传到服务器 -- rParams:" + rParams);
		okHttpHelper.post("https://api.vendor.example/device/add", rParams, new BaseCallback() {
			@Override
			public void onFailure(Request request, Exception e) {
				LogTools.d("api", "上传到服务器 -- onFailure");
			}

			@Override
			public void onResponse(int code, final String json) {
				LogTools.d("api", "上传到服务器  -- code:" + code + ",json:" + json);
				switch (code) {
				case 200:
					try {
						JSONObject jsonDevInfo = new JSONObject(json);
						// On 200 the returned device_mark is stored per userid; other codes are
						// ignored, and a parse failure is only printed.
						String mark = jsonDevInfo.optString("device_mark");
						MySharedPreferenceUtil.saveDeviceMark(TakePicDoorBellSettingActivity.this, userid, mark);
						break;
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		});
	}

	private void initListener() {
		atd_back_relative.setOnClickListener(this);
		atds_name_relative.setOnClickListener(this);
		atds_share_relative.setOnClickListener(this);
		atds_delete_linear.setOnClickListener(this);
		atds_update_relative.setOnClickListener(this);
		atds_auto_relative.setOnClickListener(this);
		atds_message_tb.setOnClickListener(this);
		atds_split_tb.setOnClickListener(this);
		atds_low_charge_tb.setOnClickListener(this);
		d2_sound_type_layout.setOnClickListener(this);
		d2_vol_layout.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		String macS;
		// Same choice between mac32 and mac as the uid in initValues; this string form goes to the
		// rename, share and delete screens.
		if (mac == 0 && mac32 != null && mac32.length() >= 32) {
			macS = mac32;
		} else {
			macS = mac + "";
		}
		switch (v.getId()) {
		case R.id.atd_back_relative:
			finish();
			break;
		case R.id.atds_name_relative:
			Intent intent = new Intent(this, DevInfoReNameActivity.class);
			intent.putExtra("mac", macS);
			intent.putExtra("devname", deviceName);
			intent.putExtra("type", type);
			intent.putExtra("ver", ver);
			LogTools.d(TAG, "mac:" + macS + "devname:" + deviceName + "type:" + type + "ver:" + ver);
			// Request code 1005 is handled in onActivityResult, which shows and keeps the new
			// name.
			startActivityForResult(intent, 1005);
			break;
		case R.id.atds_message_tb:// 微信推送
			toggleFlag = 0;
			// A click has already flipped the button, so it is set back to the state shown before
			// and the opposite value is requested; the switch flips only after the server answers
			// 200. Example: pushState "1" resets the button to checked and sends "0", and on
			// success the handler unchecks it and stores "0". A null state takes the else branch
			// and requests "1".
			if (pushState != null && (pushState.equals("null") || pushState.equals("1"))) {
				atds_message_tb.setChecked(true);
				updateConfigurationInfo("0", removeState, lowState, toggleFlag);
			} else {
				atds_message_tb.setChecked(false);
				updateConfigurationInfo("1", removeState, lowState, toggleFlag);
			}
			break;
		case R.id.atds_split_tb:// 分屏开关
			toggleFlag = 1;
			if (removeState != null && (removeState.equals("null") || removeState.equals("1"))) {
				atds_split_tb.setChecked(true);
				updateConfigurationInfo(pushState, "0", lowState, toggleFlag);
			} else {
				atds_split_tb.setChecked(false);
				updateConfigurationInfo(pushState, "1", lowState, toggleFlag);
			}
			break;
		case R.id.atds_low_charge_tb:// 低电开关
			toggleFlag = 2;
			if (lowState != null && (lowState.equals("null") || lowState.equals("1"))) {
				atds_low_charge_tb.setChecked(true);
				updateConfigurationInfo(pushState, removeState, "0", toggleFlag);
			} else {
				atds_low_charge_tb.setChecked(false);
				updateConfigurationInfo(pushState, removeState, "1", toggleFlag);
			}
			break;
		case R.id.atds_share_relative:
			Intent intentTakepic = new Intent();
			// The share screen is chosen by device type; a result of RESULT_OK under request code
			// 1009 closes this screen.
			if (type.byteValue() == 68) {// 根据类型，选择不同的共享界面
				intentTakepic.setClass(mContext, TakePicDoorBellShareNewActivity.class);
			} else {
				intentTakepic.setClass(mContext, TakePicDoorBellShareActivity.class);
			}
			intentTakepic.putExtra("takepicName", deviceName);
			intentTakepic.putExtra("mac", macS);
			intentTakepic.putExtra("type", type);
			intentTakepic.putExtra("ver", ver);
			startActivityForResult(intentTakepic, 1009);
			break;
		case R.id.atds_auto_relative:
			Intent intent1 = new Intent(mContext, ClientNoticeActivity.class);
			startActivity(intent1);
			break;
		case R.id.d2_sound_type:
			Intent intentSound = new Intent(this, PicDoorSoundSettingActivity.class);
			// Passing devMac, port and isRemote lets the sound screen reach the device over the
			// same route as this one.
			intentSound.putExtra("mac", devMac);
			intentSound.putExtra("port", port);
			intentSound.putExtra("isRemote", isRemote);
			intentSound.putExtra("sound_type", door_bell_type);
			intentSound.putExtra("soundId", d2_sound);

			startActivityForResult(intentSound, 1001);
			break;
		case R.id.d2_sound_vol:
			// The selector is 0-based, so volume 3 shows as position 2.
			d2VolSelectView.setProgress(d2_vol - 1);
			d2VolSelectView.showSubView(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Confirming writes the current volume and tone as one two-byte record, then
					// hides the selector.
					D1ControlPacket d1ControlPacket = new D1ControlPacket(ip, port);
					d1ControlPacket.setPacketRemote(isRemote);
					d1ControlPacket.setImportance(2);
					byte[] sound_data = new byte[2];
					sound_data[0] = (byte) d2_vol;
					sound_data[1] = (byte) d2_sound;
					d1ControlPacket.saveSoundData(devMac, sound_data, new OnRecvListener() {
						public void OnRecvData(final PacketCheck packetcheck) {
						}
					});

					autoBinder.addPacketToSend(d1ControlPacket);
					d2VolSelectView.setVisibility(View.GONE);

				}
			});
			d2VolSelectView.setVisibility(View.VISIBLE);
			break;
		case R.id.atds_update_relative:
			Intent intentUpdate = new Intent(this, PicDoorUpdateActivity.class);
			intentUpdate.putExtra("mac", devMac);
			intentUpdate.putExtra("isRemote", isRemote);
			intentUpdate.putExtra("port", port);
			intentUpdate.putExtra("current_version", version);
			// A result of RESULT_OK under request code 1002 closes this screen.
			startActivityForResult(intentUpdate, 1002);
			break;
		case R.id.atds_delete_linear:
			deleteDialog.showDialog(deviceName, macS, authkey, userid, uid);
			break;
		}
	}

	/**
	 * 修改配置信息
	 * 
	 * @param pushState
	 *            微信推送状态
	 * @param removeState
	 *            分屏状态
	 * @param lowState
	 *            低电状态
	 * @param flag
	 *            标记去掉哪个开关时的操作
	 */
	private void updateConfigurationInfo(String pushState, String removeState, String lowState, final int flag) {
		// A missing or "null" state is sent as "1", so each request carries all three values;
		// example: null, "0", "null" becomes "1", "0", "1".
		if (pushState == null || pushState.equals("null")) {
			pushState = "1";
		}
		if (removeState == null || removeState.equals("null")) {
			removeState = "1";
		}
		if (lowState == null || lowState.equals("null")) {
			lowState = "1";
		}
		String rParams = ParamsForm.getUpdateD1DeviceDatasParams(authkey, userid, uid, pushState, removeState, lowState);
		okHttpHelper.post("https://api.vendor.example/device/D1/update", rParams, new BaseCallback() {
			@Override
			public void onFailure(Request request, Exception e) {
				LogTools.d(TAG, "更新门铃配置信息 -- onFailure");
			}

			@Override
			public void onResponse(int code, final String json) {
				LogTools.d(TAG, " 更新信息 code:" + code + ",json:" + json);
				switch (code) {
				case 200:
					// The handler flips the switch chosen by the toggleFlag field, which onClick
					// sets before calling this method.
					rHandler.sendEmptyMessage(UPDATE_TOGGLE_STATE);
					break;
				case 550:
					// Unlike getD1Info, a 550 here only shows a toast and does not re-register the
					// device.
					ToastUtils.showToast(mContext, "Permission denied");
					break;
				default:
					Message msg = rHandler.obtainMessage();
					Bundle b = new Bundle();
					b.putInt("code", code);
					b.putString("json", json);
					msg.setData(b);
					msg.sendToTarget();
					break;
				}

			}
		});
	}

	/**
	 * Created with the no-argument constructor while the activity is built, so messages run on the
	 * main thread; dispatchMessage is overridden, so handleMessage is never reached.
	 */
	protected Handler rHandler = new Handler() {

		public void dispatchMessage(android.os.Message msg) {
			switch (msg.what) {
			case SHOW_TOGGLE_STATE:
				// Same rule as onClick: "null" or "1" means on, any other value means off.
				if (pushState.equals("null") || pushState.equals("1")) {
					atds_message_tb.setChecked(true);
				} else {
					atds_message_tb.setChecked(false);
				}
				if (removeState.equals("null") || removeState.equals("1")) {
					atds_split_tb.setChecked(true);
				} else {
					atds_split_tb.setChecked(false);
				}
				if (lowState.equals("null") || lowState.equals("1")) {
					atds_low_charge_tb.setChecked(true);
				} else {
					atds_low_charge_tb.setChecked(false);
				}
				break;
			case UPDATE_TOGGLE_STATE:
				// Flips the switch that was clicked and records its new value, so the next click
				// requests the opposite.
				if (toggleFlag == 0) {
					if (atds_message_tb.isChecked()) {
						atds_message_tb.setChecked(false);
						pushState = "0";
					} else {
						atds_message_tb.setChecked(true);
						pushState = "1";
					}

				} else if (toggleFlag == 1) {
					if (atds_split_tb.isChecked()) {
						atds_split_tb.setChecked(false);
						removeState = "0";
					} else {
						atds_split_tb.setChecked(true);
						removeState = "1";
					}

				} else if (toggleFlag == 2) {
					if (atds_low_charge_tb.isChecked()) {
						atds_low_charge_tb.setChecked(false);
						lowState = "0";
					} else {
						atds_low_charge_tb.setChecked(true);
						lowState = "1";
					}

				}
				break;
			// 关闭对话框
			case DIALOG_DISMISS:
				stopProgressDialog();
				break;
			case PERMISSION_DENY:
				uploadToService();
				break;
			default:
				// Only the generic error path puts code and json in the bundle; both are passed to
				// showRequestLog.
				Bundle b = msg.getData();
				int code = b.getInt("code");
				String json = b.getString("json");
				ToastUtils.showRequestLog(mContext, code, json);
				break;
			}
		};
	};

	private void startProgressDialog() {
		if (cProgressDialog == null) {
			// Created once and reused; after 5000 ms the dialog calls onTimeOut, which closes it.
			cProgressDialog = CustomProgressDialog.createDialog(mContext, 5000, this);
		}

		cProgressDialog.show();
	}

	private void stopProgressDialog() {
		if (cProgressDialog != null && cProgressDialog.isShowing()) {
			cProgressDialog.dismiss();
			// Clearing the field makes the next startProgressDialog build a fresh dialog.
			cProgressDialog = null;
		}
	}

	@Override
	public void onTimeOut(Dialog dialog) {
		stopProgressDialog();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		boolean isResultOk = (RESULT_OK == resultCode) ? true : false;
		switch (requestCode) {
		case 1001:
			if (isResultOk) {
				// The sound screen returns the chosen tone index; when it also reports saveFinish,
				// the tone is written to the device together with the current volume.
				d2_sound = data.getIntExtra("soundId", 0);
				d2_d2_sound_type_tv.setText("" + door_bell_type[d2_sound]);
				if (data.getBooleanExtra("saveFinish", false)) {
					D1ControlPacket d1ControlPacket = new D1ControlPacket(ip, port);
					d1ControlPacket.setPacketRemote(isRemote);
					d1ControlPacket.setImportance(2);
					byte[] sound_data = new byte[2];
					sound_data[0] = (byte) d2_vol;
					sound_data[1] = (byte) d2_sound;
					d1ControlPacket.saveSoundData(devMac, sound_data, new OnRecvListener() {
						public void OnRecvData(final PacketCheck packetcheck) {
						}
					});

					autoBinder.addPacketToSend(d1ControlPacket);
				}
			}
			break;
		case 1002:
			if (isResultOk) {
				finish();
			}
			break;
		case 1005:
			if (isResultOk) {
				String name = data.getStringExtra("name");
				atd_name_tv.setText(name);
				deviceName = name;
			}
			break;

		case 1009:
			if (isResultOk) {
				finish();
			}
			break;
		default:
			break;
		}
	}

	public SmartHomeService.AutoBinder autoBinder;
	private ServiceConnection connection = new ServiceConnection() {

		@Override
		public void onServiceDisconnected(ComponentName name) {
			autoBinder = null;
		}

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			autoBinder = (SmartHomeService.AutoBinder) service;
			// The first check goes to the LAN broadcast address; mcheckOnline handles the reply
			// and any retries.
			dControlPacket = new D1ControlPacket(ip, port);
			dControlPacket.setPacketRemote(isRemote);
			dControlPacket.setImportance(2);
			dControlPacket.D1Check(devMac, mcheckOnline);
			autoBinder.addPacketToSend(dControlPacket);
		}
	};

	/**
	 * Tracing checkOnlineTime on no reply: at 0, 1 and 2 the check is resent over LAN; at 3 the
	 * destination becomes the remote host on port 30002 with isRemote set; 4, 5 and 6 resend
	 * remotely; at 7 the probe stops. That makes four LAN and four remote checks. A reply asks for
	 * the firmware version instead.
	 */
	class checkOnline extends OnRecvListener {

		@Override
		public void OnRecvData(final PacketCheck packetcheck) {
			super.OnRecvData(packetcheck);
			if (packetcheck == null) {

				// 局域网多次检测失败后改为远程连接
				if (checkOnlineTime == 3) {
					try {
						ip = InetAddress.getByName("control-reg.vendor.example");
						port = 30002;
						isRemote = true;
					} catch (UnknownHostException e) {
						e.printStackTrace();
					}

					// A new packet is built because the destination is fixed when a packet is
					// constructed.
					dControlPacket = new D1ControlPacket(ip, port);
					dControlPacket.setPacketRemote(isRemote);

				} else if (checkOnlineTime > 6) {
					return;
				}
				checkOnlineTime++;
				dControlPacket.D1Check(devMac, mcheckOnline);
				autoBinder.addPacketToSend(dControlPacket);

			} else {
				dControlPacket = new D1ControlPacket(ip, port);
				dControlPacket.setPacketRemote(isRemote);
				// A missing version reply hides the update row; a reply stores the version text,
				// shows the row and loads the sound data; the progress dialog closes in both
				// cases.
				dControlPacket.D1Version(devMac, new OnRecvListener() {

					@Override
					public void OnRecvData(final PacketCheck packetcheck) {
						if (packetcheck == null) {
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									atds_update_relative.setVisibility(View.GONE);
								}
							});

						} else {
							// The version bytes are turned into text with the platform default
							// charset; this value is passed to the update screen.
							version = new String(packetcheck.xdata);
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									getD2SoundData();
									atds_update_relative.setVisibility(View.VISIBLE);
								}
							});

						}
						rHandler.sendEmptyMessage(DIALOG_DISMISS);
					}

				});
				autoBinder.addPacketToSend(dControlPacket);
			}
		}

	}

	private checkOnline mcheckOnlineInit = null;

	{
		// Instance initializers run before onCreate, so the listener is ready before the service
		// can connect.
		mcheckOnline = new checkOnline();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// A value above 6 makes any later no-reply callback return without sending another check.
		checkOnlineTime = 7;

		unbindService(connection);
	}

	/**
	 * Retry counter shared by all checkOnline callbacks; it is never reset after a reply.
	 */
	private int checkOnlineTime = 0;
}

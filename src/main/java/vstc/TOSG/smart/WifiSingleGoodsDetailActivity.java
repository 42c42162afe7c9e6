/*
 * Shows the details of one device passed in the "dev" extra and lets the user rename, reconfigure,
 * share, reset or delete it. onCreate loads the type 0x31 devices into gridDevItems, then
 * initViews picks the title, icon and visible buttons by device type and posts a device-info
 * request; through rHandler, its reply replaces the MAC line with a version string. Resets go out
 * as a broadcast packet through the bound AutoService. Deletes go to an HTTP endpoint whose reply
 * becomes a DELETE_SUCCESS or DELETE_FAILURE message, and rHandler does the local clean-up and
 * finishes with RESULT_OK. Dialog buttons, the adapter and the handler all read and change the
 * shared dev, mac and dialog fields.
 */
package vstc.TOSG.smart;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.smartlife.dao.SceneDao;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.exception.DbException;
import com.mirobex.smartdevice.Device.SmartDevice;
import com.mirobex.smartdevice.SmartDeviceManager;

import elle.home.database.DevLocationInfo;
import elle.home.database.HelperBenond;
import elle.home.database.OneDev;
import elle.home.partactivity.ConfigWifiActivity;
import elle.home.protocol.BasicPacket;
import elle.home.protocol.OnRecvListener;
import elle.home.protocol.PacketCheck;
import elle.home.publicfun.DataExchange;
import elle.home.publicfun.PublicDefine;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import okhttp3.Request;

import org.json.JSONObject;

import vstc.TOSG.GlobalActivity;
import vstc.TOSG.client.InfraBrandListActivity;
import vstc.TOSG.client.R;
import vstc.TOSG.data.LoginData;
import vstc.TOSG.db.LoginTokenDB;
import vstc.TOSG.net.okhttp.BaseCallback;
import vstc.TOSG.net.okhttp.OkHttpHelper;
import vstc.TOSG.net.okhttp.ParamsForm;
import vstc.TOSG.service.AutoService;
import vstc.TOSG.smart.bellshare.TakePicDoorBellShareActivity;
import vstc.TOSG.utils.MySharedPreferenceUtil;
import vstc.TOSG.utils.StringUtils;
import vstc.TOSG.utils.ToastUtils;
import vstc.TOSG.utilss.LogTools;
import vstc.TOSG.widgets.recordsliderview.utils.JSONUtils;

public class WifiSingleGoodsDetailActivity extends GlobalActivity {
	public final String TAG = "WifiSingleGoodsDetailActivity";
	private TextView title_name_info;
	private TextView title_name_mac;
	private TextView title_type_info;
	private ListView mInfraListView;
	private TextView info1, info2, info3, info4;
	private TextView resetTextView;
	private ImageView addlogo;
	private DevLocationInfo locatInfo;
	private List<OneDev> oneDevs;
	private String userName, password, userid, authkey,smartType;
    private LoginTokenDB loginDB;


	private Context mContext;
	/**
	 * Set in onDestroy so that a failed device-info request stops rescheduling itself once the
	 * screen is gone.
	 */
	private boolean destroyed;
	/**
	 * Device from the "dev" extra; the list click overwrites its type and name before passing it
	 * on, and onResume updates its name after a rename.
	 */
	private OneDev dev;
	/**
	 * mac holds dev.mac as a decimal string (mac 255 gives "255") and is the key for local
	 * database lookups and deletes; devname is the intent extra, used only when dev.devname is
	 * null.
	 */
	private String mac, devname;
	private boolean isZigbeeDev;

	public WifiSingleGoodsDetailActivity() {
		super();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wifi_singlegoods_detail);
		mContext = this;
		addlogo = (ImageView) findViewById(R.id.itemlogo);
		backbtn = (ImageButton) findViewById(R.id.title_btn_left);
		resetTextView = (TextView) findViewById(R.id.text_reset);
		TextView btndel = (TextView) findViewById(R.id.textView1);
		mInfraListView = (ListView) findViewById(R.id.list_infra);
		// addData must run before initViews, because the type 48 branch there checks whether
		// gridDevItems is empty to decide whether to show the divider line.
		addData();
		mInfraListView.setAdapter(new infraAdapter());

		// Vibrates on press and closes the screen on release or cancel; returning true consumes
		// the event, so no click is delivered to the button.
		backbtn.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					PublicDefine.vibratorNormal(mContext);
				} else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
					finish();
				}
				return true;
			}

		});

		initViews();

        loginDB = new LoginTokenDB(getApplicationContext());

		// Binding is asynchronous: autoBinder stays null until onServiceConnected runs, and
		// sendResetPackage needs it to be set by then.
		Intent bindIntent = new Intent(this, AutoService.class);
		bindService(bindIntent, connection, BIND_AUTO_CREATE);



		btndel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onDelClick(v);
			}
		});
	}

	@SuppressLint("NewApi")
	private void initViews() {

		dev = (OneDev) getIntent().getSerializableExtra("dev");
		// did is the MAC in upper-case hex without padding (mac 255 gives "FF"); it is the key
		// used to look the device up in SmartDeviceManager.
		String did=Long.toHexString(dev.mac).toUpperCase();

		devname = getIntent().getStringExtra("devname");
		title_name_info = (TextView) findViewById(R.id.title_name_info);
		title_name_info.setText(dev.devname);
		title_name_mac = (TextView) findViewById(R.id.title_name_mac);
		mac = "" + dev.mac;

		{
			// Queues the first device-info request through rHandler; on a failed reply the handler
			// keeps retrying every 2000 ms.
			Message mMessage = new Message();
			Bundle b2 = new Bundle();
			b2.putString("did", did);
			mMessage.setData(b2);
			mMessage.what = DEVICE_INFO_GET;
			rHandler.sendMessage(mMessage);
		}



		title_type_info = (TextView) findViewById(R.id.title_type_info);

		final ImageView img = (ImageView) findViewById(R.id.line);

		// Types 16, 32, 80, 48 and 49 show the formatted MAC and hide sharing. The two negative
		// types show no MAC, hide Wi-Fi config and reset, and show sharing. Any other type keeps
		// the layout defaults.
		switch (dev.type) {
		case 16:
			title_name_mac.setText(DataExchange.dbBytesToString(DataExchange.longToEightByte(dev.mac)));
			title_type_info.setText(R.string.title_type_info_plug);
			addlogo.setBackgroundResource(R.drawable.smartlife_main_plug);
			findViewById(R.id.btn_share).setVisibility(View.GONE);

			break;
		case 32:
			title_name_mac.setText(DataExchange.dbBytesToString(DataExchange.longToEightByte(dev.mac)));
			title_type_info.setText(R.string.title_type_info_light);
			addlogo.setBackgroundResource(R.drawable.smartlife_main_light);
			findViewById(R.id.btn_share).setVisibility(View.GONE);

			break;
		case -96:
			title_name_mac.setText("");
			title_type_info.setText(R.string.title_type_info_light);
			addlogo.setBackgroundResource(R.drawable.smartlife_main_light);
			findViewById(R.id.btn_config).setVisibility(View.GONE);
			findViewById(R.id.btn_reset).setVisibility(View.GONE);
			findViewById(R.id.btn_share).setVisibility(View.VISIBLE);

			break;
		case -112:
			title_name_mac.setText("");
			title_type_info.setText(R.string.title_type_info_plug);
			addlogo.setBackgroundResource(R.drawable.smartlife_main_plug);
			findViewById(R.id.btn_config).setVisibility(View.GONE);
			findViewById(R.id.btn_reset).setVisibility(View.GONE);
			findViewById(R.id.btn_share).setVisibility(View.VISIBLE);

			break;
		case 80:
			title_name_mac.setText(DataExchange.dbBytesToString(DataExchange.longToEightByte(dev.mac)));
			title_type_info.setText(R.string.title_type_info_curtain);
			addlogo.setBackgroundResource(R.drawable.smartlife_main_curtain);
			findViewById(R.id.btn_share).setVisibility(View.GONE);

			break;
		case 48:
			title_name_mac.setText(DataExchange.dbBytesToString(DataExchange.longToEightByte(dev.mac)));
			title_type_info.setText(R.string.title_type_info_infra);
			addlogo.setBackgroundResource(R.drawable.smartlife_main_infra);
			findViewById(R.id.btn_share).setVisibility(View.GONE);
			// Only type 48 shows the list of type 0x31 entries that addData loaded.
			mInfraListView.setVisibility(View.VISIBLE);
			final View textHint = findViewById(R.id.infra_hint);
			if (gridDevItems.size() != 0) {
				img.setVisibility(View.VISIBLE);
			}
			textHint.setVisibility(View.VISIBLE);
			resetTextView.setText(R.string.smartlife_infra_hint7);
			break;
		case 49:
			title_name_mac.setText(DataExchange.dbBytesToString(DataExchange.longToEightByte(dev.mac)));
			title_type_info.setText(R.string.title_type_info_infraair);
			addlogo.setBackgroundResource(R.drawable.smartlife_main_infra);
			findViewById(R.id.btn_share).setVisibility(View.GONE);
			final View wifiSettingView = findViewById(R.id.btn_config);
			final View wifiSettingReset = findViewById(R.id.btn_reset);
			final View img3 = findViewById(R.id.img3);
			final View img2 = findViewById(R.id.img2);
			// Type 49 cannot be configured or reset from this screen, so those buttons and their
			// divider images are hidden.
			wifiSettingView.setVisibility(View.GONE);
			wifiSettingReset.setVisibility(View.GONE);

			img2.setVisibility(View.GONE);
			img3.setVisibility(View.GONE);
			resetTextView.setText(R.string.smartlife_infra_hint7);
			break;
		default:
			break;

		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		destroyed = true;
		// Drops any queued retry; a request already in flight can still answer, but its failure
		// branch checks destroyed and will not reschedule.
		rHandler.removeMessages(DEVICE_INFO_GET);
		unbindService(connection);
	}

	/**
	 * Falls back through stored sources for the user name: the saved login, then the QQ name, then
	 * the Sina name, and finally "test". For example, with no saved login and no QQ name the
	 * lookup yields "qq", which moves on to the Sina lookup.
	 */
	public void setUserPwd() {
		userName = LoginData.getUserInfoPwdShare(this, "username");
		password = LoginData.getUserInfoPwdShare(this, "userpwd");
		if (userName == null) {
			userName = MySharedPreferenceUtil.getString(this, "qq_name", "qq");
		}
		if (userName.equals("qq")) {
			userName = MySharedPreferenceUtil.getString(this, "sina_name", "sina");
		}
		if (userName.equals("sina")) {
			userName = "test";
		}

	}

	/**
	 * Rebuilds gridDevItems from the local device list. It keeps only type 0x31 devices whose
	 * camera user name matches userName, and each entry is a map with "type", "devname" and "mac".
	 */
	public void addData() {
		locatInfo = new DevLocationInfo(this);
		oneDevs = locatInfo.getAllDev(this);
		// Removing through the iterator lets the list be filtered while it is walked without a
		// ConcurrentModificationException.
		for (Iterator<OneDev> it = oneDevs.iterator(); it.hasNext();) {
			OneDev dev = it.next();
			if (dev.type != (byte) 0x31)
				it.remove();
		}
		setUserPwd();
		// Cleared first so that repeated calls do not duplicate entries.
		gridDevItems.clear();

		for (int i = 0; i < oneDevs.size() && userName != null; i++) {
			if (oneDevs.get(i).getCameraUserName().equals(userName)) {
				System.out.println("--------------");
				HashMap<String, Object> map = new HashMap<String, Object>();
				map.put("type", oneDevs.get(i).type);
				map.put("devname", oneDevs.get(i).devname);
				map.put("mac", oneDevs.get(i).mac);
				gridDevItems.add(map);
			}

		}

	}

	/**
	 * Lists the gridDevItems entries; tapping one reopens this activity for that entry.
	 */
	class infraAdapter extends BaseAdapter {

		@Override
		public int getCount() {

			return gridDevItems.size();
		}

		@Override
		public HashMap<String, Object> getItem(int arg0) {
			return gridDevItems.get(arg0);
		}

		@Override
		public long getItemId(int arg0) {
			return arg0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
			View view = layoutInflater.inflate(R.layout.infra_devlist_item, parent, false);
			TextView infraName = (TextView) view.findViewById(R.id.infra_text);
			// The icon gets explicit bounds from its minimum size because setCompoundDrawables,
			// unlike the WithIntrinsicBounds variant, does not size the drawable itself.
			Drawable drawable = mContext.getResources().getDrawable(R.drawable.devmanger_list_infraair);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
			infraName.setCompoundDrawables(drawable, null, null, null);
			RelativeLayout layoutInfra = (RelativeLayout) view.findViewById(R.id.infra_list_layout);
			infraName.setText((String) (gridDevItems.get(position).get("devname")));
			layoutInfra.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(WifiSingleGoodsDetailActivity.this, WifiSingleGoodsDetailActivity.class);
					// Only type and name are taken from the entry, and dev keeps its own mac. The
					// relaunched screen therefore has the same MAC with type 0x31, which initViews
					// lays out as type 49. This screen finishes so that only one detail page stays
					// on the stack.
					dev.type = (Byte) (gridDevItems.get(position).get("type"));
					dev.devname = (String) (gridDevItems.get(position).get("devname"));
					intent.putExtra("dev", dev);
					startActivity(intent);
					finish();

				}
			});
			return view;
		}
	}

	/**
	 * Hands the current dev to ConfigWifiActivity and keeps this screen open.
	 */
	public void onConfigClick(View v) {
		Intent intent = new Intent(mContext, ConfigWifiActivity.class);
		intent.putExtra("dev", dev);
		mContext.startActivity(intent);
	}

	public void onResetClick(View v) {
		// For type 48, reset sends no packet; it opens InfraBrandListActivity with the device's
		// type, MAC, connection status and name. Other types ask for confirmation first.
		if (dev.type == 48) {
			Intent intent = new Intent(this, InfraBrandListActivity.class);
			intent.putExtra("type", dev.type);
			intent.putExtra("mac", dev.mac);
			intent.putExtra("connect", dev.getConnectStatus());
			intent.putExtra("devname", dev.devname);
			startActivity(intent);
			finish();
		} else {
			// showDevDialog returns the dialog's layout so the caller can attach its own OK
			// action; finish then leads to onPause, which dismisses the dialog.
			TextView btnOK = (TextView) showDevDialog(R.string.defaultset).findViewById(R.id.btn_ok);
			btnOK.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					HelperBenond dao = new HelperBenond(WifiSingleGoodsDetailActivity.this);
					sendResetPackage();
					finish();
				}
			});
		}
	}

	public void onDelClick(View v) {
		TextView btnOK = (TextView) showDevDialog(R.string.del_alert).findViewById(R.id.btn_ok);
		btnOK.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Dismissed before the request starts, because the outcome arrives later through
				// rHandler.
				dialog.dismiss();

				deleteFromService();

			}

		});
	}

	/**
	 * Passes a fresh OneDev that carries only mac, type and name, not the whole dev.
	 */
	public void onShareClick(View v) {
        Intent intentTakepic = new Intent(mContext, TakePicDoorBellShareActivity.class);
        OneDev devOne=new OneDev();
		devOne.mac = dev.mac;
		devOne.type = dev.type;
		devOne.devname = dev.devname;
		intentTakepic.putExtra("dev",devOne);
        startActivityForResult(intentTakepic, 1009);
	}

	private void sendResetPackage() {
		BasicPacket packet;
		try {
			packet = new BasicPacket(InetAddress.getByName("255.255.255.255"), 5880);
			packet.setImportance(2);
			packet.setPacketRemote(false);
			packet.setListener(recvListener);
			if (isZigbeeDev) {
				packet.packZigbeeReset(dev);
			} else {
				packet.packReset(dev);
			}
			autoBinder.addPacketToSend(packet);
		} catch (UnknownHostException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Set and cleared by connection; it is null before the service binds and after it disconnects.
	 */
	private AutoService.AutoBinder autoBinder;
	private ServiceConnection connection = new ServiceConnection() {
		public void onServiceConnected(ComponentName name, IBinder service) {
			autoBinder = (AutoService.AutoBinder) service;
		}

		public void onServiceDisconnected(ComponentName name) {

			autoBinder = null;
		}
	};
	/**
	 * Both branches post to the UI thread through backbtn, since replies may arrive on another
	 * thread. A non-null reply is treated as success: the device record is removed from the local
	 * database and the screen closes.
	 */
	OnRecvListener recvListener = new OnRecvListener() {
		public void OnRecvData(PacketCheck packetcheck) {

			if (packetcheck != null) {

				backbtn.post(new Runnable() {
					public void run() {
						dev.delFromDatabaseWithName(mContext);
						finish();
					}
				});
			} else {
				backbtn.post(new Runnable() {
					public void run() {
					}
				});
			}

		};

	};
	/**
	 * Deletes the device on the server, then reports through rHandler. DELETE_SUCCESS triggers the
	 * local clean-up and closes the screen; DELETE_FAILURE shows a network error toast.
	 */
	private void deleteFromService() {

		userid = MySharedPreferenceUtil.getString(mContext,
                "userid", "");
		authkey = LoginData.LOGIN_SUCESS_AUTHKEY_NEW;
		if("-1".equals(authkey)){
		    // no token from the current login, use the last stored one
		    loginDB.open();
		    authkey = loginDB.getLastLoginToken("dralenex",MySharedPreferenceUtil.getString(mContext, "accountname", ""));
		    loginDB.close();
		}

		// Maps the device type to the server's product code. For a type not listed here, smartType
		// keeps whatever value the field held before.
		if (dev.type == 32) {
			smartType = "B1";
		} else if (dev.type == 16) {
			smartType = "S1";
		} else if (dev.type == 80) {
			smartType = "C1";
		} else if (dev.type == -96) {
			smartType = "WL01";
		} else if (dev.type == -112) {
			smartType = "WS01";
		}

		LogTools.d("api","删除单品 -- smartType:" +smartType);

		// uid joins the decimal MAC, type and version with "#"; for example, mac 255, type 16 and
		// ver 3 give "255#16#3".
		String uid = mac + "#" + dev.type + "#" + dev.ver;
		String rParams = ParamsForm.getdeleteDeviceParams(authkey, userid, smartType, uid);

		String urlString = "https://api.service.example/device/delete";
		// The two negative types use the v2 endpoint, which identifies the device by getDeviceID
		// instead of the uid and product code built above.
		if(dev.type==-96 || dev.type==-112) {
			urlString = "https://api.service.example/device/v2/delete";
			rParams = ParamsForm.getdeleteV2DeviceParams(authkey, userid, dev.getDeviceID());
		}
		LogTools.d("api","V2删除单品 -- url:" +urlString);
		OkHttpHelper.getInstance().post(urlString, rParams, new BaseCallback() {
			@Override
			public void onFailure(Request request, Exception e) {
				LogTools.d("api","V2删除单品 -- onFailure");
				rHandler.sendEmptyMessage(DELETE_FAILURE);
			}

			@Override
			public void onResponse(int code , String json) {
				LogTools.d("api"," V2删除单品 ： code:"+code+",json:"+json);
				switch (code) {

				// device_mark is stored for this user; optString yields an empty string when the
				// key is absent, and a body that is not JSON is caught, so the delete still counts
				// as done.
				case 200:{
					try {
						JSONObject obj = new JSONObject(json);
						String mark = obj.optString("device_mark");
						MySharedPreferenceUtil.saveDeviceMark(WifiSingleGoodsDetailActivity.this, userid, mark);
					} catch (Exception e) {
						e.printStackTrace();
					}
					// 删除成功

					if (dev.type==-96 || dev.type==-112 ) {
						// v2 devices are also removed from SmartDeviceManager, keyed by their
						// device ID.
						SmartDeviceManager.getInstance().removeSmartDevice(dev.getDeviceID());
					}
					rHandler.sendEmptyMessage(DELETE_SUCCESS);
					break;
				}

				// these codes are handled like a successful delete
				case 404:{
					rHandler.sendEmptyMessage(DELETE_SUCCESS);
					break;
				}

				case 550:{
					rHandler.sendEmptyMessage(DELETE_SUCCESS);
					break;
				}

				// Any other status is handled like a transport error in onFailure: a toast is
				// shown and the screen stays open.
				default:{
					rHandler.sendEmptyMessage(DELETE_FAILURE);
					break;
				}
				}
			}
		});
	}
	
	
	/**
	 * Picks up a name changed in DevInfoReNameActivity. The name stored under the decimal MAC
	 * replaces both the title and dev.devname, which later deletes use.
	 */
	@Override
	public void onResume() {
		super.onResume();
		HelperBenond data = new HelperBenond(this);
		String newName = data.getDataName("" + mac);
		LogTools.d("WifiSingleGoodsDetailActivity", "新名称：" + newName+",mac:"+mac);
		if (!StringUtils.isEmpty(newName)) {
			title_name_info.setText(newName);
			dev.devname = newName;
		}

	}

	public void onReNameClick(View v) {
		Intent intent = new Intent(this, DevInfoReNameActivity.class);
		intent.putExtra("mac", mac);
		TextView tv_name = (TextView) findViewById(R.id.title_name_info);
		// The name is taken from the title view, so it already reflects any rename that onResume
		// applied.
		intent.putExtra("devname", tv_name.getText().toString());
		intent.putExtra("type", dev.type);
		intent.putExtra("ver", dev.ver);
		startActivity(intent);
	}

	Dialog dialog;

	/**
	 * Each call builds a new non-cancelable dialog and replaces the reference in dialog. Only
	 * btn_cancel is wired here; the caller wires btn_ok on the returned layout.
	 */
	public LinearLayout showDevDialog(int text) {
		LinearLayout layout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.dialog_del, null);
		dialog = new Dialog(this, R.style.loading_dialog);
		dialog.setCancelable(false);
		dialog.setContentView(layout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		dialog.show();
		TextView hint = (TextView) layout.findViewById(R.id.hint);
		hint.setText(text);
		TextView btnCancel = (TextView) layout.findViewById(R.id.btn_cancel);

		btnCancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		return layout;

	}

	@Override
	public void onPause() {
		super.onPause();
		// Closing the dialog here keeps it from outliving the window when the activity finishes or
		// goes into the background.
		if (dialog != null)
			dialog.dismiss();
	}

	/**
	 * Rows for infraAdapter; filled by addData and read by initViews and the adapter.
	 */
	private ArrayList<HashMap<String, Object>> gridDevItems = new ArrayList<HashMap<String, Object>>();

	private ImageButton backbtn;

    /**
     * Message codes for rHandler; a DEVICE_UPDATE_MAC message carries the version text that
     * replaces the MAC line.
     */
    private final int DELETE_FAILURE = 100;
    private final int DELETE_SUCCESS = 101;
    private final int DEVICE_INFO_GET = 102;
    private final int DEVICE_UPDATE_MAC = 103;
	/**
	 * Created in a field initializer, so it is bound to the thread that builds the activity.
	 * Network and device callbacks reach the UI through it.
	 */
	protected Handler rHandler = new Handler() {
        public void dispatchMessage(Message msg) {
            switch (msg.what) {

                case DELETE_FAILURE:{
                    ToastUtils.showToast(mContext, getString(R.string.net_connetcion_falie));
                    break;
                }
                case DEVICE_INFO_GET:{
                    String didDev = msg.getData().getString("did");
                    // If SmartDeviceManager has no device for did, nothing is requested and no
                    // retry is scheduled, so the MAC line keeps its initial text.
                    SmartDevice device=SmartDeviceManager.getInstance().getSmartDevice(didDev);
                    if(device!=null)
                        device.requestDeviceInfo(new SmartDevice.Callback<byte[]>() {
                            @Override
                            public void callback(boolean success, byte[] value) {
                                if (success) {
                                    // Clears any retry still queued so that a success does not
                                    // trigger another request.
                                    rHandler.removeMessages(DEVICE_INFO_GET);
                                    if(value!=null){
                                        try {
                                            // The first byte of the reply is skipped and the rest
                                            // is decoded as UTF-8 JSON whose "version" field is
                                            // sent on; any decoding or parse error is swallowed
                                            // and the line stays unchanged.
                                            String versionDevNew = new String(value, 1, value.length - 1, "UTF-8");
                                            versionDevNew = JSONUtils.getString(versionDevNew, "version");
                                            Message mMessage = new Message();
                                            Bundle b2 = new Bundle();
                                            b2.putString("version", versionDevNew);
                                            mMessage.setData(b2);
                                            mMessage.what = DEVICE_UPDATE_MAC;
                                            rHandler.sendMessage(mMessage);
                                        } catch (Exception e) {

                                        }
                                    }

                                } else {

                                    // retry the info request later
                                    Message mMessage = new Message();
                                    Bundle b2 = new Bundle();
                                    b2.putString("did", didDev);
                                    mMessage.setData(b2);
                                    mMessage.what = DEVICE_INFO_GET;
                                    // Retries every 2000 ms while the screen is alive; the
                                    // destroyed flag ends the chain after onDestroy.
                                    if (!destroyed)
                                        rHandler.sendMessageDelayed(mMessage, 2000);
                                }
                            }
                        });
                    break;
                }
                case DEVICE_UPDATE_MAC:{
                    String versionDev = msg.getData().getString("version");
                    title_name_mac.setText(versionDev);
                    break;
                }
                case DELETE_SUCCESS:{
                    HelperBenond dao = new HelperBenond(WifiSingleGoodsDetailActivity.this);
                    SceneDao mDao = new SceneDao(WifiSingleGoodsDetailActivity.this);
                    mDao.getAll(WifiSingleGoodsDetailActivity.this);
                    // Type 48 devices also have their entries removed by MAC.
                    if (dev.type == 48) {
                        dao.delInfraDev(mac);
                    }
                    // dev.devname is preferred because onResume keeps it current; the intent's
                    // devname is the fallback.
                    if (dev.devname != null) {
                        dao.delDev(mac, dev.devname);
                    } else {
                        dao.delDev(mac, devname);
                    }
                    // Also drops the xUtils database named after the device, choosing the name by
                    // the same rule.
                    if (dev.devname != null) {
                        DbUtils db_big_imageurl = DbUtils.create(WifiSingleGoodsDetailActivity.this, dev.devname);
                        try {
                            db_big_imageurl.dropDb();
                        } catch (DbException e) {
                            e.printStackTrace();
                        }
                    } else if (devname != null) {
                        DbUtils db_big_imageurl = DbUtils.create(WifiSingleGoodsDetailActivity.this, devname);
                        try {
                            db_big_imageurl.dropDb();
                        } catch (DbException e) {
                            e.printStackTrace();
                        }
                    }

                    Intent it = new Intent();
                    // RESULT_OK tells the calling screen that the device was removed.
                    setResult(RESULT_OK, it);
                    finish();
                    break;
                }
            }
        }

        ;
    };


}

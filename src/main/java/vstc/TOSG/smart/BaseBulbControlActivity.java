/*
 * A bulb-control screen that works in one of two modes, picked by whether the launching intent
 * carries a UID. With a UID, colour changes are built as JSON and sent through NativeCaller to
 * that UID. Without one, it binds SmartHomeService, loads the device record by MAC, and queues
 * LightControlPackets through the service's binder. After binding, it polls the bulb every two
 * seconds. cycleListener decodes each reply into on/off, random mode, colour, brightness and sleep
 * time, and forwards them to the registered listener and callback.
 */
package vstc.TOSG.smart;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.smartlife.util.Json;

import elle.home.database.OneDev;
import elle.home.hal.sdk.SmartHomeService;
import elle.home.protocol.LightControlPacket;
import elle.home.protocol.OnRecvListener;
import elle.home.protocol.PacketCheck;
import elle.home.publicfun.DataExchange;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Timer;
import java.util.TimerTask;

import vstc.TOSG.GlobalActivity;
import vstc.TOSG.client.R;
import vstc.TOSG.data.LoginData;
import vstc.TOSG.utils.MySharedPreferenceUtil;
import vstc.TOSG.utilss.LogTools;

import vstc2.nativecaller.NativeCaller;

public class BaseBulbControlActivity extends GlobalActivity {
	public final String TAG = "BaseBulbControlActivity";

	public OneDev dev = new OneDev();
	
	public int red;
	public int green;
	public int blue;
	public int white;
	public int time;
	public int lux;
	public int sleepTime;
	public int connectStatus;
	public InetAddress conip;
	/**
	 * In this class conip and conport are only chosen and logged in onCreate; outgoing packets
	 * take their address from dev instead.
	 */
	public int conport;

	public String dev_did, dev_name, authkey, dev_type, dev_ver, UID,rf_type,NVSDevType;

	private OnLightStateCallback callback;

	private Dialog dialog;

	private String userName;
	private String password;

	private OnBulbChangeListener mOnBulbChangeListener;

	/**
	 * Listener calls come from cycleListener in a fixed order: onBulbFree, then onSleepTime, then
	 * onColorChange.
	 */
	public interface OnBulbChangeListener {
		void onBulbFree(boolean random);

		void onColorChange(int r, int g, int b, int w, int lux);

		void onSleepTime(int time);
	}

	public void setOnLightStateCallback(OnLightStateCallback callback) {
		this.callback = callback;
	}

	/**
	 * Counts consecutive null replies and is reset to zero by any real reply.
	 */
	private int reCount;

	// 设置动画
	public static Dialog createLoadingDialog(Context context) {
		View v = LayoutInflater.from(context).inflate(
				R.layout.loading_dialog, null);
		LinearLayout layout = (LinearLayout) v.findViewById(R.id.dialog_view);
		ImageView spaceshipImage = (ImageView) v.findViewById(R.id.img);
		TextView view = (TextView) v.findViewById(R.id.tipTextView);

		// 加载动画
		Animation hyperspaceJumpAnimation = AnimationUtils.loadAnimation(
				context, R.anim.loading_animation);
		// 使用ImageView显示动画
		spaceshipImage.startAnimation(hyperspaceJumpAnimation);

		// Not cancelable with the back key, so it stays up until a reply arrives or the timeout
		// dismisses it.
		Dialog loadingDialog = new Dialog(context, R.style.loading_dialog);
		loadingDialog.setCancelable(false);// 不可以用“返回键”取消
		loadingDialog.setContentView(layout, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT));
		return loadingDialog;
	}

	/**
	 * Returns false when no loading dialog was created, which happens unless the intent had "back"
	 * set to 2.
	 */
	public boolean isShow() {
		if (dialog != null) {
			return dialog.isShowing();
		}
		return false;
	}

	public void setColor(int background) {
		// Forwards to the superclass's applySelectedColor.
		super.applySelectedColor(background);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		setUserPwd();
		// A missing MAC defaults to 0, and the database lookup below then runs with that key.
		dev.mac = intent.getLongExtra("mac", 0);
		dev.type = intent.getByteExtra("type", (byte) 0);
		dev.ver = intent.getByteExtra("ver", (byte) 0);
		UID = intent.getStringExtra("UID");
		
		if(UID != null){
			dev_did = intent.getStringExtra("dev_did");
			dev_name = intent.getStringExtra("dev_name");
			rf_type = intent.getStringExtra("rf_type");
			dev_type = intent.getStringExtra("dev_type");
			dev_ver = intent.getStringExtra("dev_ver");
			setUserPwd();
		}else{
			if (intent.getIntExtra("back", 0) == 2) {
				dialog = createLoadingDialog(this);
				dialog.show();
			}
			userBindService();
			dev.getFromDatabase(dev.mac, this);
			// A broadcast address stored for the device swaps the stored port for the fixed port
			// 5880; any other address keeps the stored IP and port pair.
			if(dev.remoteip.toString().contains("255.255.255.255")){
				try {
					conip = InetAddress.getByName("255.255.255.255");
					conport = 5880;
				} catch (UnknownHostException e) {
					e.printStackTrace();
				}
				
			}else{
				conip = dev.remoteip;
				conport = dev.remoteport;
			}
						
			Log.e(TAG, conip+":"+conport);
		}
		
	}
	
	/**
	 * Packs the colour arguments with command code "111" and the fixed field list into one JSON
	 * string, sends it to the UID on channel 1, and returns the same string. It relies on the
	 * UID-mode fields set in onCreate.
	 */
	protected String changColorCommand(String module_index,String status,String R,String G,String B,String W,String T,String L,String en_random_color){
		String cmd_code = "111";
		String fun = "status,rgbwtl,en_random_color";
		String json = Json.getFacilitySetting(cmd_code,rf_type,dev_did,dev_type,dev_ver,module_index,fun,status,R,G,B,W,T,L,en_random_color);
		NativeCaller.TransferMessage(UID, json, 1);
		return json;
	}

	/**
	 * Falls back step by step when no username is stored. For example, a null login name with no
	 * saved qq_name gives "qq"; with no sina_name that becomes "sina", and the final step sets
	 * "test".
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

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Only the path without a UID bound the service and scheduled the timer, so only that path
		// cancels and unbinds.
		if(UID == null){
			timer.cancel();
			userUnbindService();
		}
		
	}

	/**
	 * A null packetcheck means the request timed out. Any non-null reply clears the timeout count
	 * and dismisses the loading dialog, even when its payload is empty and nothing else is
	 * decoded.
	 */
	private OnRecvListener cycleListener = new OnRecvListener() {

		public void OnRecvData(PacketCheck packetcheck) {
			System.out.println(packetcheck==null);
			if (packetcheck != null) {
				reCount = 0;
				if (dialog != null) {
					dialog.dismiss();
				}
				int ColorTemperature;
				int lightIntensity;

				LogTools.d(TAG, " cycleListener BaseBulbControlActivity"+DataExchange.byteArrayToHexString(packetcheck.xdata));
				// Payloads of 1 to 15 bytes are not read. The bulb is treated as on and not
				// random, and fixed byte pairs stand in for colour, temperature, brightness and
				// sleep time.
				if (packetcheck.xdatalen >= 1 && packetcheck.xdatalen < 16) {
					onoff = true;
					random = false;
					if(mOnBulbChangeListener != null){
						mOnBulbChangeListener.onBulbFree(random);
					}
					int r = DataExchange.twoByteToInt((byte)0, (byte)0);
					int g = DataExchange.twoByteToInt((byte)0, (byte)52);
					int b = DataExchange.twoByteToInt((byte)0, (byte)255);
					int w = DataExchange.twoByteToInt((byte)255, (byte)0);
					Log.i(TAG, r+":"+g+":"+b+":"+w);
					// The light is reported off when every channel is zero or the power flag is
					// clear, so an "on" bulb with all-zero colour still counts as off.
					if ((r == 0 && g == 0 && b == 0 && w== 0) || !onoff) {
						if(onoff){
							Log.i(TAG, "回调设置关灯");
						}
						if (callback != null) {
							callback.OnLightState(false);
						}
					} else {
						if (callback != null) {
							callback.OnLightState(true);
						}
					}

					ColorTemperature = DataExchange.twoByteToInt((byte)3, (byte)232);
					lightIntensity = DataExchange
							.twoByteToInt((byte)0, (byte)100);
					int sleepTime = DataExchange.twoByteToInt(
							(byte)0, (byte)0);
					System.out.println("statelux" + lightIntensity);

					if (mOnBulbChangeListener != null) {
						mOnBulbChangeListener.onSleepTime(sleepTime);
						mOnBulbChangeListener.onColorChange(r,g,b,w, lightIntensity);
					}
				} else if (packetcheck.xdatalen >= 16) {
					System.out.println("state" + packetcheck.xdata[0]);
					if (packetcheck.xdata[0] == 0) {
						onoff = false;
					} else {
						onoff = true;
					}
					if (packetcheck.xdata[1] == 0) {
						random = false;
					} else {
						random = true;
					}
					if(mOnBulbChangeListener != null){
						mOnBulbChangeListener.onBulbFree(random);
					}
					int r = DataExchange.twoByteToInt(packetcheck.xdata[2], packetcheck.xdata[3]);
					int g = DataExchange.twoByteToInt(packetcheck.xdata[4], packetcheck.xdata[5]);
					int b = DataExchange.twoByteToInt(packetcheck.xdata[6], packetcheck.xdata[7]);
					int w = DataExchange.twoByteToInt(packetcheck.xdata[8], packetcheck.xdata[9]);
					Log.i(TAG, r+":"+g+":"+b+":"+w);
					if ((r == 0 && g == 0 && b == 0 && w== 0) || !onoff) {
						if(onoff){
							Log.i(TAG, "回调设置关灯");
						}
						if (callback != null) {
							callback.OnLightState(false);
						}
					} else {
						if (callback != null) {
							callback.OnLightState(true);
						}
					}

					ColorTemperature = DataExchange.twoByteToInt(
							packetcheck.xdata[10],
							packetcheck.xdata[11]);
					lightIntensity = DataExchange
							.twoByteToInt(
									packetcheck.xdata[12],
									packetcheck.xdata[13]);
					int sleepTime = DataExchange.twoByteToInt(
							packetcheck.xdata[14],
							packetcheck.xdata[15]);
					System.out.println("statelux" + lightIntensity);

					if (mOnBulbChangeListener != null) {
						mOnBulbChangeListener.onSleepTime(sleepTime);
						mOnBulbChangeListener.onColorChange(r,g,b,w, lightIntensity);
					}
				}
			} else { // 若超时时
				// The count is checked before it is incremented. The eleventh consecutive timeout
				// is the first to dismiss the dialog and call OnTimeOut, and each later timeout
				// calls it again because dialog stays non-null.
				if (reCount >= 10 && dialog != null) {
					dialog.dismiss();
					if (callback != null) {
						callback.OnTimeOut();
					}
				}
				reCount++;
			}

		}
	};

	/**
	 * Power and random-mode state from the most recent decoded reply.
	 */
	boolean onoff;

	boolean random;

	Timer timer = new Timer();
	/**
	 * Each run builds a fresh status-check packet that reports back to cycleListener. The packet
	 * is dropped while the service is not bound.
	 */
	TimerTask task = new TimerTask() {
		@Override
		public void run() {
			LightControlPacket p = getLightPacket();
			p.lightCheck(DataExchange.longToEightByte(dev.mac), cycleListener);
			if (autoBinder != null) {
				LogTools.d(TAG, " lightCheck BaseBulbControlActivity"+DataExchange.byteArrayToHexString(p.data));
				autoBinder.addPacketToSend(p);
			}
		}

	};

	private String oemid = "TOSG";

	public SmartHomeService.AutoBinder autoBinder;

	/**
	 * Builds the same packet setup as getLightPacket inline, and needs autoBinder to be bound
	 * before it is called.
	 */
	public void sendSleep(int time2) {
		LightControlPacket p = new LightControlPacket(dev.getIp(), dev.getPort());
		p.setPacketRemote(dev.getDevRemote());
		p.setImportance(2);
		p.lightSleep(DataExchange.longToEightByte(dev.mac), cycleListener, time2);
		autoBinder.addPacketToSend(p);
	}

	private void userBindService() {
		Intent intent1 = new Intent(this, SmartHomeService.class);
	
		bindService(intent1, connection, BIND_AUTO_CREATE);// 绑定
	}

	private void userUnbindService() {
		if(UID == null){
			unbindService(connection);// 解除绑定

		}

	}

	/**
	 * Unlike the open, close and free senders, this one silently drops the packet when the service
	 * is not bound.
	 */
	public void sendBulbColor(int r, int g, int b, int w, int lux, int time2) {
		LightControlPacket p = getLightPacket();
		p.lightColor(DataExchange.longToEightByte(dev.mac), cycleListener, r,
				g, b, w, lux, time2);
		if (autoBinder != null && p != null) {
			autoBinder.addPacketToSend(p);
		}
	}

	public void sendBulbOpen() {
		LightControlPacket p = getLightPacket();
		// No listener is attached, so replies to open and close commands are never decoded.
		// autoBinder must already be bound.
		p.lightOpen(DataExchange.longToEightByte(dev.mac), null);
		autoBinder.addPacketToSend(p);
		Log.d(TAG, "灯泡开参数：,dev.mac :"+dev.mac+",packet:"+p.toString()+",autoBinder:"+autoBinder.toString());
		
	}

	public void sendBulbClose() {
		LightControlPacket p = getLightPacket();
		p.lightClose(DataExchange.longToEightByte(dev.mac), null);
		autoBinder.addPacketToSend(p);
		Log.d(TAG, "灯泡关参数:,dev.mac :"+dev.mac+",packet:"+p.toString()+",autoBinder:"+autoBinder.toString());
		
	}
	/**
	 * Every local packet goes to the device's stored IP, port and remote setting with importance
	 * 2.
	 */
	protected LightControlPacket getLightPacket(){
		LightControlPacket p = new LightControlPacket(dev.getIp(), dev.getPort());
		p.setPacketRemote(dev.getDevRemote());
		p.setImportance(2);
		Log.d(TAG, "getLightPacket：,ip :"+dev.getIp()+",port:"+dev.getPort()+",remote:"+dev.getDevRemote()+",import:"+2);
		return p;
		
	}

	public interface OnLightStateCallback {
		void OnLightState(boolean state);

		void OnTimeOut();
	}

	/**
	 * Replies go to cycleListener, so the new random state reaches onBulbFree when the bulb
	 * answers. autoBinder must already be bound.
	 */
	public void sendBulbFree(boolean isRandom) {
		LightControlPacket p = getLightPacket();
		p.lightFree(DataExchange.longToEightByte(dev.mac), cycleListener,
				isRandom);
		autoBinder.addPacketToSend(p);
	}

	public void setOnBulbChangeListener(OnBulbChangeListener l) {
		this.mOnBulbChangeListener = l;
	}

	/**
	 * The binder is the only route to the service. Clearing it on disconnect makes the guarded
	 * senders and the poll task skip sending.
	 */
	private ServiceConnection connection = new ServiceConnection() {

		public void onServiceDisconnected(ComponentName name) {
			autoBinder = null;

		}

		public void onServiceConnected(ComponentName name, IBinder service) {
			Log.d(TAG, "绑定成功");
			autoBinder = (SmartHomeService.AutoBinder) service;
			// The device is registered with the service's line checker before polling starts. The
			// first status check runs 500 ms after binding, then every 2000 ms.
			autoBinder.getUdpCheckLine().addOneDev(dev);
			if (timer != null)
				timer.schedule(task, 500, 2000);

		}
	};
}

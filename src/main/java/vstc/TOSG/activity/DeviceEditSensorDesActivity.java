/*
 * Edits one sensor's description and its linked camera preset on the device identified by did. On
 * create it reads the intent extras and registers itself as the bridge's preset callback. It then
 * asks the device for the sensor's current preset. The reply comes back through
 * CallPresetBackMessages and is passed to presetHandler, which sets the preset label. Picking a
 * preset in the dialog sends set_sensor_preset and updates the label through the same handler. The
 * name row and OK button are shown only when SystemVer accepts the firmware version stored for the
 * device. OK sends the rename and returns the new name with result code 502.
 */
package vstc.TOSG.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import vstc.TOSG.GlobalActivity;
import vstc.TOSG.bean.Sensor;
import vstc.TOSG.client.R;
import vstc.TOSG.data.LocalCameraData;
import vstc.TOSG.dialog.MainSettingDialog1;
import vstc.TOSG.service.BridgeService;
import vstc.TOSG.utils.MyStringUtils;
import vstc.TOSG.utilss.LogTools;
import vstc.TOSG.utilss.SystemVer;

import vstc2.nativecaller.NativeCaller;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class DeviceEditSensorDesActivity extends GlobalActivity implements View.OnClickListener, BridgeService.CameraPresetInterface {
	public String desc;
	public int possion;
	public LinearLayout back;
	private RelativeLayout preset_llt;
	private RelativeLayout name_llt;
	public EditText et_name;
	public TextView textsize;
	public Button btn_ok;
	private TextView tv_set_set;
	public int sensorid;
	private String did;
	private MainSettingDialog1 dialog3;
	/**
	 * Turns a preset id string into its label. Ids 0 to 5 each have their own string, and any
	 * other number leaves the label as it is. Integer.valueOf throws on text that is not a number.
	 * The no-argument Handler binds to the looper of the thread that builds the activity.
	 */
	private Handler presetHandler=new Handler()
	{
		@Override
		public void handleMessage(Message msg) {
			String preset=(String) msg.obj;
			Log.i("info", "presetHandler:"+preset);
			// For example, "3" parses to 3 and shows the set3 label.
			int  intsetid=Integer.valueOf(preset);
			if(intsetid==0){
				tv_set_set.setText(getString(R.string.snesor_item_set_noset));
			}else if(intsetid==1){
				tv_set_set.setText(getString(R.string.snesor_item_set_set1));
			}else if(intsetid==2){
				tv_set_set.setText(getString(R.string.snesor_item_set_set2));
			}else if(intsetid==3){
				tv_set_set.setText(getString(R.string.snesor_item_set_set3));
			}else if(intsetid==4){
				tv_set_set.setText(getString(R.string.snesor_item_set_set4));
			}else if(intsetid==5){
				tv_set_set.setText(getString(R.string.snesor_item_set_set5));
			}
		};
		};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.device_edit_sensordesc);
		Intent it=getIntent();
		desc=it.getStringExtra("desc");
		possion=it.getIntExtra("pos",-1);
		did= it.getStringExtra("did");
		sensorid=it.getIntExtra("sensorid",-1);
		// Read before the query because every CGI request below carries the camera password.
		pwd=LocalCameraData.getCameraPwd(did);
		isEditName=it.getBooleanExtra("editname",false);

		if (isEditName){
			mSensor=(Sensor) it.getSerializableExtra("sensor");
			LogTools.e("mSensor ----isEditName");
		}

		// Registered before the request is sent, so the reply to it is delivered to this activity.
		BridgeService.setCameraPresetInterface(this);
		LogTools.e("sensorid"+sensorid);
		// When the intent has no sensorid extra, the request goes out with sensorid=-1.
		NativeCaller.TransferMessage(did, "get_sensor_preset.cgi?cmd=0&sensorid="+sensorid+"&loginuse=admin&loginpas="+pwd+"&user=admin&pwd="+pwd,1);
		// Must run before the visibility calls below, because name_llt and btn_ok are only
		// assigned inside findview.
		findview();
		LogTools.e("uid"+did);
		if (SystemVer.isSupportRzi_zigbee(did,getSystemVer(did))){

			name_llt.setVisibility(View.VISIBLE);
			btn_ok.setVisibility(View.VISIBLE);

		}else {
			name_llt.setVisibility(View.GONE);
			btn_ok.setVisibility(View.GONE);
		}





	}
	/**
	 * Returns "0" when no firmware version has been saved under this did.
	 */
	private String getSystemVer(String did) {
		SharedPreferences pre = getSharedPreferences("system_firm",
				Context.MODE_PRIVATE);
		String ver = pre.getString(did, "0");
		return ver;
	}
	private void findview() {
		back = (LinearLayout) findViewById(R.id.backlayout);
		back.setOnClickListener(this);
		textsize=(TextView) findViewById(R.id.text_size);
		et_name=(EditText) findViewById(R.id.et_sensor);
		btn_ok=(Button) findViewById(R.id.ok);
		btn_ok.setOnClickListener(this);
		// Keeps textsize showing the current character count. The listener is attached before
		// setText(desc), so the count starts at the length of the initial description.
		et_name.addTextChangedListener(new TextWatcher(){

			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2,
					int arg3) {
				LogTools.logW("onTextChanged");
			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
										  int arg3) {
				LogTools.logW("beforeTextChanged");
			}
			@Override
			public void afterTextChanged(Editable arg0) {
				LogTools.logW("----size:" + et_name.getText().length());
				textsize.setText(et_name.getText().length()+"" );
			}
		});
		et_name.setText(desc);
		preset_llt=(RelativeLayout) findViewById(R.id.preset_llt);
		preset_llt.setOnClickListener(this);
		tv_set_set=(TextView) findViewById(R.id.set_set);
		name_llt = (RelativeLayout) findViewById(R.id.name_llt);
	}

	private String pwd;
	private boolean isEditName ;
	private Sensor mSensor;
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.backlayout:
				finish();
				break;
			case R.id.preset_llt:
				showSettingContextMenu();
				break;
			case R.id.ok:
				String names=et_name.getText().toString().trim();
				// An unchanged name finishes without setting a result, so the caller gets the
				// default result code.
				if (!desc.equals(names)){
					setSensorName(names);
					Intent date=new Intent();
					date.putExtra("name", names);
					setResult(502, date);
				}
				finish();
				break;
		}
	}

	/**
	 * The request needs the three sub-ids from mSensor, which is only set when the editname extra
	 * is true. Without mSensor nothing is sent and only a log line is written.
	 */
	private void setSensorName(final String name) {
		final String pwd=LocalCameraData.getCameraPwd(did);
		if (mSensor==null){

			LogTools.e("mSensor -===null=---mSensor");
		}else {


			LogTools.LogWe("获取密码");
			// The name is URL-encoded so spaces and non-ASCII text survive the query string.
			NativeCaller.TransferMessage(did, "set_sensorname.cgi?&sensorid=" + sensorid + "&sensorid0=" + mSensor.getSensorid1() + "&sensorid1=" + mSensor.getSensorid2() + "&sensorid2=" + mSensor.getSensorid3()
							+ "&sensorname="+encodeParam(name)+"&loginuse=admin&loginpas=" + pwd
					, 1);

			// refresh the sensor list once the rename has been sent
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					String msg = "get_sensorlist.cgi?loginuse=admin&loginpas=" + pwd + "&user=admin&pwd=" + pwd;
					NativeCaller.TransferMessage(did, msg, 1);

				}
			}, 300);



		}
	}
	/**
	 * Percent-encodes with UTF-8 and turns spaces into '+', so "a b" becomes "a+b". Every Java
	 * platform must support UTF-8, so the catch branch should not be reached in practice.
	 */
	private static String encodeParam(String value) {
		try {
			return URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}
	/**
	 * Pulls presetid out of the device reply. A reply without that key is ignored. The value is
	 * posted to presetHandler rather than written to the view here.
	 */
	@Override
	public void CallPresetBackMessages(String did, String resultPbuf, int cmd) {
		String preset=MyStringUtils.spitValue(resultPbuf,"presetid");
		if(preset!=null){
			LogTools.LogWe("-----------preset:"+preset);
			Message msg=new Message();
			msg.obj=preset;
			presetHandler.sendMessage(msg);
		}
	}
	/**
	 * The dialog is sized to the screen. Item positions 1 to 6 map to preset ids 0 to 5: position
	 * 3, for example, sends presetid=2 and shows the set2 label. The label changes as soon as the
	 * request is sent, without waiting for the device to confirm.
	 */
	private void showSettingContextMenu() {
		final int width = getWindowManager().getDefaultDisplay().getWidth();
		final int height = getWindowManager().getDefaultDisplay().getHeight();
		dialog3 = new MainSettingDialog1(DeviceEditSensorDesActivity.this,width, height);
		dialog3.mRoot.setOnClickListener(this);
		dialog3.setOnClickListener(new MainSettingDialog1.OnListener() {
			@Override
			public void onItemClick(int itemposition, int count) {
				Log.i("info", "itemposition"+itemposition);
				switch (itemposition) {
					case 1:
						setPreSetMessage(0);
						Message msg=new Message();
						msg.obj="0";
						presetHandler.sendMessage(msg);
						break;
					case 2:
						setPreSetMessage(1);
						Message msg1=new Message();
						msg1.obj="1";
						presetHandler.sendMessage(msg1);
						break;
					case 3:
						setPreSetMessage(2);
						Message msg2=new Message();
						msg2.obj="2";
						presetHandler.sendMessage(msg2);
						break;
					case 4:
						setPreSetMessage(3);
						Message msg3=new Message();
						msg3.obj="3";
						presetHandler.sendMessage(msg3);
						break;
					case 5:
						setPreSetMessage(4);
						Message msg4=new Message();
						msg4.obj="4";
						presetHandler.sendMessage(msg4);
						break;
					case 6:
						setPreSetMessage(5);
						Message msg5=new Message();
						msg5.obj="5";
						presetHandler.sendMessage(msg5);
						break;

					default:
						break;
				}

			}
		});

		dialog3.show();
	}
	/**
	 * pos is the preset id (0 to 5). Unlike the rename, the password used here is the one cached
	 * in onCreate.
	 */
	private void setPreSetMessage(int pos) {
		NativeCaller.TransferMessage(did,"set_sensor_preset.cgi?sensorid="+sensorid+"&presetid="+pos+"&loginuse=admin"+"&loginpas="+pwd,1);
		LogTools.LogWe("setPreSetMessage "+did);
	}
}

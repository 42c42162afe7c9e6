/*
 * Lets the user pick a device kind, hands off to the matching setup screen and relays that
 * screen's outcome to the caller. The "type" extra (0, 1 or 2) chooses which panel shows:
 * add_infrared, add_zigbee or add_rf. One click handler turns each tapped entry into an intent
 * that carries did, pwd and a type string, and starts it for result. onActivityResult turns the
 * child's result code into this screen's result; both back paths return 2001.
 */
package vstc.TOSG.rzi;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import vstc.TOSG.GlobalActivity;
import vstc.TOSG.client.R;
import vstc.TOSG.client.camerset.SensorStartCodeActivity;
import vstc.TOSG.utilss.LogTools;

public class AddRZIRemoteControlActivity extends GlobalActivity{
	
	private ImageButton back;
	/**
	 * Result code a child screen may return; onActivityResult then closes this screen without
	 * calling setResult in that branch.
	 */
	private final static int TIMEOUT=107;
	private LinearLayout add_infrared, zigbee_title, bulb, socket, curtain, detector, add_rf, rf_title;
	private LinearLayout infrared_title;
	private LinearLayout tv, air, projector, stb, box, fan, m_switch;
	private LinearLayout rf_remote, rf_ma, rf_ir, rf_smoke, rf_siren, rf_gas, rf_shake, rf_curtains;
	private LinearLayout add_zigbee;
	/**
	 * All three come from the launching intent. did and pwd are forwarded to every child screen,
	 * while deviceType is only written to the log.
	 */
	private String did, pwd, deviceType;
	private TextView title_tv;
	/**
	 * Comes from the "sensornum" extra, default 0, and is passed on unchanged as "num" to
	 * SensorStartCodeActivity by every RF entry.
	 */
	private int sensonNum = 0;
	/**
	 * Comes from the "type" extra, default -1; any value other than 0, 1 or 2 changes neither the
	 * panel nor the title.
	 */
	private int type;
	private Intent backdata=null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_rzi_remotecontroy);
		// The order matters: initValues and initListener both use the view fields that initView
		// fills, so calling them earlier would hit null fields.
		initView();
		initValues();
		initListener();
		backdata=new Intent();
	}
	
	private void initView() {
		back = (ImageButton) findViewById(R.id.title_btn_left);
		title_tv = (TextView) findViewById(R.id.title_tv);

		add_infrared = (LinearLayout) findViewById(R.id.add_infrared);
		infrared_title = (LinearLayout) findViewById(R.id.infrared_title);
		tv = (LinearLayout) findViewById(R.id.click_tv);//电视
		air = (LinearLayout) findViewById(R.id.click_ac);//空调
		projector = (LinearLayout) findViewById(R.id.click_projector);//投影仪
		stb = (LinearLayout) findViewById(R.id.click_stb);//TV BOX
		box = (LinearLayout) findViewById(R.id.click_box);//机顶盒
		fan = (LinearLayout) findViewById(R.id.click_fan);
		m_switch = (LinearLayout) findViewById(R.id.click_switch);//数字开关
		add_zigbee = (LinearLayout) findViewById(R.id.add_zigbee);
		zigbee_title = (LinearLayout) findViewById(R.id.zigbee_title);
		bulb = (LinearLayout) findViewById(R.id.click_bulb);
		socket = (LinearLayout) findViewById(R.id.click_socket);
		curtain = (LinearLayout) findViewById(R.id.click_curtain);
		detector = (LinearLayout) findViewById(R.id.click_detector);
		add_rf = (LinearLayout) findViewById(R.id.add_rf);
		rf_title = (LinearLayout) findViewById(R.id.rf_title);
		
		rf_remote = (LinearLayout) findViewById(R.id.click_remote);
		rf_ma = (LinearLayout) findViewById(R.id.click_ma);
		rf_ir = (LinearLayout) findViewById(R.id.click_alarm_infrared);
		rf_smoke = (LinearLayout) findViewById(R.id.click_smoke);
		rf_siren = (LinearLayout) findViewById(R.id.click_Siren);
		rf_gas = (LinearLayout) findViewById(R.id.click_eeling);
		rf_shake = (LinearLayout) findViewById(R.id.click_shake);
		rf_curtains = (LinearLayout) findViewById(R.id.click_alam_curtains);
	}
	private void initValues() {
		did = getIntent().getStringExtra("did");
		pwd = getIntent().getStringExtra("pwd");
		deviceType = getIntent().getStringExtra("deviceType");
		sensonNum = getIntent().getIntExtra("sensornum", 0);
		type = getIntent().getIntExtra("type", -1);
		LogTools.saveLog("set_debug", "add sensor ："+"deviceType="+deviceType+", sensonNum="+sensonNum);
		// Reveals one panel and sets the matching title. For example, type 1 shows add_zigbee with
		// the zigbee_device title and leaves the other panels as the layout declares them.
		if (type == 0) {
			add_infrared.setVisibility(View.VISIBLE);
			title_tv.setText(R.string.rzi_red_remote);
		} else if (type == 1) {
			add_zigbee.setVisibility(View.VISIBLE);
			title_tv.setText(R.string.zigbee_device);
		} else if (type == 2) {
			add_rf.setVisibility(View.VISIBLE);
			title_tv.setText(R.string.rzi_r_device);
		}
	}
	private void initListener(){
		back.setOnClickListener(new onClick());
		tv.setOnClickListener(new onClick());
		air.setOnClickListener(new onClick());
		projector.setOnClickListener(new onClick());
		stb.setOnClickListener(new onClick());
		box.setOnClickListener(new onClick());

		bulb.setOnClickListener(new onClick());
		fan.setOnClickListener(new onClick());
		curtain.setOnClickListener(new onClick());
		socket.setOnClickListener(new onClick());
		detector.setOnClickListener(new onClick());
		fan.setOnClickListener(new onClick());
		m_switch.setOnClickListener(new onClick());
		
		rf_remote.setOnClickListener(new onClick());
		rf_ma.setOnClickListener(new onClick());
		rf_ir.setOnClickListener(new onClick());
		rf_smoke.setOnClickListener(new onClick());
		rf_siren.setOnClickListener(new onClick());
		rf_gas.setOnClickListener(new onClick());
		rf_shake.setOnClickListener(new onClick());
		rf_curtains.setOnClickListener(new onClick());
	}
	
	/**
	 * Builds one Intent per tap. Every case that breaks reaches the single startActivityForResult
	 * at the end, while the back button and the default case return early and launch nothing.
	 */
	class onClick implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			int id = v.getId();
			Intent intent = new Intent();
			switch (id) {
			case R.id.title_btn_left:
				 setResult(2001);
				 finish();
				return;
			// These seven entries open RomoteControlMListActivity and name the appliance as text,
			// e.g. "Tv" here or "Air" next; none of them pass sensonNum.
			case R.id.click_tv:
				intent.setClass(AddRZIRemoteControlActivity.this, RomoteControlMListActivity.class);
				intent.putExtra("type", "Tv");
				intent.putExtra("did", did);
				intent.putExtra("pwd", pwd);
				break;
			case R.id.click_ac:
				intent.setClass(AddRZIRemoteControlActivity.this, RomoteControlMListActivity.class);
				intent.putExtra("type", "Air");
				intent.putExtra("did", did);
				intent.putExtra("pwd", pwd);
				break;
			case R.id.click_projector:
				intent.setClass(AddRZIRemoteControlActivity.this, RomoteControlMListActivity.class);
				intent.putExtra("type", "Projector");
				intent.putExtra("did", did);
				intent.putExtra("pwd", pwd);
				break;
			case R.id.click_stb:
				intent.setClass(AddRZIRemoteControlActivity.this, RomoteControlMListActivity.class);
				intent.putExtra("type", "STB");
				intent.putExtra("did", did);
				intent.putExtra("pwd", pwd);
				break;
			case R.id.click_box:
				intent.setClass(AddRZIRemoteControlActivity.this, RomoteControlMListActivity.class);
				intent.putExtra("type", "Box");
				intent.putExtra("did", did);
				intent.putExtra("pwd", pwd);
				break;
			case R.id.click_fan:
				intent.setClass(AddRZIRemoteControlActivity.this, RomoteControlMListActivity.class);
				intent.putExtra("type", "Fan");
				intent.putExtra("did", did);
				intent.putExtra("pwd", pwd);
				break;
			case R.id.click_switch:
				intent.setClass(AddRZIRemoteControlActivity.this, RomoteControlMListActivity.class);
				intent.putExtra("type", "Switch");//Switch
				intent.putExtra("did", did);
				intent.putExtra("pwd", pwd);
				break;
			// Bulb, socket and detector open MipcaActivityCapture instead, each with a numeric
			// code sent as a string: "80", "71" and "42" in that order.
			case R.id.click_bulb:
				intent.setClass(AddRZIRemoteControlActivity.this, MipcaActivityCapture.class);
				intent.putExtra("did", did);
				intent.putExtra("pwd", pwd);
				intent.putExtra("type", "80");
				break;
			case R.id.click_socket:
				intent.setClass(AddRZIRemoteControlActivity.this, MipcaActivityCapture.class);
				intent.putExtra("did", did);
				intent.putExtra("pwd", pwd);
				intent.putExtra("type", "71");
				break;
			case R.id.click_detector:
				intent.setClass(AddRZIRemoteControlActivity.this, MipcaActivityCapture.class);
				intent.putExtra("did", did);
				intent.putExtra("pwd", pwd);
				intent.putExtra("type", "42");
				break;
			// Each RF entry opens SensorStartCodeActivity with a code from getSensortype plus
			// sensonNum as "num"; the remote passes position 0 and so sends "7".
			case R.id.click_remote:
				intent.setClass(AddRZIRemoteControlActivity.this, SensorStartCodeActivity.class);
				intent.putExtra("type", getSensortype(0));
				intent.putExtra("did", did);
				intent.putExtra("pwd", pwd);
				intent.putExtra("num", sensonNum);			
				break;
			case R.id.click_ma:
				intent.setClass(AddRZIRemoteControlActivity.this, SensorStartCodeActivity.class);
				intent.putExtra("type", getSensortype(1));
				intent.putExtra("did", did);
				intent.putExtra("pwd", pwd);
				intent.putExtra("num", sensonNum);
				break;
			case R.id.click_alarm_infrared:
				intent.setClass(AddRZIRemoteControlActivity.this, SensorStartCodeActivity.class);
				intent.putExtra("type", getSensortype(2));
				intent.putExtra("did", did);
				intent.putExtra("pwd", pwd);
				intent.putExtra("num", sensonNum);			
				break;
			case R.id.click_smoke:
				intent.setClass(AddRZIRemoteControlActivity.this, SensorStartCodeActivity.class);
				intent.putExtra("type", getSensortype(3));
				intent.putExtra("did", did);
				intent.putExtra("pwd", pwd);
				intent.putExtra("num", sensonNum);			
				break;
			// Positions do not follow entry order here: the siren passes 5 and sends "8", while
			// the click_eeling entry below passes 4 and sends "4".
			case R.id.click_Siren:
				intent.setClass(AddRZIRemoteControlActivity.this, SensorStartCodeActivity.class);
				intent.putExtra("type", getSensortype(5));
				intent.putExtra("did", did);
				intent.putExtra("pwd", pwd);
				intent.putExtra("num", sensonNum);			
				break;	
			case R.id.click_eeling:
				intent.setClass(AddRZIRemoteControlActivity.this, SensorStartCodeActivity.class);
				intent.putExtra("type", getSensortype(4));
				intent.putExtra("did", did);
				intent.putExtra("pwd", pwd);
				intent.putExtra("num", sensonNum);			
				break;
			case R.id.click_shake:
				intent.setClass(AddRZIRemoteControlActivity.this, SensorStartCodeActivity.class);
				intent.putExtra("type", getSensortype(6));
				intent.putExtra("did", did);
				intent.putExtra("pwd", pwd);
				intent.putExtra("num", sensonNum);			
				break;
			case R.id.click_alam_curtains:
				intent.setClass(AddRZIRemoteControlActivity.this, SensorStartCodeActivity.class);
				intent.putExtra("type", getSensortype(7));
				intent.putExtra("did", did);
				intent.putExtra("pwd", pwd);
				intent.putExtra("num", sensonNum);			
				break;
			// Any registered view without a case lands here, such as the curtain entry set up in
			// initListener, so tapping it only shows a not-supported toast.
			default:
				Toast.makeText(AddRZIRemoteControlActivity.this,
						R.string.camera_function_notsupport,
						Toast.LENGTH_SHORT).show();
				return;
			}
			// Every child starts with request code 2001, so onActivityResult tells outcomes apart
			// by result code alone; requestCode is only logged.
			startActivityForResult(intent, 2001);
			
		}
		
	}
	/**
	 * Back sets result 2001 before super's default back handling closes the screen, so the caller
	 * gets the same code as from the title back button. Other keys pass straight through.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		 if(keyCode == KeyEvent.KEYCODE_BACK)  
	        {   
			setResult(2001);
	           
	        }  
		return super.onKeyDown(keyCode, event);
	  }
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		LogTools.e("requestCode****"+requestCode);
		// Maps the child's result onto this screen's: 2000 becomes 2001, 2005 becomes 100, and
		// TIMEOUT (107) closes without a new result. Any other code, such as a child closed by
		// back without setting one, keeps this screen open.
		if (resultCode == 2000) {
			 setResult(2001);
			 finish();
		}else if(resultCode==2005){
			setResult(100);
			finish();
		}else if (resultCode == TIMEOUT) {
			finish();
		}
	}
	
	/**
	 * Maps an RF entry position to the type string sent to SensorStartCodeActivity: 0 gives "7", 1
	 * gives "1", 2 gives "2", 3 gives "3", 4 gives "4", 5 gives "8", 6 gives "9" and 7 gives "11".
	 * Any other position keeps the starting "1".
	 */
	public String getSensortype(int position) {
		 String sensortype="1";
		 if (position == 0) {
				sensortype = "7";
			} else if (position == 1) {
				sensortype = "1";
			} else if (position == 2) {
				sensortype = "2";
			} else if (position == 3) {
				sensortype = "3";

			} else if (position == 4) {
				sensortype = "4";

			} else if (position == 5) {
				sensortype = "8";

			} else if (position == 6) {
				sensortype = "9";

			} else if (position == 7) {
				sensortype = "11";

			}
			return sensortype;
	}
	
	/**
	 * Reads the string stored under the given did in the private "system_firm" preferences,
	 * returning "0" when nothing is stored there.
	 */
	private String getSystemVer(String did) {
		SharedPreferences sp=getSharedPreferences("system_firm", 0);
		String ver=sp.getString(did, "0");
		return ver;
	}
}

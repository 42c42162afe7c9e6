/*
 * Lets the user set an on time or off time for a smart plug, choose weekdays and send the result
 * to the device. Two hour and minute pickers edit whichever time text the start or end switch last
 * selected. The visibility of seven day markers records the chosen days. On submit, a device of
 * type 0x90 gets a DeviceTimeTask added to its SmartDeviceManager task list. Any other device gets
 * a TaskFun written into the first empty slot of the task list read through the bound
 * SmartHomeService, and the times are saved with TimeDao. While started, a timer polls the plug
 * status every two seconds.
 */
package vstc.TOSG.smart;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Vibrator;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.smartlife.dao.TimeDao;
import com.example.smartlife.view.PickerView;
import com.mirobex.smartdevice.Device.SmartDevice;
import com.mirobex.smartdevice.Device.SocketDevice;
import com.mirobex.smartdevice.DeviceTimeTask;
import com.mirobex.smartdevice.SmartDeviceManager;
import com.mirobex.smartdevice.Status.SwitchStatus;

import elle.home.database.OneDev;
import elle.home.hal.sdk.SmartHomeService;
import elle.home.protocol.OnRecvListener;
import elle.home.protocol.PacketCheck;
import elle.home.protocol.PacketTaskFun;
import elle.home.protocol.PlugControlPacket;
import elle.home.protocol.TaskFun;
import elle.home.publicfun.DataExchange;

import java.net.InetAddress;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import vstc.TOSG.GlobalActivity;
import vstc.TOSG.bean.PulgTimeBean;
import vstc.TOSG.client.R;

/**
 * 插座定时界面
 */
public class PulgSettingTimingActivity extends GlobalActivity{
	private RelativeLayout reBack;
	private TextView titlename;
	private TextView titletext;
	
	private RelativeLayout starTime;
	private RelativeLayout endTime;
	
	private ImageView startSwitch;
	private ImageView endSwitch;
	private TextView btnOk;
	private PickerView hours;
	private PickerView mins;
	private TextView StrStart;
	private TextView StrEnd;
	private TextView text1;
	private TextView text2;
	private RelativeLayout time;
	
	private LinearLayout week;
	private TextView r1, r2, r3, r4, r5, r6, r7;
	private ImageView line;
	private ImageView line2;
	private View t1, t2, t3, t4, t5, t6, t7;
	private String hourString = "00";
    private String minString = "00";
    public String TAG = "PlugActivity";
    /**
     * True while the start (on) or end (off) timer switch is on; onSwitchClick turns the other one
     * off whenever one is turned on, so after any click at most one is true.
     */
    private boolean startState;
    private boolean endState;
    /**
     * Says which time text the pickers write to; it is set by the last switch tapped, whether that
     * tap turned it on or off.
     */
    private boolean selectStart;
    private boolean SelectEnd;
    private int vibarator_time = 50;

    private Vibrator vibrator;
    public InetAddress conip;
    public int conport;
    private long devmac;
    private int type;
    boolean plugStatus;

    boolean setOpenOrClose;
    boolean isSetOpen;
    boolean isSetClose;
    boolean isFresh;
    
    public int connectStatus;
    
    /**
     * Loaded from the database in onCreate and registered with the service's check line once
     * bound; its mac, type and ver go into every packet sent.
     */
    private OneDev dev = new OneDev();

    /**
     * Null until onServiceConnected and again after onServiceDisconnected; the polling timer and
     * the open/close senders check for null before sending.
     */
    private SmartHomeService.AutoBinder autoBinder;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dev_plug_timing);
		findViewByID();
		setDayClear();
		text1.setTextColor(R.color.plug_text1);
		StrStart.setTextColor(R.color.plug_text1);
		StrEnd.setTextColor(R.color.plug_text1);
		text2.setTextColor(R.color.plug_text1);
		// The day row, picker panel and divider lines stay hidden until a timer switch is turned
		// on.
		week = (LinearLayout) findViewById(R.id.week);

		time = (RelativeLayout)findViewById(R.id.btn_plug_start_timing_pick);
		line = (ImageView)findViewById(R.id.line);
		line2 = (ImageView)findViewById(R.id.line2);
		week.setVisibility(View.GONE);

		time.setVisibility(View.GONE);
		line.setVisibility(View.GONE);
		line2.setVisibility(View.GONE);
		reBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		// Picker entries are unpadded, "0" to "23" and "0" to "59"; the select listeners pad them
		// back to two digits.
		for (int i = 0; i <= 23; i++) {
			hour.add(i <= 23 ? ""+i: "" + i);
		}
		for (int i = 0; i <= 59; i++) {
			min.add(i <= 59 ? ""+i: "" + i);
		}
	
		hours.setData(hour);
		mins.setData(min);
		hours.setSelected(0);
		mins.setSelected(0);
		// Replaces the hour part of the selected time text and keeps its minutes from index 3,
		// e.g. picking "7" while "12:30" is shown gives "07:30". Nothing changes when neither
		// switch has been tapped.
		hours.setOnSelectListener(new PickerView.onSelectListener() {
			@Override
			public void onSelect(String text) {
				if (selectStart) {
					String sStr= StrStart.getText().toString().substring(3);
					if (text.length()!=2) {
						text="0"+text;
					}
					System.out.println(text+":"+sStr);
					StrStart.setText(text+":"+sStr);
				}
				else if (SelectEnd) {
					String eStr= StrEnd.getText().toString().substring(3);
					if (text.length()!=2) {
						text="0"+text;
					}
					System.out.println(text+":"+eStr);
					StrEnd.setText(text+":"+eStr);
				}
				
			}
		});
		// Keeps the first two characters as the hour and replaces the minutes, e.g. picking "5" on
		// "07:30" gives "07:05".
		mins.setOnSelectListener(new PickerView.onSelectListener() {
			@Override
			public void onSelect(String text) {
				System.out.println(text);
				if (selectStart) {
					String sStr= StrStart.getText().toString().substring(0,2);
					if (text.length()!=2) {
	                      text="0"+text;
					}
					StrStart.setText(sStr+":"+text);
					System.out.println(sStr+":"+text);
				}
				else if (SelectEnd) {
					String eStr= StrEnd.getText().toString().substring(0,2);
					if (text.length()!=2) {
						text="0"+text;
					}
					StrEnd.setText(eStr+":"+text);
					System.out.println(eStr+":"+text);
				}
				
			}
		});

		// The caller passes mac, ip, port and type. The byte type is sign-extended into the int
		// field, so a device byte of 0x90 is stored as -112 and is later matched against
		// (byte)0x90.
		Intent intent = getIntent();
		devmac = intent.getLongExtra("mac", 0);
		conip = (InetAddress) intent.getSerializableExtra("ip");
		conport = intent.getIntExtra("port",0);
		type = intent.getByteExtra("type", (byte) 0);
		isFresh=true;
		vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
		// The device must be loaded before binding, because onServiceConnected hands dev to the
		// service's check line.
		dev = new OneDev();
		dev.getFromDatabase(devmac, this);
		Log.d(TAG, "plug ip:" + conip.toString() + " port:" + conport);
		Log.d(TAG, "devmac"+devmac+" mac:"+dev.mac+" name:"+dev.devname);
		userBindService();
		startSwitch.setOnClickListener(new onSwitchClick());
		endSwitch.setOnClickListener(new onSwitchClick());
		starTime.setOnClickListener(new onSwitchClick());
		endTime.setOnClickListener(new onSwitchClick());
		btnOk.setOnClickListener(new onSubmitClick());
		r1.setOnClickListener(new onClick());
		r2.setOnClickListener(new onClick());
		r3.setOnClickListener(new onClick());
		r4.setOnClickListener(new onClick());
		r5.setOnClickListener(new onClick());
		r6.setOnClickListener(new onClick());
		r7.setOnClickListener(new onClick());
	}	
	private void findViewByID() {
		View view = findViewById(R.id.top_title);
		starTime = (RelativeLayout)findViewById(R.id.btn_plug_start_timing);
		endTime = (RelativeLayout)findViewById(R.id.btn_plug_end_timing);
		startSwitch=(ImageView) findViewById(R.id.plug_start_switch);
		endSwitch=(ImageView) findViewById(R.id.plug_end_switch);
		btnOk=(TextView) findViewById(R.id.plug_timing_ok);
		hours=(PickerView) findViewById(R.id.hour_pv);
		mins=(PickerView) findViewById(R.id.minute_pv);
		StrStart = (TextView)findViewById(R.id.smartlife_opentime);
		StrEnd = (TextView)findViewById(R.id.smartlife_closetime);
		text1=(TextView) findViewById(R.id.text1);
		text2=(TextView) findViewById(R.id.text2);
		reBack = (RelativeLayout) findViewById(R.id.home);
		titlename = (TextView) view.findViewById(R.id.tvtitle);
		titlename.setText(R.string.smartlife_plug_timing);
		r1 = (TextView)findViewById(R.id.r1);
		r2 = (TextView)findViewById(R.id.r2);
		r3 = (TextView)findViewById(R.id.r3);
		r4 = (TextView)findViewById(R.id.r4);
		r5 = (TextView)findViewById(R.id.r5);
		r6 = (TextView)findViewById(R.id.r6);
		r7 = (TextView)findViewById(R.id.r7);
		t1 = (View)findViewById(R.id.t1);
		t2 = (View)findViewById(R.id.t2);
		t3 = (View)findViewById(R.id.t3);
		t4 = (View)findViewById(R.id.t4);
		t5 = (View)findViewById(R.id.t5);
		t6 = (View)findViewById(R.id.t6);
		t7 = (View)findViewById(R.id.t7);
	}
	/**
	 * Sends the chosen timer to the plug, then closes the screen.
	 */
	class onSubmitClick implements View.OnClickListener {
		@Override
		public void onClick(View view) {
			// With both switches off there is nothing to send, so the screen just closes.
			if (!startState&&!endState)
				PulgSettingTimingActivity.this.finish();
			else {
				TimeDao dao = new TimeDao(PulgSettingTimingActivity.this);
				// "-1" marks a time that was not set; TimeDao receives it for the unused start or
				// end fields.
				String startHour="-1", startMin="-1",endHour="-1", endMin ="-1";
				switch (view.getId()) {
				case R.id.plug_timing_ok:
					if (type == (byte)0x90) {
						// The device manager looks devices up by the upper-case hex of the mac,
						// e.g. mac 0xa1b2 looks up "A1B2".
						String did = Long.toHexString(dev.mac).toUpperCase();
						final SocketDevice device = (SocketDevice) SmartDeviceManager.getInstance().getSmartDevice(did);
						// The new task is appended to the device's current task list, and the
						// whole list is sent back with editDeviceTask.
						final List<DeviceTimeTask> timeTasks = device.getTimeTaskList();
						if (startState) {
							DeviceTimeTask timeTask = new DeviceTimeTask();
							timeTask.deviceStatus = new SwitchStatus((byte)1);
							timeTask.cycle = true;
							// Marks the chosen weekdays in the task's day array; with no day
							// marked, the array is left as it was.
							getDayChecked(timeTask.dayOfWeeks);
							// Only the hour and minute come from the text. The fixed date prefix
							// and "00" seconds fill out the yyyyMMddHHmmss pattern, so only the
							// picked time varies.
							java.text.SimpleDateFormat sdf = new java.text.SimpleDateFormat(
								"yyyyMMddHHmmss", Locale.getDefault());
							startHour = StrStart.getText().toString().substring(0, 2);
							startMin = StrStart.getText().toString().substring(3);
							try {
								timeTask.taskTime = sdf
									.parse("20180101" + startHour + startMin + "00");
							} catch (ParseException e) {
								e.printStackTrace();
							}
							timeTasks.add(timeTask);
						}
						if (endState) {
							DeviceTimeTask timeTask = new DeviceTimeTask();
							timeTask.deviceStatus = new SwitchStatus((byte)0);
							timeTask.cycle = true;
							getDayChecked(timeTask.dayOfWeeks);
							java.text.SimpleDateFormat sdf = new java.text.SimpleDateFormat(
								"yyyyMMddHHmmss", Locale.getDefault());
							endHour = StrEnd.getText().toString().substring(0, 2);
							endMin = StrEnd.getText().toString().substring(3);
							try {
								timeTask.taskTime = sdf
									.parse("20180101" + endHour + endMin + "00");
							} catch (ParseException e) {
								e.printStackTrace();
							}
							timeTasks.add(timeTask);
						}
						// The screen closes and returns result code 100 only when the device
						// reports success; on failure it stays open.
						device.editDeviceTask(timeTasks, new SmartDevice.Callback<Void>() {
							@Override
							public void callback(boolean success, Void value) {
								if (success) {
									setResult(100);
									PulgSettingTimingActivity.this.finish();
								}
							}
						});
					} else {
						// mEmptyIndex is set only by a task list reply. If no reply has arrived
						// yet or there is no free slot, submit does nothing.
						if (mEmptyIndex < 0) {
							return;
						}
						// fun is 1 for the start task and 2 for the end task. Since at most one
						// switch is on, each submit sends at most one task.
						byte fun = 0;
						if (startState) {
							startHour = StrStart.getText().toString().substring(0, 2);
							startMin = StrStart.getText().toString().substring(3);
							fun = 1;
							// Hours and minutes are parsed from the two-digit text, e.g. "07:05"
							// gives hour 7 and minute 5, written at the empty slot index.
							byte startHourByte = (byte)(Integer.parseInt(startHour));
							byte startMinByte = (byte)(Integer.parseInt(startMin));
							TaskFun task = new TaskFun((byte)mEmptyIndex, startHourByte, startMinByte, (byte)0, fun,getDayChecked());
							// The reply goes to editListener, which re-reads the task list so that
							// mEmptyIndex moves to the next free slot.
							editOneTask(task, editListener);
							System.out.println(task.day+":"+task.fun+":"+task.hour+":"+task.min+":"+task.num+":"+task.ss);
						}
						if (endState) {
							endHour = StrEnd.getText().toString().substring(0, 2);
							endMin = StrEnd.getText().toString().substring(3);
							fun = 2;
							byte endHourByte = (byte)(Integer.parseInt(endHour));
							byte endMinByte = (byte)(Integer.parseInt(endMin));
							TaskFun task = new TaskFun((byte)mEmptyIndex, endHourByte, endMinByte, (byte) 0, fun,getDayChecked());
							editOneTask(task, editListener);
							System.out.println(task.day+":"+task.fun+":"+task.hour+":"+task.min+":"+task.num+":"+task.ss);
						}
						// The saved day string is the decimal form of the day byte, e.g. "5" when
						// the first and third days are marked.
						dao.insertData(new PulgTimeBean(
							dev.mac + "",
							startHour,
							startMin,
							endHour,
							endMin,
							getDayChecked() + ""));
						// The screen closes right after the packet is queued, without waiting for
						// the device reply.
						PulgSettingTimingActivity.this.finish();
					}
					break;
				}
			}
		}
	}
	/**
	 * Toggles the start or end switch and shows the day and time panels while either is on. It
	 * then points the pickers at that switch's time text.
	 */
	class onSwitchClick implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.plug_start_switch:
				if(startState){
					startSwitch.setBackgroundResource(R.drawable.smartlife_dev_plug_setting_timer_close);
					startState = false;
					text1.setTextColor(R.color.plug_text1);
					StrStart.setTextColor(R.color.plug_text1);
					if (!startState&&!endState) {
						week.setVisibility(View.GONE);
						time.setVisibility(View.GONE);
						line.setVisibility(View.GONE);
						line2.setVisibility(View.GONE);
					}else {
						week.setVisibility(View.VISIBLE);
						time.setVisibility(View.VISIBLE);
						line.setVisibility(View.VISIBLE);
						line2.setVisibility(View.VISIBLE);
					}
				}else {
					// Turning one switch on turns the other off, so only one timer is edited at a
					// time.
					startState = true;
					endState = false;
					startSwitch.setBackgroundResource(R.drawable.smartlife_dev_plug_setting_timer_open);
					endSwitch.setBackgroundResource(R.drawable.smartlife_dev_plug_setting_timer_close);
					text1.setTextColor(R.color.plug_text2);
					StrStart.setTextColor(R.color.plug_text2);
					if (!startState&&!endState) {
						week.setVisibility(View.GONE);
						time.setVisibility(View.GONE);
						line.setVisibility(View.GONE);
						line2.setVisibility(View.GONE);
					}else {
						week.setVisibility(View.VISIBLE);
						time.setVisibility(View.VISIBLE);
						line.setVisibility(View.VISIBLE);
						line2.setVisibility(View.VISIBLE);
					}
				}
				System.out.println("plug_start");
				// From here on the pickers edit the start time, even if the switch was just turned
				// off.
				selectStart=true;
				SelectEnd= false;
			    String sStr= StrStart.getText().toString();
			    // Moves the pickers to the shown time and drops a leading zero, e.g. "07:05"
			    // selects "7" and "5". When the hour is "00" neither picker moves. When only the
			    // minutes are "00", only the hour picker moves.
			    if ( !(sStr.equals("00:00")) && !(sStr.substring(0, 2).toString().equals("00")) )
			    {
			    	if ( sStr.substring(0, 1).toString().equals("0") )
			    	{
			    		hours.setSelected(sStr.substring(1, 2).toString());
			    	}else{
			    		hours.setSelected(sStr.substring(0, 2).toString());
			    	}
			    	
			    	if (! (sStr.substring(3).toString().equals("00")))
				    {
			    		if ( sStr.substring(3, 4).toString().equals("0") )
					    	{
					    	mins.setSelected(sStr.substring(4).toString());
					    	}
			    		else
			    		{
			    			mins.setSelected(sStr.substring(3).toString());
			    		}
			    	}
			    }
				break;
			case R.id.plug_end_switch:
				if(endState){
					text2.setTextColor(R.color.plug_text1);
					StrEnd.setTextColor(R.color.plug_text1);
					endSwitch.setBackgroundResource(R.drawable.smartlife_dev_plug_setting_timer_close);
					endState =false;
					if (!startState&&!endState) {
						week.setVisibility(View.GONE);
						time.setVisibility(View.GONE);
						line.setVisibility(View.GONE);
						line2.setVisibility(View.GONE);
					}else {
						week.setVisibility(View.VISIBLE);
						time.setVisibility(View.VISIBLE);
						line.setVisibility(View.VISIBLE);
						line2.setVisibility(View.VISIBLE);
					}
				}else {
					text2.setTextColor(R.color.plug_text2);
					StrEnd.setTextColor(R.color.plug_text2);
					endState = true;
					startState = false;
					endSwitch.setBackgroundResource(R.drawable.smartlife_dev_plug_setting_timer_open);
					startSwitch.setBackgroundResource(R.drawable.smartlife_dev_plug_setting_timer_close);
					if (!startState&&!endState) {
						week.setVisibility(View.GONE);
						time.setVisibility(View.GONE);
						line.setVisibility(View.GONE);
						line2.setVisibility(View.GONE);
					}else {
						week.setVisibility(View.VISIBLE);
						time.setVisibility(View.VISIBLE);
						line.setVisibility(View.VISIBLE);
						line2.setVisibility(View.VISIBLE);
					}
				}
				System.out.println("plug_end");
				selectStart=false;
				SelectEnd= true;
			    String eStr= StrEnd.getText().toString();
			    // Same picker sync as for the start time, applied to the end time text.
			    if (!(eStr.equals("00:00")) && !(eStr.substring(0, 2).toString().equals("00")))
			    {
			    	if (eStr.substring(0, 1).toString().equals("0"))
			    	{
			    		System.out.println(eStr.substring(1, 2).toString());
			    		hours.setSelected(eStr.substring(1, 2).toString());
			    	}else{
			    		System.out.println(eStr.substring(0, 2).toString());
			    		hours.setSelected(eStr.substring(0, 2).toString());
			    	}
			    	
			    	if (!(eStr.substring(3).toString().equals("00")))
				    {
			    		if ( eStr.substring(3, 4).toString().equals("0") )
					    	{
					    	mins.setSelected(eStr.substring(4).toString());
					    	}
			    		else
			    		{
			    			mins.setSelected(eStr.substring(3).toString());
			    		}
				    }
			    }
				break;
			}
		}	
	}
	/**
	 * Toggles the marker under a day cell; the marker's visibility is the only record of which
	 * days are chosen.
	 */
	class onClick implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			View t = null;
			TextView view = null;
			System.out.println("onclick");
			switch (v.getId()) {
			case R.id.r1:
				t= t1;
				view =r1;
				break;
			case R.id.r2:
				view = r2;
				t= t2;
				break;
			case R.id.r3:
				view =r3;
				t= t3;
				break;
			case R.id.r4:
				view = r4;
				t= t4;
				break;
			case R.id.r5:
				view =r5;
				t= t5;
				break;
			case R.id.r6:
				view =r6;
				t= t6;
				break;
			case R.id.r7:
				view =r7;
				t= t7;
				break;
			}
			if (t.getVisibility()==View.VISIBLE){
				t.setVisibility(View.GONE);
			}else {
				t.setVisibility(View.VISIBLE);
			}
			
		}
	}
	/**
	 * 清除所有星期的选中标记
	 */
	public void setDayClear(){
		// Called from onCreate right after the views are found, so no day is chosen when the
		// screen opens.
		t1.setVisibility(View.GONE);
		t2.setVisibility(View.GONE);
		t3.setVisibility(View.GONE);
		t4.setVisibility(View.GONE);
		t5.setVisibility(View.GONE);
		t6.setVisibility(View.GONE);
		t7.setVisibility(View.GONE);
	}
	/**
	 * Sets dayOfWeeks[0] to [6] to true for each visible marker t1 to t7. Entries for hidden
	 * markers are not cleared, and the array needs at least seven entries.
	 */
	private void getDayChecked(final boolean[] dayOfWeeks) {
		if (t1.getVisibility()==View.VISIBLE) {
			dayOfWeeks[0] = true;
		}
		if (t2.getVisibility()==View.VISIBLE) {
			dayOfWeeks[1] = true;
		}
		if (t3.getVisibility()==View.VISIBLE) {
			dayOfWeeks[2] = true;
		}
		if (t4.getVisibility()==View.VISIBLE) {
			dayOfWeeks[3] = true;
		}
		if (t5.getVisibility()==View.VISIBLE) {
			dayOfWeeks[4] = true;
		}
		if (t6.getVisibility()==View.VISIBLE) {
			dayOfWeeks[5] = true;
		}
		if (t7.getVisibility()==View.VISIBLE) {
			dayOfWeeks[6] = true;
		}
	}
	/**
	 * Packs markers t1 to t7 into bits 1, 2, 4 and so on up to 64, e.g. t1 and t3 visible gives
	 * 1|4 = 5.
	 */
	private byte getDayChecked() {
		byte day = 0;
		if (t1.getVisibility()==View.VISIBLE) {
			day = 1;
		}
		if (t2.getVisibility()==View.VISIBLE) {
			day |= 2;
		}
		if (t3.getVisibility()==View.VISIBLE) {
			day |= 4;
		}
		if (t4.getVisibility()==View.VISIBLE) {
			day |= 8;
		}
		if (t5.getVisibility()==View.VISIBLE) {
			day |= 16;
		}
		if (t6.getVisibility()==View.VISIBLE) {
			day |= 32;
		}
		if (t7.getVisibility()==View.VISIBLE) {
			day |= 64;
		}
		// 未选择星期时默认使用当天
		if (day==0) {
			// Calendar.DAY_OF_WEEK runs from 1 to 7, so w is 0 to 6 and picks today's table entry;
			// a DAY_OF_WEEK of 2 gives w = 1 and 0x01, the same bit t1 sets.
			byte[] weekDays={(byte)(1<<7),0x01,0x02,0x04,0x08,0x10,0x20,0x40};
	    	Calendar cal = Calendar.getInstance();
	    	cal.setTime(new Date());
	    	int w = cal.get(Calendar.DAY_OF_WEEK) - 1;
			if (w < 0)
			    w = 0;
			day |= weekDays[w];
		}
		return day;
	}
	/**
	 * Index of the first free slot in the last task list reply, or -1 when no free slot was found
	 * or no list has arrived.
	 */
	private int mEmptyIndex = -1;
	private int mItemClickIndex = -1;
	List<String> min = new ArrayList<String>();
    List<String> hour = new ArrayList<String>();
	/**
	 * BIND_AUTO_CREATE starts the service if needed; the binder arrives later in
	 * onServiceConnected.
	 */
	private void userBindService() {
        Intent bindIntent = new Intent( this, SmartHomeService.class);
        bindService(bindIntent, connection, Context.BIND_AUTO_CREATE);
	}

	private void userUnbindService() {
		unbindService(connection);
	}
    private ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceDisconnected( ComponentName arg0) {
        	autoBinder = null;
        } 
        @Override 
        public void onServiceConnected( ComponentName arg0, IBinder service) {
        	// 通过binder实现调用者client与Service之间的通信
        	autoBinder = (SmartHomeService.AutoBinder) service;
        	// Asks for the task list as soon as the service is bound, so that mEmptyIndex is ready
        	// before the user submits.
        	autoBinder.getUdpCheckLine().addOneDev(dev);
        	getCheckList();
        }
    };
	/**
	 * Sends the time zone to the plug and re-requests the task list when the plug answers. Because
	 * taskListener calls this on a non-list reply, the list request is retried after each time
	 * zone send.
	 */
	protected void setTimeZone() {
		PacketTaskFun mFun = getTaskFunPacket();
		mFun.setTimeZone(DataExchange.longToEightByte(dev.mac), dev.type, dev.ver, new OnRecvListener() {
			@Override
			public void OnRecvData(PacketCheck packetcheck) {
				getCheckList();
			}
		});
		autoBinder.addPacketToSend(mFun);
	}
    
    private PacketTaskFun getTaskFunPacket() {
        PacketTaskFun mFun = new PacketTaskFun(conip, conport);
        if (!conip.toString().equals("/255.255.255.255")) {
			Log.d(TAG, "插座场景执行为远程");
			mFun.setPacketRemote(true);
		}
        mFun.setImportance(2);
        return mFun;
    }
    
	/**
	 * Requests the plug's task list; taskListener parses the reply.
	 */
	private void getCheckList() {
		PacketTaskFun mFun = getTaskFunPacket();
		mFun.getCheckList(DataExchange.longToEightByte(dev.mac), dev.type, dev.ver, taskListener);
		autoBinder.addPacketToSend(mFun);
	}

	private void editOneTask(TaskFun task, OnRecvListener editListener) {
		PacketTaskFun mFun = getTaskFunPacket();
		mFun.editOneTask(DataExchange.longToEightByte(dev.mac), dev.type, dev.ver, editListener, task);
		autoBinder.addPacketToSend(mFun);
	}
	/** 任务列表 */
    private List<TaskFun> lists = new ArrayList<>(5);
	/**
	 * Reads a plug status reply: byte 0 is the on/off state, and bytes 1 and 6 set the open and
	 * close timer flags, with any nonzero value meaning true.
	 */
	OnRecvListener recvListener = new OnRecvListener() {
		
		@Override
		public void OnRecvData(PacketCheck check) {
			if (check != null && check.xdatalen >= 6) {
				if (check.xdata[0] == 0) {
					plugStatus = false;
				} else {
					plugStatus = true;
				}
				if (check.xdata[1] != 0) {
					isSetOpen = true;
				} else {
					isSetOpen = false;
				}
				if (check.xdata[6] != 0) {
					isSetClose = true;
				} else {
					isSetClose = false;
				}
			}
		}
	};
	
	OnRecvListener taskListener = new OnRecvListener() {
		@Override
		public synchronized void OnRecvData(PacketCheck check) {
			if (check != null) {
				byte[] data = check.xdata;
				// A first byte from 0x65 to 0x7C is taken as a task list. Any other reply triggers
				// setTimeZone, which asks for the list again.
				if ((0xFF & data[0]) >= 0x65 && (0xFF & data[0]) <= 0x7C) {
					lists.clear();
					mEmptyIndex = -1;
					int index = 0;
					// Slots are 5-byte records starting at offset 5: day, hour, minute, second,
					// fun. Only whole records are read, e.g. xdatalen 30 gives offsets 5, 10, 15,
					// 20 and 25, five slots.
					for (int offset = 5; offset + 4 < check.xdatalen; offset += 5, index++) {
						byte day = data[offset];
						byte hour = data[offset + 1];
						byte min = data[offset + 2];
						byte second = data[offset + 3];
						byte fun = data[offset + 4];
						// A slot with no day, or with hour 0xFF (read as -1), is empty. Only the
						// first empty slot is kept in mEmptyIndex, and empty slots are not listed.
						// index still counts them, so each TaskFun keeps its slot number.
						if (day == 0 || hour == -1) {
							if (mEmptyIndex == -1) {
								mEmptyIndex = index;
							}
							continue;
						}
						TaskFun taskFun = new TaskFun((byte) index, hour, min, second, fun, day);
						lists.add(taskFun);
					}
				} else {
					setTimeZone();
				}
			} else {
				// A null reply empties the list but leaves mEmptyIndex unchanged.
				lists.clear();
			}
		}
	};

	/**
	 * Re-reads the task list after each edit reply so that lists and mEmptyIndex match the device.
	 */
	OnRecvListener editListener = new OnRecvListener() {

		@Override
		public void OnRecvData(PacketCheck packetcheck) {
			getCheckList();
		}
	};
    /**
     * Converts density-independent pixels to pixels for the current screen density.
     */
    private int dp2px(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }
    /** 定时器 */
    Timer timer;
	@Override
	protected void onStart() {
		super.onStart();
		// A fresh Timer is made on each start, because onStop cancels the old one and a cancelled
		// Timer cannot schedule again.
		timer = new Timer();
        TimerTask timetask = new TimerTask() {
			@Override
			public void run() {
				PlugControlPacket packet = new PlugControlPacket(conip, conport);

				if (!conip.toString().equals("/255.255.255.255")) {
					Log.d(TAG, "插座场景执行为远程");
					packet.setPacketRemote(true);
				}
				packet.plugCheck(DataExchange.longToEightByte(dev.mac), recvListener);
				packet.setImportance(1);
				if(autoBinder != null)
				    autoBinder.addPacketToSend(packet);
			}
		};
		// Polls the plug status 500 ms after start and then every 2000 ms; polls made before the
		// service is bound are skipped.
		timer.schedule(timetask, 500, 2000);
	}
	@Override
	protected void onStop() {
		timer.cancel();
		super.onStop();
	}
	@Override
	protected void onDestroy() {
		// Unbinds the connection that onCreate bound.
		userUnbindService();
		super.onDestroy();
	}
	/**
	 * Sends an open time to the plug, using the same remote rule as task packets. The reply
	 * updates the flags through recvListener, and nothing is sent while the service is unbound.
	 */
	private void setOpenTime(int timestamp) {
		PlugControlPacket packet = new PlugControlPacket(conip, conport);
		if (!conip.toString().equals("/255.255.255.255")) {
			Log.d(TAG, "插座场景执行为远程");
			packet.setPacketRemote(true);
		}
		packet.plugSetOpen(DataExchange.longToEightByte(dev.mac), timestamp, recvListener);
		packet.setImportance(2);
		if(autoBinder != null)
			autoBinder.addPacketToSend(packet);
	}
	/**
	 * Works like setOpenTime, but sends the close time.
	 */
	private void setCloseTime(int timestamp) {
		PlugControlPacket packet = new PlugControlPacket(conip, conport);
		if (!conip.toString().equals("/255.255.255.255")) {
			Log.d(TAG, "插座场景执行为远程");
			packet.setPacketRemote(true);
		}
		packet.plugSetClose(DataExchange.longToEightByte(dev.mac), timestamp, recvListener);
		packet.setImportance(2);
		if(autoBinder != null)
			autoBinder.addPacketToSend(packet);
	}

}

/*
 * Displays an alarm push message. The constructor splits the message into an alarm label, a device
 * name and a body, and works out a delay label from the minute in the time string. onCreate then
 * writes these into the localalarm_auto_normal layout, and tapping the container dismisses the
 * dialog. All parsing happens once, at construction, so the clock is sampled then and not when the
 * dialog is shown.
 */
package vstc.TOSG.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Calendar;

import vstc.TOSG.client.R;
import vstc.TOSG.utilss.LogTools;

public  class PushAutoDialog  extends Dialog{
	private Context ctxt;
	private String tv_msg,tv_time,tv_name,tv_alarm;
	private int theme;
	private TextView iv_alarm,iv_time,iv_msg;
	private ImageView ivPopIcon;
	private LinearLayout relativeLayout9;
	private int minute=0;
	private int alarmMinute=0;
	public  PushAutoDialog(Context context,int theme,String tmsg,String time){
		super(context,theme);
		this.ctxt=context;
		try {
			Calendar cal=Calendar.getInstance();
			cal.get(Calendar.HOUR_OF_DAY);
			minute=cal.get(Calendar.MINUTE);
			// Takes the two characters after the first colon as the minute, so "12:07:30" gives 7.
			// An equal current minute gives the plain push_time text. An earlier one gives the
			// difference as a prefix, so alarm minute 7 at minute 10 gives "3" followed by
			// push_time_delay.
			alarmMinute = Integer.parseInt(time.substring(time.indexOf(":")+1, time.indexOf(":")+3));
			LogTools.e("ALARM", "minute="+minute);
			LogTools.e("ALARM", "alarmMinute="+alarmMinute);
			if(minute==alarmMinute){
				tv_time=context.getResources().getString(R.string.push_time);
			}else if(alarmMinute<minute){
				tv_time=(minute-alarmMinute)+context.getResources().getString(R.string.push_time_delay);
			}
		} catch (Exception e) {
			// Any parse or substring failure falls back to the plain push_time text.
			tv_time=context.getResources().getString(R.string.push_time);
			e.printStackTrace();
		}
			
		try {
			// A full-width comma separates the alarm label from the rest, and a hyphen then
			// separates the name from the body, so "A，cam-text" gives label "A", name "cam" and
			// body "text". Without a hyphen the whole message, label included, becomes the body.
			if(tmsg.contains("，")){
				tv_alarm=tmsg.substring(0,tmsg.indexOf("，")); 
				if(tmsg.contains("-")){
					tv_name=tmsg.substring(tmsg.indexOf("，")+1,tmsg.indexOf("-"));
					tv_msg=tmsg.substring(tmsg.indexOf("-")+1);
				}else{
					tv_name="";
					tv_msg=tmsg;
				}
			}else{
				tv_alarm=context.getResources().getString(R.string.push_alarm_message);
				if(tmsg.contains("-")){
					tv_name=tmsg.substring(0,tmsg.indexOf("-"));
					tv_msg=tmsg.substring(tmsg.indexOf("-")+1);
				}else{
					tv_name="";
					tv_msg=tmsg;
				}
			}
		} catch (Exception e) {
			// Reached, for example, when the hyphen comes before the comma. The whole message then
			// becomes the body with an empty name, and any label already set is kept.
			tv_name="";
			tv_msg=tmsg;
			e.printStackTrace();
		}
		
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.localalarm_auto_normal);
		iv_alarm=(TextView)findViewById(R.id.tv_alarm);
		iv_time=(TextView)findViewById(R.id.tv_time);
		iv_msg=(TextView)findViewById(R.id.tv_msg);
		relativeLayout9=(LinearLayout)findViewById(R.id.relativeLayout9);
		iv_alarm.setText(tv_alarm);
		iv_time.setText(tv_time);
		iv_msg.setText(tv_name+" : "+tv_msg);
		
		relativeLayout9.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dismiss();
			}
		});
	}
}

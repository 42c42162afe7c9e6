/*
 * Lets the user view and edit an alarm phone number kept in shared preferences. onCreate binds the
 * three views, loads the "alarmlogcall" entry from the private "alaemlog" file into the text
 * field, then attaches the confirm and back listeners. Confirm stores the trimmed text under the
 * same file and key, shows a toast and closes; back closes without saving.
 */
package vstc.TOSG.activity;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import vstc.TOSG.client.R;

public class YAlarmLogSetCall extends Activity{

	private EditText et_call_number;//设置报警电话号码
	private TextView tv_set_isok;//报警电话确定按钮
	private ImageView call_rebackBtn;//报警电话返回按钮
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.alarm_set_call);
		
		// init must run first, because the preference load below writes into et_call_number and
		// would hit a null field otherwise.
		init();
		SharedPreferences getshare = getSharedPreferences("alaemlog", Context.MODE_PRIVATE);
		// The empty-string default means the field opens empty until a number has been saved.
		String call = getshare.getString("alarmlogcall", "");
		et_call_number.setText(call);
		
		click_isok();
		back();
	}
	
	/*
	 * 初始化控件
	 */
	public void init(){
		tv_set_isok = (TextView) findViewById(R.id.tv_set_isok);
		et_call_number = (EditText) findViewById(R.id.et_call_number);
		call_rebackBtn = (ImageView) findViewById(R.id.call_rebackBtn);
	}
	
	/*
	 * 点击确定时保存设置的电话号码
	 */
	public void click_isok(){
		et_call_number.getText().toString().trim();
		
		tv_set_isok.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Trimmed at save time, so " 123 " is stored as "123"; an empty field stores an
				// empty string and does not remove the key.
				String alcall = et_call_number.getText().toString().trim();
			
				//保存报警号码
				SharedPreferences mSettinsSP  = getSharedPreferences("alaemlog", Context.MODE_PRIVATE);
				SharedPreferences.Editor mSettinsEd = mSettinsSP.edit();
				mSettinsEd.putString("alarmlogcall", alcall);
				mSettinsEd.commit();
				
				Toast.makeText(YAlarmLogSetCall.this, "设置报警电话成功！", Toast.LENGTH_LONG).show();
				YAlarmLogSetCall.this.finish();
			}
		});
		
	}
	
	public void back(){
		
		call_rebackBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				YAlarmLogSetCall.this.finish();
			}
		});
		
	}
	
}

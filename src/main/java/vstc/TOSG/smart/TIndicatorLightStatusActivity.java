/*
 * Shows indicator-light instructions that vary with the device kind passed in the intent.
 * initValues reads the string kind under TAddTakePicDoorBellActivity.SHOW_TYPE and an int under
 * TakePicDoorAddSelectTypeActivity.DOORTYPE, then sets the title text and shows or hides four hint
 * texts and the db1_tips view. The back button only closes the screen.
 */
package vstc.TOSG.smart;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import vstc.TOSG.GlobalActivity;
import vstc.TOSG.client.R;

public class TIndicatorLightStatusActivity extends GlobalActivity implements View.OnClickListener{

	private final String TAG = "TIndicatorLightStatusActivity";
	
	private Context mContext;
	
	private ImageButton ails_back_ib;
	private TextView back_text,ails_hint_1 ,ails_hint_2,ails_hint_3,ails_hint_4;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_indicator_light_status);
		mContext = this;
		initViews();
		initValues();
		initListener();
	}

	private void initViews() {
		//find id
		ails_back_ib = (ImageButton) findViewById(R.id.ails_back_ib);
		back_text = (TextView)findViewById(R.id.back_text);
		ails_hint_1 = (TextView)findViewById(R.id.ails_hint_1);
		ails_hint_2 = (TextView)findViewById(R.id.ails_hint_2);
		ails_hint_3 = (TextView)findViewById(R.id.ails_hint_3);
		ails_hint_4 = (TextView)findViewById(R.id.ails_hint_4);

	}
	private void initValues() {
		// Defaults to 1 when the extra is missing; only the value 3 changes anything, and only on
		// the general path.
		int type=getIntent().getIntExtra(TakePicDoorAddSelectTypeActivity.DOORTYPE,1);
		String type1=getIntent().getStringExtra(TAddTakePicDoorBellActivity.SHOW_TYPE);
		if(type1!=null) {
			// Plug kinds hide the second hint and show plug texts in hints 1, 3 and 4.
			if(type1.equals("PLUG")||type1.equals("MQTT_PLUG")){
				back_text.setText(R.string.light_hint1_add);
				ails_hint_1.setVisibility(View.VISIBLE);
				ails_hint_1.setText(R.string.plug_instruction1_add);
				ails_hint_2.setVisibility(View.GONE);
				ails_hint_3.setVisibility(View.VISIBLE);
				ails_hint_3.setText(R.string.plug_instruction2_add);
				ails_hint_4.setVisibility(View.VISIBLE);
				ails_hint_4.setText(R.string.plug_instruction3_add);
				findViewById(R.id.db1_tips).setVisibility(View.GONE);
			}else if(type1.equals("LIGHT")||type1.equals("MQTT_LIGHT")){
				// Light kinds show only the first hint, with the light instruction text.
				back_text.setText(R.string.light_hint1_add);
				ails_hint_1.setVisibility(View.VISIBLE);
				ails_hint_2.setVisibility(View.GONE);
				ails_hint_3.setVisibility(View.GONE);
				ails_hint_4.setVisibility(View.GONE);
				findViewById(R.id.db1_tips).setVisibility(View.GONE);
				ails_hint_1.setText(R.string.light_instruction_add);
			}else {
				// Any other kind gets the general title and all four hints; db1_tips is made
				// visible only when the int extra is 3 and otherwise keeps its layout state.
				back_text.setText(R.string.light_other_status);
				ails_hint_1.setVisibility(View.VISIBLE);
				ails_hint_2.setVisibility(View.VISIBLE);
				ails_hint_3.setVisibility(View.VISIBLE);
				ails_hint_4.setVisibility(View.VISIBLE);
				if(type==3){
					findViewById(R.id.db1_tips).setVisibility(View.VISIBLE);
				}
			}
		}else{
			// A missing kind is treated the same way as an unknown one.
			back_text.setText(R.string.light_other_status);
			ails_hint_1.setVisibility(View.VISIBLE);
			ails_hint_2.setVisibility(View.VISIBLE);
			ails_hint_3.setVisibility(View.VISIBLE);
			ails_hint_4.setVisibility(View.VISIBLE);
			if(type==3){
				findViewById(R.id.db1_tips).setVisibility(View.VISIBLE);
			}
		}
	}

	private void initListener() {
		ails_back_ib.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.ails_back_ib:
			this.finish();
			break;
		default:
			break;
		}
	}



	/**
	 * Converts sp to pixels using the font scale and rounds half up. Example: 14sp at a
	 * scaledDensity of 2.0 gives 28.0 + 0.5 = 28.5, which truncates to 28.
	 */
	private int sp2px(Context context, float spValue) {
		final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
		return (int) (spValue * fontScale + 0.5f);
	}
}

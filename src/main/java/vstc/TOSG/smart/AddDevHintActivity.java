/*
 * First hint screen of the add-device flow. It styles two animated buttons and two indicator icons
 * from the int "type" extra, lets the user pick one of two options, then moves to the next step.
 * The choice is held only in which of imgIco1 and imgIco2 is visible. The next button reads that
 * to set isAP, and it opens AddDevHint2Activity, or AddDevHint3Activity when type is -112. All
 * received extras plus isAP are passed on.
 */
package vstc.TOSG.smart;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import vstc.TOSG.GlobalActivity;
import vstc.TOSG.client.R;
import vstc.TOSG.utilss.LogTools;

/*
 * 智能设备提示部分
 */
public class AddDevHintActivity extends GlobalActivity {
	private Button btn1, btn2, next;
	String locatname;
	private TextView title_bar_text, textTop, textBottom;
	private RelativeLayout relativeLayout2, relativeLayout3;
	private boolean isNewDeviceFound;
	private ImageView imgIco1, imgIco2, line;
	private int type;
	private boolean isAP;
	int shownum;
	private AnimationDrawable animationDrawable2, animationDrawable1;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_adddevhint);
		init();
		// Types 32, 80 and 67 swap backgrounds and texts. 32, 16 and 80 preselect imgIco1, while
		// -112 and unlisted values keep the inflated layout. For 67, the btn1 layout is centered,
		// the relativeLayout3 group is hidden, and neither icon stays visible.
		switch (type) {
		case 32:
			btn2.setBackgroundResource(R.drawable.light_check);
			btn1.setBackgroundResource(R.drawable.dev_check_1);
			textBottom.setText(R.string.light_fast);
			textTop.setText(R.string.light_low);
			title_bar_text.setText(R.string.select_color);
			imgIco1.setVisibility(View.VISIBLE);
			imgIco2.setVisibility(View.GONE);
			break;
		case 16:
			imgIco1.setVisibility(View.VISIBLE);
			imgIco2.setVisibility(View.GONE);
			break;
		case -112:
			break;
		case 80:
			btn2.setBackgroundResource(R.drawable.custain_check_1);
			btn1.setBackgroundResource(R.drawable.custain_check_3);
			textBottom.setText(R.string.custain_fast);
			textTop.setText(R.string.custain_low);
			imgIco1.setVisibility(View.VISIBLE);
			imgIco2.setVisibility(View.GONE);
			break;
		case 67:
			title_bar_text.setText(R.string.add_takepic_doorbell);
			RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			p.addRule(RelativeLayout.CENTER_IN_PARENT);
			relativeLayout2.setLayoutParams(p);
			btn1.setBackgroundResource(R.drawable.dev_check_1);
			textTop.setText(R.string.smartlife_checkdev_hint_takepic);
			relativeLayout3.setVisibility(View.GONE);
			imgIco1.setVisibility(View.GONE);
			line.setVisibility(View.GONE);
			break;
		default:
			break;
		}
		// Both backgrounds must be AnimationDrawable or null here, or the cast throws
		// ClassCastException; this also covers unlisted types, which keep the layout's own
		// backgrounds.
		animationDrawable1 = (AnimationDrawable) btn2.getBackground();
		animationDrawable2 = (AnimationDrawable) btn1.getBackground();
		if (animationDrawable1 != null)
			animationDrawable1.start();
		if (animationDrawable2 != null)
			animationDrawable2.start();
		btn1.setOnClickListener(new Click());
		btn2.setOnClickListener(new Click());
		next.setOnClickListener(new Click());
	}

	private void init() {
		next = (Button) findViewById(R.id.infra_hint2_btn_yes);
		btn1 = (Button) findViewById(R.id.btn1);
		btn2 = (Button) findViewById(R.id.btn2);
		imgIco1 = (ImageView) findViewById(R.id.img_ico1);
		imgIco2 = (ImageView) findViewById(R.id.img_ico2);
		textTop = (TextView) findViewById(R.id.text_top);
		textBottom = (TextView) findViewById(R.id.text_bottom);
		View topBack = findViewById(R.id.title_btn_left);
		title_bar_text = (TextView) findViewById(R.id.title_bar_text);
		relativeLayout2 = (RelativeLayout) findViewById(R.id.relativeLayout2);
		relativeLayout3 = (RelativeLayout) findViewById(R.id.relativeLayout3);
		line = (ImageView) findViewById(R.id.line);
		topBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();

			}

		});
		Intent intent = getIntent();
		isNewDeviceFound = intent.getBooleanExtra("isNewDeviceFound", false);
		locatname = intent.getStringExtra("locatname");
		shownum = intent.getIntExtra("shownum", 300);
		// Defaults when extras are absent: shownum 300 and type 32.
		type = intent.getIntExtra("type", 32);
	}

	class Click implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			int id = v.getId();
			switch (id) {
			case R.id.infra_hint2_btn_yes:
				LogTools.d("smart", "AddDevHintActivity -- 1");
				Intent intent = new Intent();
				// -112 skips the choice and opens AddDevHint3Activity, with isAP left at its
				// previous value, false on the first tap.
				if (type == -112) {
					intent.setClass(AddDevHintActivity.this,
							AddDevHint3Activity.class);
				} else {
					// Both branches open AddDevHint2Activity and differ only in isAP, which is
					// true when imgIco1 is visible.
					if (imgIco1.getVisibility() == View.VISIBLE) {
						intent.setClass(AddDevHintActivity.this,
								AddDevHint2Activity.class);
						isAP = true;
					} else {
						intent.setClass(AddDevHintActivity.this,
								AddDevHint2Activity.class);
						isAP = false;
					}

					// Type 67 hid imgIco1 in onCreate, so isAP would otherwise be false unless
					// btn2 was tapped. This forces it true whatever is selected.
					if (type == 67) {
						isAP = true;
					}

				}

				intent.putExtra("type", type);
				intent.putExtra("isNewDeviceFound", isNewDeviceFound);
				intent.putExtra("locatname", locatname);
				intent.putExtra("shownum", shownum);
				intent.putExtra("isAP", isAP);
				startActivity(intent);
				break;
			case R.id.btn1:
				// btn1 and btn2 both swap the two icons, so each tap flips the choice and at most
				// one icon stays visible. With type 67, a first tap makes imgIco2 visible.
				if (imgIco1.getVisibility() == View.VISIBLE) {
					imgIco1.setVisibility(View.GONE);
					imgIco2.setVisibility(View.VISIBLE);
				} else {
					imgIco1.setVisibility(View.VISIBLE);
					imgIco2.setVisibility(View.GONE);
				}

				break;
			case R.id.btn2:
				if (imgIco2.getVisibility() == View.VISIBLE) {
					imgIco2.setVisibility(View.GONE);
					imgIco1.setVisibility(View.VISIBLE);
				} else {
					imgIco2.setVisibility(View.VISIBLE);
					imgIco1.setVisibility(View.GONE);
				}
				break;
			}
		}

	}

}

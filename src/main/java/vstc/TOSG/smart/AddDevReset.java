/*
 * Shows the reset instructions for a device being added. The launching intent supplies a numeric
 * type, and onCreate maps it to a hint string and a picture. init must run first, because it binds
 * the views and reads the extras that the switch depends on.
 */
package vstc.TOSG.smart;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import vstc.TOSG.GlobalActivity;
import vstc.TOSG.client.R;
import vstc.TOSG.utilss.LanguageUtil;

public class AddDevReset extends GlobalActivity {
	private int text;
	private int imgint;
	private ImageView resetImg;
	private TextView resetText;
	private int type;
	private boolean isNewDeviceFound;
	String	  locatname;
	int      shownum;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_adddev_reset);
		init();
		// pick the reset hint text and image by device type
		switch (type) {
		case 48:
			text = R.string.infra_reset;
			imgint = R.drawable.infra_reset;
			break;
		case 32:
			text = R.string.light_reset;
			imgint = R.drawable.light_reset;
			break;
		case 16:
			text = R.string.plug_reset;
			imgint = R.drawable.plug_reset;
			break;
		case 80:
			text = R.string.custain_reset;
			imgint = R.drawable.custain_reset;
			break;
		// For any other type, text and imgint stay at their field default of 0, and those zeros
		// are passed to setText and setImageResource as they are.
		default:
			break;
		}
		resetText.setText(text);
		resetImg.setImageResource(imgint);
	}

	private void init() {
		View back = findViewById(R.id.title_btn_left);
		resetText = (TextView) findViewById(R.id.reset_text);
		if(LanguageUtil.isItLanguage()){
			resetText.setTextSize(15);
		}
		resetImg = (ImageView) findViewById(R.id.reset_img);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		Intent intent = getIntent();
		isNewDeviceFound = intent.getBooleanExtra("isNewDeviceFound", false);
		locatname =	intent.getStringExtra("locatname");
		shownum =	intent.getIntExtra("shownum", 300);
		// If the intent carries no type, it defaults to 32, so the light reset hint is shown.
		type = intent.getIntExtra("type", 32);
	}
}

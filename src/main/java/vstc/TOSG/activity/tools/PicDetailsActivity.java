package vstc.TOSG.activity.tools;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import vstc.TOSG.GlobalActivity;
import vstc.TOSG.client.R;
import vstc.TOSG.utils.ImageLoder;

/**
 * Shows a D1 doorbell alarm picture full screen (extra "file": the picture's local path or URL).
 */
public class PicDetailsActivity extends GlobalActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pic_details);
		ImageView ivPic = (ImageView) findViewById(R.id.iv_pic);
		ImageLoder.getLoder().dispaly(this, getIntent().getStringExtra("file"), ivPic);
		findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}

/*
 * Lets the user pick one of two device variants within the family given by the "door_type" intent
 * extra, "D1" or "C95", and then opens the matching add flow. onCreate fills the two choice icons
 * and labels for that family and preselects its first variant. Clicks on type1 or type2 swap the
 * highlighted icon and record the choice in selectType. Next reads both doorType and selectType to
 * pick the target screen.
 */
package vstc.TOSG.smart;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import vstc.TOSG.GlobalActivity;
import vstc.TOSG.activity.AAddNetCameraActivity;
import vstc.TOSG.client.R;
import vstc.TOSG.mk.addvideodoor.AddVideoDoorTip;

public class TakePicDoorAddSelectTypeActivity extends GlobalActivity implements View.OnClickListener {

    /**
     * Current variant within the family; onCreate resets it to the family's first variant and the
     * type1/type2 clicks change it.
     */
    private String selectType="D1";
    public static String DOORTYPE="type";

	/**
	 * Family read from the launching intent in onCreate; it decides both the icons shown and which
	 * screen Next opens.
	 */
	private String doorType="D1";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_takepic_typel);
        findViewById(R.id.next_btn).setOnClickListener(this);
        findViewById(R.id.aatd_back_ib).setOnClickListener(this);
        findViewById(R.id.type1).setOnClickListener(this);
        findViewById(R.id.type2).setOnClickListener(this);
		doorType=getIntent().getStringExtra("door_type");
		// Any other family value leaves the layout's default icons and labels, and selectType
		// stays "D1".
		if(doorType.equals("D1")){
			((ImageView) findViewById(R.id.type1_icon)).setImageResource(R.drawable.add_picdoor_type1_select);
			((ImageView) findViewById(R.id.type2_icon)).setImageResource(R.drawable.add_picdoor_type2);
			((TextView) findViewById(R.id.type1_tv)).setText(R.string.door_type1);
			((TextView) findViewById(R.id.type2_tv)).setText(R.string.door_type2);
			selectType="D1";
		}else if(doorType.equals("C95")){
			((ImageView) findViewById(R.id.type1_icon)).setImageResource(R.drawable.door_video_c95_1);
			((ImageView) findViewById(R.id.type2_icon)).setImageResource(R.drawable.door_video_db1);
			((TextView) findViewById(R.id.type1_tv)).setText(R.string.door_video_type1);
			((TextView) findViewById(R.id.type2_tv)).setText(R.string.door_video_type2);
			selectType="C95";
		}
	}

    @Override public void onClick(View v) {
        switch (v.getId()) {
        case R.id.aatd_back_ib:
            finish();
            break;
        case R.id.next_btn:
            // If doorType is neither "C95" nor "D1", no branch builds an intent, so Next does
            // nothing.
            Intent takepicIntent = null;
			if(doorType.equals("C95")){
				// For C95 the first choice opens the network camera add screen with camera_type 1,
				// and the "DB1" choice opens the video door tip screen.
				if (selectType.equals("C95")) {
					takepicIntent = new Intent(this, AAddNetCameraActivity.class);
					takepicIntent.putExtra("camera_type", 1);
				} else {
					takepicIntent = new Intent(this, AddVideoDoorTip.class);
				}
			}else if(doorType.equals("D1")){
				takepicIntent = new Intent(this, TAddTakePicDoorBellActivity.class);
				// For D1 the chosen variant, "D1" or "D2", is passed on under the same "door_type"
				// key.
				takepicIntent.putExtra("door_type", selectType);
			}
            if (takepicIntent != null) {
                startActivity(takepicIntent);
            }
            break;
        case R.id.type1:
			if(doorType.equals("C95")){
				((ImageView) findViewById(R.id.type1_icon)).setImageResource(R.drawable.door_video_c95_1);
				((ImageView) findViewById(R.id.type2_icon)).setImageResource(R.drawable.door_video_db1);
				selectType="C95";
			}else if(doorType.equals("D1")){
				((ImageView) findViewById(R.id.type1_icon)).setImageResource(R.drawable.add_picdoor_type1_select);
				((ImageView) findViewById(R.id.type2_icon)).setImageResource(R.drawable.add_picdoor_type2);
				selectType="D1";
			}
            break;
        case R.id.type2:
			if(doorType.equals("C95")){
				((ImageView) findViewById(R.id.type1_icon)).setImageResource(R.drawable.door_video_c95);
				((ImageView) findViewById(R.id.type2_icon)).setImageResource(R.drawable.door_video_db1_1);
				// Any value other than "C95" here makes Next take the video door tip branch.
				selectType="DB1";
			}else if(doorType.equals("D1")){
				((ImageView) findViewById(R.id.type1_icon)).setImageResource(R.drawable.add_picdoor_type1);
				((ImageView) findViewById(R.id.type2_icon)).setImageResource(R.drawable.add_picdoor_type2_select);
				selectType="D2";
			}
            break;
        default:
            break;
        }
    }
}

/*
 * Shows reset instructions for one of two device kinds, chosen by the "camera_type" extra.
 * initViews binds the views and applies the matching tip block, title, background and button
 * style. It must run before initListener, which attaches clicks to those bound views. Every
 * handled click finishes the activity, returning to the previous screen.
 */
package vstc.TOSG.activity.wirelessConfiguration;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import vstc.TOSG.GlobalActivity;
import vstc.TOSG.client.R;
import vstc.TOSG.utilss.LogTools;

public class ResetCameraActivity extends GlobalActivity implements View.OnClickListener{
    private static final String TAG = "ResetCameraActivity";
    private Context mContext ;

    private RelativeLayout wless_relative;
    private RelativeLayout arc_back_relative ;
    private TextView reset_device;
    private LinearLayout top_tip_camera;
    private RelativeLayout top_tip_door;
    private TextView tv_tip2;
    private Button arc_btn;
    private Button arc_btn_door;
    private int cameratype;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_camera);
        mContext = this ;
        initViews();
        initListener();
    }

    private void initViews(){
        wless_relative = (RelativeLayout) findViewById(R.id.wless_relative);
        arc_back_relative = (RelativeLayout) findViewById(R.id.arc_back_relative);
        reset_device = (TextView) findViewById(R.id.reset_device);
        top_tip_camera = (LinearLayout) findViewById(R.id.top_tip_camera);
        top_tip_door = (RelativeLayout) findViewById(R.id.top_tip_door);
        tv_tip2 = (TextView) findViewById(R.id.tv_tip2);
        arc_btn = (Button) findViewById(R.id.arc_btn);
        arc_btn_door = (Button) findViewById(R.id.arc_btn_door);
        // A missing extra reads as 0, so the camera branch is the default. Any value other than 0
        // or 1 leaves the layout's own visibility, text and background untouched.
        cameratype = getIntent().getIntExtra("camera_type", 0);
        LogTools.e(TAG,"initViews---cameratype="+cameratype);
        if (cameratype==0){
            top_tip_camera.setVisibility(View.VISIBLE);
            top_tip_door.setVisibility(View.GONE);
            reset_device.setText(R.string.camera_reset);
            // Clears any background drawable first so that the plain white color set next is what
            // shows.
            wless_relative.setBackgroundResource(0);
            wless_relative.setBackgroundColor(mContext.getResources().getColor(R.color.white));
            // Only the camera case restyles and relabels arc_btn; the door case keeps the layout's
            // appearance.
            arc_btn.setBackgroundResource(R.drawable.z_bg_btn_blue);
            arc_btn.setText(R.string.reset_success);


        }else if (cameratype==1){
            top_tip_camera.setVisibility(View.GONE);
            top_tip_door.setVisibility(View.VISIBLE);
            reset_device.setText(R.string.door_reset);

            // Type 1 shows the door tip block and sets a blue drawable background instead of the
            // white color.
            wless_relative.setBackgroundResource(R.drawable.bg_blue_no_corner);
        }


    }

    private void initListener(){
        arc_back_relative.setOnClickListener(this);
        arc_btn.setOnClickListener(this);
        arc_btn_door.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        // The back area and both buttons close the screen the same way, whichever tip block is
        // visible.
        switch (v.getId()){
            case R.id.arc_back_relative:
                finish();
                break;
            case R.id.arc_btn_door:
                finish();
                break;
            case R.id.arc_btn:
                finish();
                break;
        }
    }
}

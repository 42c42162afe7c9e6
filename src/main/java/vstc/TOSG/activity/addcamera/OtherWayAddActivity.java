/*
 * Lists further ways to add devices and starts the matching add screen for each tapped row,
 * passing a door_type or camera_type extra to the target. initValues reads isNewDeviceFound,
 * locatname and shownum from the starting intent. goAddDevActivity forwards those three, together
 * with a type, to the add-device hint screen. The camera row opens the network camera screen. The
 * plug, bulb and picture smoke rows share one add screen that differs only by door_type. The two
 * doorbell rows share a type selection screen.
 */
package vstc.TOSG.activity.addcamera;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import vstc.TOSG.GlobalActivity;
import vstc.TOSG.activity.AAddNetCameraActivity;
import vstc.TOSG.client.R;
import vstc.TOSG.smart.AddDevHintActivity;
import vstc.TOSG.smart.TAddTakePicDoorBellActivity;
import vstc.TOSG.smart.TakePicDoorAddSelectTypeActivity;

public class OtherWayAddActivity extends GlobalActivity implements View.OnClickListener {
    private static final String TAG = "AccountAndSafeActivity";
    private ImageView aowa_back_iv;
    private Context mContext;
    private RelativeLayout aowa_camera_add_relative;
    private RelativeLayout aowa_blub_add_relative;
    private RelativeLayout aowa_takepic_add_relative;
    private RelativeLayout aowa_ipbell_add_relative;
    private RelativeLayout aowa_picsmoke_add_relative;

    private RelativeLayout aowa_socket_add_relative;

    /**
     * Read from the launching intent with defaults false, null for a missing locatname, and 0 for
     * shownum; used here only by goAddDevActivity.
     */
    private boolean isNewDeviceFound;
    private String locatname;
    private int shownum;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_other_way_add);
        mContext = this;
        initViews();
        initValues();
        initListener();
    }

    /**
     * Must run before initListener, which sets listeners on every view found here.
     */
    private void initViews() {
        aowa_back_iv = (ImageView) findViewById(R.id.aowa_back_iv);
        aowa_camera_add_relative = (RelativeLayout) findViewById(R.id.aowa_camera_add_relative);
        aowa_blub_add_relative = (RelativeLayout) findViewById(R.id.aowa_blub_add_relative);
        aowa_socket_add_relative = (RelativeLayout) findViewById(R.id.aowa_socket_add_relative);
        aowa_takepic_add_relative = (RelativeLayout) findViewById(R.id.aowa_takepic_add_relative);
        aowa_ipbell_add_relative = (RelativeLayout) findViewById(R.id.aowa_ipbell_add_relative);
        aowa_picsmoke_add_relative = (RelativeLayout) findViewById(R.id.aowa_picsmoke_add_relative);

    }

    private void initValues() {
        Intent intent = getIntent();
        isNewDeviceFound = intent.getBooleanExtra("isNewDeviceFound", false);
        locatname = intent.getStringExtra("locatname");
        shownum = intent.getIntExtra("shownum",0);

    }

    private void initListener() {
        aowa_back_iv.setOnClickListener(this);
        aowa_camera_add_relative.setOnClickListener(this);
        aowa_blub_add_relative.setOnClickListener(this);
        aowa_socket_add_relative.setOnClickListener(this);
        aowa_takepic_add_relative.setOnClickListener(this);
        aowa_ipbell_add_relative.setOnClickListener(this);
        aowa_picsmoke_add_relative.setOnClickListener(this);
    }

    @Override
    protected void onStart() {
        super.onStart();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.aowa_back_iv:
                finish();
                break;
            // Only this row sends camera_type, with value 0; the other device rows send door_type
            // instead.
            case R.id.aowa_camera_add_relative:
            {
                Intent in = new Intent(mContext, AAddNetCameraActivity.class);
                in.putExtra("camera_type",0);
                startActivity(in);
            }
            break;
            case R.id.aowa_socket_add_relative:
                // Plug, bulb and picture smoke rows all open this same screen and differ only in
                // the door_type string they put on the intent.
                Intent takepicIntent2 = new Intent(mContext, TAddTakePicDoorBellActivity.class);
                //按版本标识选择插座类型
                if("VSTC".equals("OEM")){
                    takepicIntent2.putExtra("door_type", "MQTT_PLUG");
                }else  if("VSTC".equals("VSTC")){
                    takepicIntent2.putExtra("door_type",  "PLUG");
                }else {
                    takepicIntent2.putExtra("door_type", "MQTT_PLUG");
                }
                startActivity(takepicIntent2);
                break;
            case R.id.aowa_blub_add_relative:
                Intent takepicIntent1 = new Intent(mContext, TAddTakePicDoorBellActivity.class);
                //按版本标识选择灯泡类型
                if("VSTC".equals("OEM")){
                    takepicIntent1.putExtra("door_type", "MQTT_LIGHT");
                }else  if("VSTC".equals("VSTC")){
                    takepicIntent1.putExtra("door_type",  "LIGHT");
                }else {
                    takepicIntent1.putExtra("door_type", "MQTT_LIGHT");
                }
                startActivity(takepicIntent1);
                break;
            case R.id.aowa_ipbell_add_relative:
                Intent takepicIntent3 = new Intent(mContext, TakePicDoorAddSelectTypeActivity.class);
                // The two doorbell rows reach the same selection screen and differ only in
                // door_type: C95 here, D1 below.
                takepicIntent3.putExtra("door_type", "C95");
                startActivity(takepicIntent3);
                break;
            case R.id.aowa_takepic_add_relative:
                Intent takepicIntent4 = new Intent(mContext, TakePicDoorAddSelectTypeActivity.class);
                takepicIntent4.putExtra("door_type", "D1");
                startActivity(takepicIntent4);
                break;
            case R.id.aowa_picsmoke_add_relative:
                Intent takepicIntent5 = new Intent(mContext, TAddTakePicDoorBellActivity.class);
                takepicIntent5.putExtra("door_type", "PIC_SMOKE");
                startActivity(takepicIntent5);
                break;
            // Clicks from any other view are ignored.
            default:
                break;
        }
    }

    /**
     * Starts the add-device hint screen with the given type. It also passes on the new-device
     * flag, locatname and shownum exactly as this screen received them, so a missing locatname
     * arrives there as null.
     */
    protected void goAddDevActivity(int type) {
        Intent intent = new Intent(mContext, AddDevHintActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("isNewDeviceFound", isNewDeviceFound);
        intent.putExtra("locatname", locatname);
        intent.putExtra("shownum",shownum);
        startActivity(intent);
    }

}

/*
 * Shows a full-screen dialog whose text joins two resource format strings filled with a name and a
 * time, and reports a press of its one button to a caller-supplied listener. Both constructors
 * apply the style, window flags and layout before initViews runs, so the view lookups there find
 * the inflated widgets. The button acts only once setOnSelectListenner installs its click handler;
 * the class's own onClick switch takes no action in either case.
 */
package vstc.TOSG.widgets;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import vstc.TOSG.BaseApplication;
import vstc.TOSG.bean.BindSmartBean;
import vstc.TOSG.client.R;
import vstc.TOSG.utilss.LogTools;

public class BuyCloudDialog extends Dialog implements View.OnClickListener{
    private static final String TAG = "BindWifiDialog";
    private Context mContext;
    /**
     * Result codes; of these, only CACLE is ever passed to the listener here.
     */
    public static int OK = 0x01;
    public static int RESTART = 0x02;
    public static int CACLE = 0x03;
    private ArrayList<BindSmartBean> doorBellLists;
    private LinearLayout idbs_index_container;


    private TextView dd_set_tv;
    private Button iv_dialog_cancle;

    private String name = "";
    private String time  = "";

    /**
     * Leaves name and time empty, so the shown text is the two format strings with empty arguments
     * filled in.
     */
    public BuyCloudDialog(Context context) {
        super(context, R.style.Theme_Light_FullScreenDialogAct);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.dialog_cloud_buy);
        mContext = context;
        initViews();
        initValues();
        initListener();
    }

    public BuyCloudDialog(Context context, String name,String time) {
        super(context, R.style.Theme_Light_FullScreenDialogAct);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.dialog_cloud_buy);
        mContext = context;
        this.name = name;
        this.time = time;
        // Logs the received values under the mqtt_push tag before the views are filled.
        LogTools.saveLog("mqtt_push","dialog ："+"name="+name+", time="+time);
        initViews();
        initValues();
        initListener();
    }

    private void initViews() {
        dd_set_tv = (TextView) findViewById(R.id.sensor_info);
        iv_dialog_cancle = (Button) findViewById(R.id.sensor_button);
        BaseApplication.getContext();
        try {
            // If a lookup or format call throws, the catch below skips setText and the view keeps
            // its layout text.
            String name_local = String.format(mContext.getResources().getString(R.string.cloud_buy_info), name);
            String time_local = String.format(mContext.getResources().getString(R.string.cloud_buy_info1),time);
            dd_set_tv.setText(name_local + time_local);

        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private void initValues()  {

    }


    private void initListener() {

    }


    /**
     * Cancels only while showing, so calling this on a hidden dialog does nothing.
     */
    public void cancelDialog() {
        if(this.isShowing()) {
            this.cancel();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.sensor_button:
                break;
            default:
                break;

        }
    }

    public interface onSelectListennner {
        void onFinsh(int position);
    }

    /**
     * Each call replaces the button's previous click handler; a null listener leaves clicks with
     * no effect.
     */
    public void setOnSelectListenner(final onSelectListennner listenner) {
        iv_dialog_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listenner != null) {
                    // Sends the fixed CACLE code rather than any position value.
                    listenner.onFinsh(CACLE);
                }
            }
        });
    }


}

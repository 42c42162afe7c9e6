/*
 * Shows a full-screen dialog built from the sensor_add layout and reports back only when its
 * cancel image is tapped. Either constructor sets the window flags and content view, then looks up
 * the views. A caller then uses setOnSelectListenner to learn of the close and cancelDialog to
 * dismiss the dialog.
 */
package vstc.TOSG.widgets;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import vstc.TOSG.bean.BindSmartBean;
import vstc.TOSG.client.R;

public class AddSensorDialog extends Dialog implements View.OnClickListener {
    private final static String TAG = "BindWifiDialog";
    private ImageView iv_dialog_cancle, imageView1;
    private TextView wifi_restart_tv, dd_set_tv;
    private LinearLayout idbs_index_container;
    public static int OK = 1, RESTART = 2, CACLE = 3;
    private Context mContext;
    private ArrayList<BindSmartBean> doorBellLists;
    /**
     * Stays D1 when the one-argument constructor is used; the other constructor overwrites it
     * before the views are set up.
     */
    private String type = "D1";


    public AddSensorDialog(Context context) {
        super(context, R.style.Theme_Light_FullScreenDialogAct);
        // The full-screen flag and the content view are set before initViews, since findViewById
        // only finds views after setContentView has inflated the layout.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.sensor_add);

        mContext = context;
        initViews();
        initValues();
        initListener();

    }

    public AddSensorDialog(Context context, String type) {
        super(context, R.style.Theme_Light_FullScreenDialogAct);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.sensor_add);

        mContext = context;
        this.type = type;
        initViews();
        initValues();
        initListener();

    }


    private void initViews() {
        imageView1 = (ImageView) findViewById(R.id.imageView1);
        iv_dialog_cancle = (ImageView) findViewById(R.id.iv_dialog_cancle);

    }

    private void initValues() {
    }

    private void initListener() {
    }

    /**
     * Cancelling only while showing makes repeated or early calls harmless no-ops.
     */
    public void cancelDialog() {
        if (isShowing())
            cancel();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            default:
                break;
        }

    }

    /**
     * Works only after construction, because iv_dialog_cancle is looked up in initViews. Each call
     * replaces the earlier click handler, a null listener makes the tap do nothing, and the
     * callback receives CACLE, which is 3.
     */
    public void setOnSelectListenner(onSelectListennner listenner) {
        iv_dialog_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listenner != null)
                    listenner.onFinsh(CACLE);
            }
        });
    }

    public interface onSelectListennner {
        void onFinsh(int flag);
    }
}

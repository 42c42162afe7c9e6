/*
 * Shows a full-screen card from the sensor_error layout with a sensor's name and an icon chosen by
 * its numeric type, and reports which of two controls was tapped. The three-argument constructor
 * stores type and name before initViews, which reads both to fill the card, while the one-argument
 * constructor leaves type at 0 and name null. Callers register through setOnSelectListenner, which
 * receives OK from the button and CACLE from the cancel image.
 */
package vstc.TOSG.widgets;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import vstc.TOSG.bean.BindSmartBean;
import vstc.TOSG.client.R;

public class BindSensorDialog extends Dialog implements View.OnClickListener {
    private ImageView iv_dialog_cancle;
    private Button sensor_button;
    private TextView wifi_restart_tv;
    private LinearLayout idbs_index_container;
    public static int OK = 1, RESTART = 2, CACLE = 3;
    private Context mContext;
    private ArrayList<BindSmartBean> doorBellLists;
    private TextView sensor_name;
    private ImageView sensor_icon;
    private int type = 0;
    private String name;

    public BindSensorDialog(Context context) {
        super(context, R.style.Theme_Light_FullScreenDialogAct);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.sensor_error);

        mContext = context;
        initViews();
        initValues();
        initListener();

    }

    public BindSensorDialog(Context context, int type, String name) {
        super(context, R.style.Theme_Light_FullScreenDialogAct);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.sensor_error);

        mContext = context;
        // Both fields must be assigned before initViews runs, since it reads them once and never
        // updates the card afterwards.
        this.type = type;
        this.name = name;
        initViews();
        initValues();
        initListener();

    }

    private void initViews() {

        sensor_name = (TextView) findViewById(R.id.sensor_name);
        sensor_icon = (ImageView) findViewById(R.id.sensor_icon);
        sensor_button = (Button) findViewById(R.id.sensor_button);
        iv_dialog_cancle = (ImageView) findViewById(R.id.iv_dialog_cancle);
        sensor_name.setText(name);
        // Type selects the icon drawable: 1 magnetic, 2 gas, 3 smoke, 4 infrared, 7 control, 8
        // siren, 9 shock and 11 curtain. Any other value, such as the default 0 or 5, falls
        // through to the infrared icon, the same one as type 4.
        if (type == 1) {
            sensor_icon.setBackgroundResource(R.drawable.magnetic_code);
        } else if (type == 3) {
            sensor_icon.setBackgroundResource(R.drawable.startcode_smoke);
        } else if (type == 2) {
            sensor_icon.setBackgroundResource(R.drawable.gas_code);
        } else if (type == 4) {
            sensor_icon.setBackgroundResource(R.drawable.infrared_code);
        } else if (type == 7) {
            sensor_icon.setBackgroundResource(R.drawable.control_code);
        } else if (type == 8) {
            sensor_icon.setBackgroundResource(R.drawable.siren_code);
        } else if (type == 9) {
            sensor_icon.setBackgroundResource(R.drawable.sensor_shock_icon);
        } else if (type == 11) {
            sensor_icon.setBackgroundResource(R.drawable.curtain_code);
        } else {
            sensor_icon.setBackgroundResource(R.drawable.infrared_code);
        }

    }

    private void initValues() {

    }

    private void initListener() {

    }

    /**
     * Cancels only while shown, so calling it twice or before show does nothing.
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
     * Must be called after construction because both views come from initViews, and each call
     * replaces earlier handlers. The button reports OK, which is 1, and the cancel image reports
     * CACLE, which is 3. A null listener makes both taps do nothing, and RESTART is never sent
     * from here.
     */
    public void setOnSelectListenner(onSelectListennner listenner) {
        sensor_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listenner != null)
                    listenner.onFinsh(OK);
            }
        });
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

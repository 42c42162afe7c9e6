/*
 * Builds a full-screen dialog that shows a device-check picture chosen from a device type string
 * and offers three actions, each reported to a callback as an int code. The constructors apply the
 * theme and full-screen flag, inflate dialog_bind_new_wifi, and then find the views and set the
 * picture, so type is stored before initValues reads it. setOnSelectListenner wires dd_set_tv,
 * wifi_restart_tv and the close icon to the codes OK, RESTART and CACLE, and closing the dialog is
 * left to the owner.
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
import vstc.TOSG.utilss.LanguageUtil;

public class BindWifiNewDialog extends Dialog implements View.OnClickListener {
    private static final String TAG = "BindWifiDialog";
    private Context mContext;
    private TextView wifi_restart_tv, dd_set_tv;
    private LinearLayout idbs_index_container;
    private ImageView imageView1;
    private ArrayList<BindSmartBean> doorBellLists;
    private ImageView iv_dialog_cancle;
    /**
     * Default for the one-argument constructor, which therefore shows the D1/D2 doorbell picture.
     */
    private String type = "D1";
    /**
     * Codes passed to onFinsh: 1 for dd_set_tv, 2 for wifi_restart_tv and 3 for the close icon.
     * They are not final, so a listener gets whatever value each field holds when the click
     * happens.
     */
    public static  int OK = 1;
    public static  int RESTART = 2;
    public static  int CACLE = 3;

    public BindWifiNewDialog(Context context) {
        super(context, R.style.Theme_Light_FullScreenDialogAct);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.dialog_bind_new_wifi);
        this.mContext = context;
        initViews();
        initValues();
        initListener();
    }

    public BindWifiNewDialog(Context context, String type) {
        super(context, R.style.Theme_Light_FullScreenDialogAct);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.dialog_bind_new_wifi);
        this.mContext = context;
        this.type = type;
        initViews();
        initValues();
        initListener();
    }

    private void initViews() {
        wifi_restart_tv = (TextView) findViewById(R.id.wifi_restart_tv);
        dd_set_tv = (TextView) findViewById(R.id.dd_set_tv);
        imageView1 = (ImageView) findViewById(R.id.imageView1);
        iv_dialog_cancle = (ImageView) findViewById(R.id.iv_dialog_cancle);
    }

    /**
     * Sets only the picture; this dialog has no tips text. Every recognised type, the MQTT ones
     * included, uses LanguageUtil.isLunarSetting to choose between a drawable and its _en variant.
     * For example, type "MQTT_LIGHT" with isLunarSetting true sets dev_check_img_smart_plug_new. A
     * type that matches no branch leaves the layout's picture unchanged.
     */
    private void initValues() {
        // type must not be null: equals is called on it, so a null passed to the two-argument
        // constructor throws NullPointerException during construction.
        if (type.equals("D1") || type.equals("D2")) {
            if (LanguageUtil.isLunarSetting())
                imageView1.setBackgroundResource(R.drawable.dev_check_img_d1_new);
            else
                imageView1.setBackgroundResource(R.drawable.dev_check_img_d1_new_en);
        } else if (type.equals("DB1")) {
            if (LanguageUtil.isLunarSetting())
                imageView1.setBackgroundResource(R.drawable.dev_check_img_db1_new);
            else
                imageView1.setBackgroundResource(R.drawable.dev_check_img_db1_new_en);
        } else if (type.equals("PLUG")) {
            if (LanguageUtil.isLunarSetting())
                imageView1.setBackgroundResource(R.drawable.dev_check_img_plug_new);
            else
                imageView1.setBackgroundResource(R.drawable.dev_check_img_plug_new_en);
        } else if (type.equals("LIGHT")) {
            // LIGHT reuses the PLUG drawables, so both types show the same picture.
            if (LanguageUtil.isLunarSetting())
                imageView1.setBackgroundResource(R.drawable.dev_check_img_plug_new);
            else
                imageView1.setBackgroundResource(R.drawable.dev_check_img_plug_new_en);
        } else if (type.equals("MQTT_PLUG")) {
            if (LanguageUtil.isLunarSetting())
                imageView1.setBackgroundResource(R.drawable.dev_check_img_smart_plug_new);
            else
                imageView1.setBackgroundResource(R.drawable.dev_check_img_smart_plug_new_en);
        } else if (type.equals("MQTT_LIGHT")) {
            // MQTT_LIGHT reuses the MQTT_PLUG drawables, so both types show the same picture.
            if (LanguageUtil.isLunarSetting())
                imageView1.setBackgroundResource(R.drawable.dev_check_img_smart_plug_new);
            else
                imageView1.setBackgroundResource(R.drawable.dev_check_img_smart_plug_new_en);
        }else if (type.equals("PIC_SMOKE")){
            if (LanguageUtil.isLunarSetting())
                imageView1.setBackgroundResource(R.drawable.dev_check_img_smoke_new);
            else
                imageView1.setBackgroundResource(R.drawable.dev_check_img_smoke_new_en);
        }

    }

    private void initListener() {

    }

    /**
     * Cancels only while showing, so calling it on a hidden dialog does nothing.
     */
    public void cancelDialog() {
        if (isShowing()) {
            cancel();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        }
    }

    /**
     * Must be called after construction, because it attaches to views found in initViews; until
     * then none of the three controls reacts. A second call replaces all three handlers, and a
     * null listener makes clicks do nothing. Nothing here dismisses the dialog, so the listener or
     * its owner must call cancelDialog.
     */
    public void setOnSelectListenner(final onSelectListennner listenner) {
        dd_set_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listenner != null) {
                    listenner.onFinsh(OK);
                }
            }
        });
        wifi_restart_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listenner != null) {
                    listenner.onFinsh(RESTART);
                }
            }
        });
        iv_dialog_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listenner != null) {
                    listenner.onFinsh(CACLE);
                }
            }
        });
    }

    /**
     * resultId is the current value of OK, RESTART or CACLE, so compare it against those fields,
     * since they can be reassigned.
     */
    public interface onSelectListennner {
        void onFinsh(int resultId);
    }
}

/*
 * Builds a full-screen dialog that shows a device-check picture and a tips line, both chosen from
 * a device type string, and reports the user's choice through a callback. Each constructor applies
 * the theme and full-screen flag, inflates the layout, and then finds and fills the views, so type
 * must be set before initValues runs. The confirm button reports true and the close icon reports
 * false, and neither click closes the dialog by itself.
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
import vstc.TOSG.utilss.LanguageUtil;
import vstc.TOSG.utilss.LogTools;

public class BindWifiDialog extends Dialog implements View.OnClickListener {
    private static final String TAG = "BindWifiDialog";
    private Context mContext;
    private ImageView iv_dialog_cancle;
    private Button btn_onselect;
    private LinearLayout idbs_index_container;
    private TextView bind_tips;
    private ImageView imageView1;
    private ArrayList<BindSmartBean> doorBellLists;
    /**
     * Default for the one-argument constructor, which therefore shows the D1/D2 doorbell picture
     * and tips.
     */
    private String type = "D1";

    public BindWifiDialog(Context context) {
        super(context, R.style.Theme_Light_FullScreenDialogAct);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.dialog_bind_wifi);
        this.mContext = context;
        initViews();
        initValues();
        initListener();
    }

    /**
     * Stores type before initViews and initValues run, because initValues reads it to pick the
     * picture and the text.
     */
    public BindWifiDialog(Context context, String type) {
        super(context, R.style.Theme_Light_FullScreenDialogAct);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.dialog_bind_wifi);
        this.mContext = context;
        this.type = type;
        initViews();
        initValues();
        initListener();
    }

    private void initViews() {
        iv_dialog_cancle = (ImageView) findViewById(R.id.iv_dialog_cancle);
        btn_onselect = (Button) findViewById(R.id.btn_onselect);
        bind_tips = (TextView) findViewById(R.id.bind_tips);
        imageView1 = (ImageView) findViewById(R.id.imageView1);
    }

    /**
     * For the PLUG, LIGHT and D1/D2 kinds, LanguageUtil.isLunarSetting chooses between a plain
     * drawable and its _en variant. For example, type "PLUG" with isLunarSetting false sets
     * dev_check_img_en and formats bind_wif_tips_new with "EllE.". A type that matches no branch
     * leaves the layout's picture as it is and writes an empty string to bind_tips.
     */
    private void initValues() {
        String s = "";
        LogTools.saveLog("DEVICE_ADD", TAG + "---initValues---type：" + type);
        // type must not be null: equals is called on it, so a null passed to the two-argument
        // constructor throws NullPointerException during construction.
        if (type.equals("D1") || type.equals("D2")) {
            if (LanguageUtil.isLunarSetting())
                imageView1.setBackgroundResource(R.drawable.dev_check_img_d1);
            else
                imageView1.setBackgroundResource(R.drawable.dev_check_img_en_d1);
            s = String.format(getContext().getString(R.string.bind_wif_tips_new), "DoorBell.");
        } else if (type.equals("PLUG")) {
            if (LanguageUtil.isLunarSetting())
                imageView1.setBackgroundResource(R.drawable.dev_check_img);
            else
                imageView1.setBackgroundResource(R.drawable.dev_check_img_en);
            s = String.format(getContext().getString(R.string.bind_wif_tips_new), "EllE.");
        } else if (type.equals("LIGHT")) {
            if (LanguageUtil.isLunarSetting())
                imageView1.setBackgroundResource(R.drawable.dev_check_img);
            else
                imageView1.setBackgroundResource(R.drawable.dev_check_img_en);
            s = String.format(getContext().getString(R.string.bind_wif_tips_new), "EllE.");
        } else if (type.equals("MQTT_PLUG")) {
            // The MQTT branches use one drawable whatever the language setting returns.
            imageView1.setBackgroundResource(R.drawable.dev_check_img_en_mqtt_plug);
            s = String.format(getContext().getString(R.string.bind_wif_tips_new), "SOCKET_");
        } else if (type.equals("MQTT_LIGHT")) {
            imageView1.setBackgroundResource(R.drawable.dev_check_img_en_mqtt_light);
            s = String.format(getContext().getString(R.string.bind_wif_tips_new), "SOCKET_");
        }
        LogTools.saveLog("DEVICE_ADD", TAG + "---initValues---tips：" + s);
        bind_tips.setText(s);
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
     * then neither control reacts. A second call replaces both handlers, and a null listener makes
     * clicks do nothing. The owner closes the dialog itself, for example through cancelDialog.
     */
    public void setOnSelectListenner(final onSelectListennner listenner) {
        btn_onselect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listenner != null) {
                    listenner.onFinsh(true);
                }
            }
        });
        iv_dialog_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listenner != null) {
                    listenner.onFinsh(false);
                }
            }
        });
    }

    /**
     * onFinsh receives true from btn_onselect and false from iv_dialog_cancle.
     */
    public interface onSelectListennner {
        void onFinsh(boolean isOk);
    }
}

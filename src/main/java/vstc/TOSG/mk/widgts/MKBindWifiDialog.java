/*
 * Full-screen dialog that tells the user to join the device's Wi-Fi network. Both constructors
 * inflate the layout, look up the views and then fill the illustration and tip text from wifiType.
 * The type is either IPC or doorbell, and a language check chooses between two drawable variants.
 * Pressing the select button opens the system Wi-Fi settings, then continues into the cancel path,
 * which dismisses the dialog and notifies the optional callback.
 */
package vstc.TOSG.mk.widgts;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import vstc.TOSG.client.R;
import vstc.TOSG.utilss.LanguageUtil;

/**
 * 1.绑定wifi对话框
 */
public class MKBindWifiDialog extends Dialog implements android.view.View.OnClickListener {

    /**
     * Type codes accepted by the two-argument constructor; initValues reads them in its switch.
     */
    public static final int TYPE_IPC = 1;
    public static final int TYPE_DOORBELL_ = 2;
    private ImageView iv_dialog_cancle, imageView1;
    private Button btn_onselect;
    private TextView bindTipsTV;
    /**
     * Default used by the one-argument constructor.
     */
    private int wifiType = TYPE_IPC;
    private Context mContext;
    /**
     * Tag string set from the runtime class name.
     */
    private final String TAG = this.getClass().getSimpleName();

    /**
     * Notified whenever the dialog is closed through its own buttons.
     */
    public interface MKBindWifiDialogCallBack {
        void cancel();
    }

    public MKBindWifiDialog(Context context) {
        super(context, R.style.Theme_Light_FullScreenDialogAct);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.dialog_bind_wifi);
        mContext = context;
        initViews();
        initValues();
    }

    public MKBindWifiDialog(Context context, int type) {
        super(context, R.style.Theme_Light_FullScreenDialogAct);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.dialog_bind_wifi);
        mContext = context;
        // Must be assigned before initValues runs, because initValues branches on it.
        wifiType = type;
        // initViews has to come first: initValues writes into imageView1 and bindTipsTV, which
        // stay null until they are looked up.
        initViews();
        initValues();
    }

    private void initViews() {
        iv_dialog_cancle = (ImageView) findViewById(R.id.iv_dialog_cancle);
        iv_dialog_cancle.setOnClickListener(this);
        btn_onselect = (Button) findViewById(R.id.btn_onselect);
        btn_onselect.setOnClickListener(this);
        bindTipsTV = (TextView) findViewById(R.id.bind_tips);
        imageView1 = (ImageView) findViewById(R.id.imageView1);
    }

    private void initValues() {
        // If the type matches neither case, no image is set and the tip text ends up empty.
        String tips = "";
        switch (wifiType) {
            case TYPE_IPC:
                // When LanguageUtil.isLunarSetting() returns true the plain drawable is used;
                // otherwise the "_en" variant is used.
                if (LanguageUtil.isLunarSetting()){
                    imageView1.setBackgroundResource(R.drawable.bind_wifi_ipc);
                }else{
                    imageView1.setBackgroundResource(R.drawable.bind_wifi_ipc_en);
                }
                // The device prefix is substituted into the placeholder of the shared tip string,
                // so both types reuse one resource.
                tips = String.format(getContext().getString(R.string.bind_wif_tips), "IPC-");
                break;
            case TYPE_DOORBELL_:
                if (LanguageUtil.isLunarSetting()){
                    imageView1.setBackgroundResource(R.drawable.bind_wifi_doorbell_);
                }else{
                    imageView1.setBackgroundResource(R.drawable.bind_wifi_doorbell_en);
                }
                tips = String.format(getContext().getString(R.string.bind_wif_tips), "DoorBell-");
                break;
        }
        bindTipsTV.setText(tips);
    }

    /**
     * Calls cancel only while the dialog is visible, so a repeat call does nothing.
     */
    public void cancelDialog() {
        if (isShowing()) {
            cancel();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_onselect:
                // Starts the system Wi-Fi settings screen through its action string, using the
                // context passed to the constructor.
                Intent intent2 = new Intent("android.settings.WIFI_SETTINGS");
                mContext.startActivity(intent2);//开启系统的wifi设置界面
            // Reached both directly and from the button case above, which has no break. Opening
            // the settings therefore also dismisses the dialog and fires the callback.
            case R.id.iv_dialog_cancle:
                dismiss();
                // The callback is optional; with none set, the dialog only dismisses.
                if (mMKBindWifiDialogCallBack != null) {
                    mMKBindWifiDialogCallBack.cancel();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Package-private; it is normally assigned through the setter below.
     */
    MKBindWifiDialogCallBack mMKBindWifiDialogCallBack;

    public void setMKBindWifiDialogCallBack(MKBindWifiDialogCallBack m) {
        mMKBindWifiDialogCallBack = m;
    }

}

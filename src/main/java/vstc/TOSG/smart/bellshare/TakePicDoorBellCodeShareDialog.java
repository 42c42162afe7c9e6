/*
 * Full-screen dialog that renders a doorbell share payload as a QR code and can save that code to
 * the gallery. showDialog builds a dash-joined payload and showDialogNew builds a JSON payload;
 * each stores it in qrCodeParams before calling the overridden show, which encodes it into a 900
 * px bitmap, so the payload must be set first. A long press on the code opens a two-choice dialog,
 * and confirming saves the current bitmap as a JPEG on a background thread, shows a result dialog
 * on the UI thread and asks the media scanner to index the file.
 */
package vstc.TOSG.smart.bellshare;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.WriterException;
import com.mining.app.zxing.encoding.EncodingHandler;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import vstc.TOSG.able.TwoChoiceCallBack;
import vstc.TOSG.client.R;
import vstc.TOSG.utilss.LanguageUtil;
import vstc.TOSG.utilss.LogTools;
import vstc.TOSG.widgets.ResultDialog;
import vstc.TOSG.widgets.TwoChoiceDialog;

/**
 * @描述： 生成分享门铃二维码的dialog
 */

public class TakePicDoorBellCodeShareDialog extends Dialog implements View.OnClickListener {
    private final static String TAG = "TakePicDoorBellCodeShareDialog";
    private Context mContext;
    private String userid;
    private String uid;

    private TextView dtdcs_bell_name_tv;
    private TextView dtdcs_hint_tv;
    private ImageView dtdcs_cancel_iv;
    private ImageView dtdcs_code_iv;

    private ResultDialog resultDialog;
    private TwoChoiceDialog twoChoiceDialog;
    private String qrCodeParams;
    private Bitmap qrCodeBitmap; // 生成二维码

    /**
     * takepicName comes from the constructor and is replaced by showDialog; did and pwdNew are set
     * only by showDialogNew.
     */
    private String takepicName, did, pwdNew;

    public TakePicDoorBellCodeShareDialog(Context context, String takepicName) {
        super(context, R.style.Theme_Light_FullScreenDialogAct);
        // The window is made full screen and the layout is set before initViews, since
        // findViewById needs the content view in place.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.dialog_takepic_doorbell_code_share);
        Window dialogWindow = getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams attributes = dialogWindow.getAttributes();
        attributes.alpha = 1f; // 设置窗口的透明度

        mContext = context;
        this.takepicName = takepicName;

        initViews();
        initValues();
        initListener();
    }

    private void initViews() {
        dtdcs_bell_name_tv = (TextView) findViewById(R.id.dtdcs_bell_name_tv);
        dtdcs_hint_tv = (TextView) findViewById(R.id.dtdcs_hint_tv);
        dtdcs_cancel_iv = (ImageView) findViewById(R.id.dtdcs_cancel_iv);
        dtdcs_code_iv = (ImageView) findViewById(R.id.dtdcs_code_iv);
    }

    private void initValues() {
        twoChoiceDialog = new TwoChoiceDialog(mContext);
        resultDialog = new ResultDialog(mContext);

        dtdcs_bell_name_tv.setText(takepicName);
        // Japanese gets a fixed sentence; other languages build HTML with grey text and the theme
        // colour on the "+" and on the go_scan_add label.
        if(LanguageUtil.isJaLanguage()){
            dtdcs_hint_tv.setText("このデバイスを追加するには、Eye4ホームページの“+”をタップして、”共有追加”でQRコードをスキャンして下さい。");
        }else {
            String colorStr = "<font color=\"#999999\">" + mContext.getString(R.string.code_share_hint1) + "</font>"
                    + "<font color=\"" + getContext().getResources().getString(R.string.theme_color_font) + "\">" + "+" + "</font>"
                    + "<font color=\"#999999\">" + mContext.getString(R.string.code_share_hint2) + "</font>"
                    + "<font color=\"" + getContext().getResources().getString(R.string.theme_color_font) + "\">" + mContext.getString(R.string.go_scan_add)
                    + "</font>" + "<font color=\"#999999\">" + mContext.getString(R.string.code_share_hint3) + "</font>";
            dtdcs_hint_tv.setText(Html.fromHtml(colorStr));
        }

    }

    private void initListener() {
        dtdcs_cancel_iv.setOnClickListener(this);

        dtdcs_code_iv.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                twoChoiceDialog.showDialog();
                // Returning false leaves the long press unconsumed by this listener.
                return false;
            }
        });

        twoChoiceDialog.setTwoChoiceCallBack(new TwoChoiceCallBack() {
            @Override
            public void twoChoiceSure() {
                // File writing runs off the UI thread; savePicToSDcard posts its dialog back
                // through runOnUiThread.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        savePicToSDcard(qrCodeBitmap);
                    }
                }).start();
            }
        });
    }

    public void cancelDialog() {
        if (this.isShowing()) {
            this.cancel();
        }
    }

    public void showDialog(String userid, String uid, String takepicName) {
        this.userid = userid;
        this.uid = uid;
        this.takepicName = takepicName;
        // Values are joined as given, with no escaping: userid "u1", uid "X", name "Bell" give
        // "dralenex-u1-X-Bell", and a dash inside a value cannot be told apart from a separator.
        qrCodeParams = "dralenex-" + this.userid + "-" + this.uid + "-" + this.takepicName;
        this.show();
    }

    // 生成定制二维码参数
    public void showDialogNew(String userid, String did, String pwd) {
        this.userid = userid;
        this.did = did;
        this.pwdNew = pwd;
        // Values are pasted into the JSON text unescaped: did "A", pwd "p", userid "u" give
        // {"ACT":"Share","ID":"A","DT":"WS01","WiFi":"4","PASS":"p","FROM":"u"}.
        qrCodeParams = "{\"ACT\":\"Share\",\"ID\":\"" + this.did + "\",\"DT\":\"WS01\",\"WiFi\":\"4\",\"PASS\":\"" + this.pwdNew + "\",\"FROM\":\"" + this.userid + "\"}";
        this.show();
    }

    @Override
    public void show() {
        super.show();
        try {
            // If encoding throws, qrCodeBitmap and the image keep whatever an earlier show
            // produced, and save then writes that older bitmap or nothing if it is still null.
            qrCodeBitmap = EncodingHandler.createQRCode(qrCodeParams, 900);
            dtdcs_code_iv.setImageBitmap(qrCodeBitmap);
        } catch (WriterException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dtdcs_cancel_iv:
                cancelDialog();
                break;
        }
    }

    private void savePicToSDcard(Bitmap bmp) {
        // With no bitmap yet, nothing is written and no dialog is shown.
        if (bmp == null) {
            return;
        }
        FileOutputStream fos = null;
        try {
            // The DCIM/Camera folder under external storage is created when missing; the
            // millisecond timestamp in the name keeps repeated saves from overwriting each other.
            File file = new File(Environment.getExternalStorageDirectory(), "/DCIM/Camera");
            if (!file.exists()) {
                // 按照指定的路径创建文件夹
                file.mkdirs();
            }
            File f = new File(file, "doorbell_" + System.currentTimeMillis() + ".jpg");
            fos = new FileOutputStream(f);
            if (bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos)) {
                fos.flush();
                LogTools.d(TAG, "成功");
                ((Activity) mContext).runOnUiThread(new Runnable() {
                    public void run() {
                        resultDialog.showDialog(2, true);
                    }
                });
                // The scan broadcast makes the new file show up in gallery apps.
                mContext.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + f.getAbsolutePath())));
            } else {
                LogTools.d(TAG, "失败");
            }
        } catch (Exception e) {
            LogTools.d(TAG, "保存图片异常了" + e.toString());
            e.printStackTrace();
        } finally {
            // The stream is closed on every path once it has been opened, including after a failed
            // compress or an exception.
            try {
                if (fos != null) {
                    fos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}

/*
 * Displays a QR code that another user scans to add a shared device. onCreate tints the status bar
 * per API level, reads userid and a byte type from the intent, and for type -112 also reads did
 * and pwd. The QR text and image are built in a Runnable posted to the image view so its laid-out
 * width is known: a JSON-style share record for type -112, otherwise a dash-separated string of
 * userid, uid and devname. The hint text is set in the same Runnable, as fixed Japanese text or as
 * coloured HTML from string resources.
 */
package vstc.TOSG.smart;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.WriterException;
import com.mining.app.zxing.encoding.EncodingHandler;

import vstc.TOSG.GlobalActivity;
import vstc.TOSG.client.R;
import vstc.TOSG.utilss.LanguageUtil;

public class SmartWifiSingleShareActivity extends GlobalActivity {
    public final String TAG = "WifiSingleGoodsDetailActivity";


    /**
     * Looks up the platform dimen status_bar_height by name and returns its pixel size, or 0 when
     * the identifier is not found.
     */
    public int getStatusBarHeight(Context context) {
        int result = 0;
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_share_new);
        // Lollipop and later can colour the status bar directly; on KitKat a view of status bar
        // height in the theme colour is added to the content root instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(getResources().getColor(R.color.theme_color));
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {

            ViewGroup contentView = (ViewGroup) findViewById(android.R.id.content);
            View statusBarView = new View(this);
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getStatusBarHeight(this));
            statusBarView.setBackgroundColor(getResources().getColor(R.color.theme_color));
            contentView.addView(statusBarView, layoutParams);
        }

        mContext = this;

        userid = getIntent().getStringExtra("userid");
        // type is 0 when the extra is missing, which takes the dash-separated QR path below.
        type = getIntent().getByteExtra("type",(byte) 0);
        if(type == -112)
        {
            pwd = getIntent().getStringExtra("pwd");
            did = getIntent().getStringExtra("did");
        }

        addlogo = (ImageView)findViewById(R.id.dtdcs_code_iv);
        title_btn_left  = (ImageButton)findViewById(R.id.title_btn_left);

        title_btn_left.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        dtdcs_hint_tv = (TextView)findViewById(R.id.dtdcs_hint_tv);
        dtdcs_hint_ta = (TextView)findViewById(R.id.dtdcs_hint_ta);
        // Posting defers the work until after layout, so getWidth and getHeight return measured
        // sizes rather than 0.
        addlogo.post(new Runnable() {

            @Override
            public void run() {
                mWidth = addlogo.getWidth();
                mHeight = addlogo.getHeight();
                if(LanguageUtil.isJaLanguage()) {
                    String hintStr = "このデバイスを追加するにはホームページの“+”をタップして、”共有追加”でQRコードをスキャンして下さい。";
                    dtdcs_hint_tv.setText(hintStr);
                }else
                {
                    // Grey text is interleaved with highlighted spans for "+" and the scan-add
                    // label, rendered through Html.fromHtml.
                    String colorStr = "<font color=\"#999999\">"+mContext.getString(R.string.code_share_hint1)+"</font>"+"<font color=\"#2ec6f6\">"+ "+" +"</font>"
                            +"<font color=\"#999999\">"+mContext.getString(R.string.code_share_hint2)+"</font>"+"<font color=\"#2ec6f6\">"+mContext.getString(R.string.go_scan_add)+"</font>"+"<font color=\"#999999\">"+mContext.getString(R.string.code_share_hint3)+"</font>";
                    dtdcs_hint_tv.setText(Html.fromHtml(colorStr));
                }
                if(type == -112)
                {
                    // For did "AB12", pwd "p1" and userid "u7" this gives
                    // {"ACT":"Share","ID":"AB12","DT":"WS01","WiFi":"4","PASS":"p1","FROM":"u7"}.
                    qrCodeParams = "{\"ACT\":\"Share\",\"ID\":\""+did+"\",\"DT\":\"WS01\",\"WiFi\":\"4\",\"PASS\":\""+pwd+"\",\"FROM\":\""+userid+"\"}";
                }else
                {
                    takepicName = getIntent().getStringExtra("devname");
                    uid = getIntent().getStringExtra("uid");
                    // For userid "u7", uid "X9" and devname "Cam" this gives "dralenex-u7-X9-Cam".
                    qrCodeParams = "dralenex-"+userid+"-"+ uid+"-" + takepicName;
                }
                try {
                    // The QR code is as wide as the image view; a width of 0 falls back to 480
                    // pixels.
                    if (mWidth > 0) {
                        qrCodeBitmap = EncodingHandler.createQRCode(qrCodeParams, mWidth);
                    }else{
                        qrCodeBitmap = EncodingHandler.createQRCode(qrCodeParams, 480);
                    }
                    addlogo.setImageBitmap(qrCodeBitmap);
                } catch (WriterException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private int mWidth = 0;
    private int mHeight = 0;
    private String userid;
    private byte type;
    private String qrCodeParams;
    private Bitmap qrCodeBitmap;
    private String did;
    private String pwd;
    private ImageButton title_btn_left;
    private Context mContext;
    private TextView dtdcs_hint_tv;
    private String uid;
    private String takepicName;
    private TextView dtdcs_hint_ta;
    private ImageView addlogo;

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onPause() {
        super.onPause();

    }
}

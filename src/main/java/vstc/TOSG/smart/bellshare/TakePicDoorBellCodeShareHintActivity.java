/*
 * Intro screen shown before scanning a shared doorbell code: the back area just closes it, while
 * the next button opens TakePicDoorBellCodeShareScanActivity and finishes this screen, so backing
 * out of the scanner skips past it.
 */
package vstc.TOSG.smart.bellshare;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import vstc.TOSG.GlobalActivity;
import vstc.TOSG.client.R;

/**
 * 分享门铃扫码前的提示界面
 */

public class TakePicDoorBellCodeShareHintActivity extends GlobalActivity implements View.OnClickListener {
    private final String TAG = "TakePicDoorBellCodeShareHintActivity";
    private Context mContext;

    private RelativeLayout atdcsh_back_relative;
    private Button atdcsh_btn_next;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_takepic_doorbell_codeshare_hint);
        mContext = this;
        // Views are bound before listeners are attached to them; initValues currently does
        // nothing.
        initViews();
        initValues();
        initListener();
    }

    private void initViews() {
        atdcsh_back_relative = (RelativeLayout) findViewById(R.id.atdcsh_back_relative);
        atdcsh_btn_next = (Button) findViewById(R.id.atdcsh_btn_next);
    }

    private void initValues() {

    }

    private void initListener() {
        atdcsh_back_relative.setOnClickListener(this);
        atdcsh_btn_next.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.atdcsh_back_relative:
                finish();
                break;
            case R.id.atdcsh_btn_next:
                Intent intentScan = new Intent(mContext, TakePicDoorBellCodeShareScanActivity.class);
                startActivity(intentScan);

                // Finishing here keeps this hint screen off the back stack once scanning starts.
                finish();
                break;
        }
    }
}

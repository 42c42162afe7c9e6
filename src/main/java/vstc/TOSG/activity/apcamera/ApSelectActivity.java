/*
 * Shows a screen offering two setup paths, each opening ApSwitchActivity with intentFlag 1. Only
 * the second path adds a type extra of "s18", and the back area closes the screen.
 */
package vstc.TOSG.activity.apcamera;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import vstc.TOSG.GlobalActivity;
import vstc.TOSG.client.R;

public class ApSelectActivity extends GlobalActivity implements View.OnClickListener {

    private final String TAG = "ApSwitchActivity";
    private RelativeLayout aas_back_relative;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ap_mode_select);
        initViews();
        // initListener must run after initViews, because it uses aas_back_relative, which stays
        // null until initViews looks it up.
        initListener();
    }

    private void initViews() {
        aas_back_relative = (RelativeLayout) findViewById(R.id.aas_back_relative);
        findViewById(R.id.wifi_icon).setOnClickListener(this);
        findViewById(R.id.wifi_next).setOnClickListener(this);
        findViewById(R.id.no_wifi_icon).setOnClickListener(this);
        findViewById(R.id.no_wifi_next).setOnClickListener(this);
    }

    private void initListener() {
        aas_back_relative.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Each option has an icon and a next view that share one case, so tapping either starts
        // the same flow.
        switch (v.getId()) {
        case R.id.aas_back_relative:
            finish();
            break;
        case R.id.wifi_icon:
        case R.id.wifi_next:
            Intent intentAp = new Intent(this, ApSwitchActivity.class);
            intentAp.putExtra("intentFlag", 1);
            startActivity(intentAp);
            break;
        case R.id.no_wifi_icon:
        case R.id.no_wifi_next:
            Intent intentAp2 = new Intent(this, ApSwitchActivity.class);
            intentAp2.putExtra("intentFlag", 1);
            // Both paths carry the same intentFlag, so this extra is the only difference
            // ApSwitchActivity receives between them.
            intentAp2.putExtra("type","s18");
            startActivity(intentAp2);
            break;
        }
    }

}

/*
 * Shows an instruction screen for adding a camera that offers two paths: a QR-scan screen started
 * for a result, or an alternative-add screen. Extras read from the launching intent (new-device
 * flag, location name and a count) are kept in fields and passed on unchanged to the
 * alternative-add screen. When the scan screen returns result code -10, a long toast appears just
 * under a tip view. onCreate must run initViews before initListener, because the listeners are
 * attached to the views that initViews looks up.
 */
package vstc.TOSG.activity.addcamera;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Toast;

import vstc.TOSG.GlobalActivity;
import vstc.TOSG.client.R;
import vstc.TOSG.utilss.LogTools;

/**
* @Description:扫码添加说明页面
 */
public class ScanAddInstructionActivity extends GlobalActivity implements View.OnClickListener {

    private final String TAG = ScanAddInstructionActivity.class.getSimpleName();
    // 扫码页面的请求码
    private final int SCAN_QR_REQUEST = 1001;
    private Context mContext;
    private RelativeLayout asa_back_relative;
    private Button asa_other_add_btn,asa_scan_add_btn ;

    // 以下数据用于 其它方式添加 允用到的值
    // 经搜索到新设备
    private boolean isNewDeviceFound;
    // 经配网新设备的定位
    private String locatname;
    private int shownum;


    // 为1时直接关闭本页面
    private int startTask = 0 ;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan_add_instruction);
        mContext = this;
        initViews();
        initValues();
        initListener();
    }

    private void initViews() {
        asa_back_relative = (RelativeLayout) findViewById(R.id.asa_back_relative);
        asa_other_add_btn = (Button) findViewById(R.id.asa_other_add_btn);
        asa_scan_add_btn = (Button) findViewById(R.id.asa_scan_add_btn);
    }

    private void initValues() {
        // 接收传值
        Intent intent = getIntent();
        isNewDeviceFound = intent.getBooleanExtra("isNewDeviceFound",false);
        locatname = intent.getStringExtra("locatname");
        shownum = intent.getIntExtra("shownum",0);

        // 接收传值
        startTask = getIntent().getIntExtra("startTask",0);
        // finish() only schedules closing, so onCreate still goes on to initListener and the views
        // are wired even though the screen will not stay up.
        if(startTask == 1){
            finish();
        }
    }

    private void initListener() {
        asa_back_relative.setOnClickListener(this);
        asa_other_add_btn.setOnClickListener(this);
        asa_scan_add_btn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.asa_back_relative:
                finish();
                break;
            case R.id.asa_scan_add_btn:
                // 扫码添加
                Intent intentScan = new Intent(mContext,ScanAddActivity.class);
                // Started for a result so that a scan rejected as invalid can be reported back
                // here.
                startActivityForResult(intentScan,SCAN_QR_REQUEST);

                break;
            case R.id.asa_other_add_btn:
                // 其它方式添加
                Intent intent = new Intent(mContext,OtherWayAddActivity.class);
                // Extras missing from the launching intent arrive here as false, null and 0, the
                // defaults used in initValues.
                intent.putExtra("isNewDeviceFound",isNewDeviceFound);
                intent.putExtra("locatname",locatname);
                intent.putExtra("shownum",shownum);
                LogTools.e("keshimenling","ScanAddInstructionActivity---isNewDeviceFound="+isNewDeviceFound);
                LogTools.e("keshimenling","ScanAddInstructionActivity---locatname="+locatname);
                LogTools.e("keshimenling","ScanAddInstructionActivity---shownum="+shownum);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 扫码页面返回 -10 表示二维码无效
        if (requestCode == SCAN_QR_REQUEST && resultCode == -10) {
            qrToast(findViewById(R.id.ig_qrcode_tip));
        }
    }

    private void qrToast(View view){
        Toast toast = Toast.makeText(this,R.string.qrcode_invalid, Toast.LENGTH_LONG);
        // The top offset is the view's y within its parent plus its height plus 10 px; for
        // example, a view at y 200 with height 50 places the toast 260 px down.
        toast.setGravity(Gravity.TOP, 0, (int)view.getY() + view.getHeight() + 10);
        toast.show();
    }

}

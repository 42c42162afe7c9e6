/*
 * Shows a numbered menu of description sections for one camera and opens the chosen section on
 * another screen. On creation it binds the views, then reads the camera id, a section summary and
 * a device type from the launching intent, and reveals one row for each section digit found in the
 * summary, numbering the visible rows in a fixed order. Tapping a row starts
 * SDeviceDetailsActivity with that row's section number, the device type and the camera id, while
 * the back icon closes the screen. initViews must run before initValues and initListener, because
 * both use the views it binds.
 */
package vstc.TOSG.activity.devsetting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import vstc.TOSG.GlobalActivity;
import vstc.TOSG.client.R;
import vstc.TOSG.utilss.LanguageUtil;

public class SEquipmentDescriptionActivity extends GlobalActivity implements View.OnClickListener {
    public static final String TAG = "SEquipmentDescriptionActivity";
    private Context mContext;
    private ImageView explan_back_iv; //返回 图标
    /**
     * Camera id taken from the "cameraid" extra and passed on unchanged to each detail screen.
     */
    private String did;
    private RelativeLayout facility_facade_relative;  //设备外观 功能条
    private TextView facility_facade_tv;  //设备外观
    private RelativeLayout facility_specification_relative;  //产品规格 功能条
    private TextView facility_specification_tv;  //产品规格
    private RelativeLayout app_employ_relative;  //手机APP使用说明 功能条
    private TextView app_employ_tv;  //手机APP使用说明
    private RelativeLayout pc_employ_relative;  //PC客户端使用说明 功能条
    private TextView pc_employ_tv;  //PC客户端使用说明
    private RelativeLayout common_problem_relative;  //常见问题 功能条
    private TextView common_problem_tv;  //常见问题
    private RelativeLayout equipment_installation_relative;  //设备安装说明 功能条
    private TextView equipment_installation_tv;  //设备安装说明
    private String showDeviceCn; //已得到的设备说明

    /**
     * Summary whose digits '1' to '6' pick the rows to show; both language branches read this
     * field rather than showDeviceCn, and it must be non-null whenever either language check
     * holds, or the first indexOf throws.
     */
    private String showDeviceEn; //已得到的设备说明

    /**
     * Device type from the "showDt" extra, forwarded as "choose_dt" without being read here.
     */
    private String showDt; //已得到的设备类型

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initViews, since findViewById returns null for ids not in
        // the current content view.
        this.setContentView(R.layout.cameraset_setfacility_explain);
        mContext = this;
        initViews();
        initValues();
        initListener();
    }

    /**
     * Each section has a RelativeLayout row, whose visibility and clicks are driven by the other
     * methods, and a TextView label that receives the numbered title.
     */
    private void initViews() {
        explan_back_iv = (ImageView) findViewById(R.id.explan_back_iv);
        //设备外观
        facility_facade_relative = (RelativeLayout) findViewById(R.id.facility_facade_relative);
        facility_facade_tv = (TextView) findViewById(R.id.facility_facade_tv);
        //产品规格
        facility_specification_relative = (RelativeLayout) findViewById(R.id.facility_specification_relative);
        facility_specification_tv = (TextView) findViewById(R.id.facility_specification_tv);
        //手机APP使用说明
        app_employ_relative = (RelativeLayout) findViewById(R.id.app_employ_relative);
        app_employ_tv = (TextView) findViewById(R.id.app_employ_tv);
        //PC客户端使用说明
        pc_employ_relative = (RelativeLayout) findViewById(R.id.pc_employ_relative);
        pc_employ_tv = (TextView) findViewById(R.id.pc_employ_tv);
        //常见问题
        common_problem_relative = (RelativeLayout) findViewById(R.id.common_problem_relative);
        common_problem_tv = (TextView) findViewById(R.id.common_problem_tv);
        //设备安装说明
        equipment_installation_relative = (RelativeLayout) findViewById(R.id.equipment_installation_relative);
        equipment_installation_tv = (TextView) findViewById(R.id.equipment_installation_tv);

    }

    private void initValues() {
        // getStringExtra yields null for any extra the caller left out; did and showDt then travel
        // on as null.
        did = getIntent().getStringExtra("cameraid");
        showDeviceCn = getIntent().getStringExtra("summary_cn");
        showDeviceEn = getIntent().getStringExtra("summary_en");

        showDt = getIntent().getStringExtra("showDt");
        //显示说明的类型
        if (LanguageUtil.isLunarSetting()) { //中文
            // num counts the rows shown so far, so labels stay consecutive even when sections are
            // skipped: for "136" the appearance row gets "1.", the phone app row "2." and the
            // installation row "3.".
            int num = 1;
            // indexOf tests for a single character anywhere in the string, so order and repeats do
            // not matter: "61" and "166" show the same two rows, and rows are always numbered in
            // the fixed order 1 to 6, not in summary order.
            if (showDeviceEn.indexOf("1") != -1) { //包含1，显示 设备外观
                facility_facade_relative.setVisibility(View.VISIBLE);
                facility_facade_tv.setText(num + "." + mContext.getResources().getString(R.string.device_product_appearance));
                num++;
            }
            if (showDeviceEn.indexOf("2") != -1) { //包含2，显示 产品规格
                facility_specification_relative.setVisibility(View.VISIBLE);
                facility_specification_tv.setText(num + "." + mContext.getResources().getString(R.string.device_specification));
                num++;
            }
            if (showDeviceEn.indexOf("3") != -1) { //包含3，显示 手机APP使用说明
                app_employ_relative.setVisibility(View.VISIBLE);
                app_employ_tv.setText(num + "." + mContext.getResources().getString(R.string.device_manual_of_phone_app));
                num++;
            }
            if (showDeviceEn.indexOf("4") != -1) { //包含4，显示 PC客户端使用说明
                pc_employ_relative.setVisibility(View.VISIBLE);
                pc_employ_tv.setText(num + "." + mContext.getResources().getString(R.string.device_manual_of_pc_client));
                num++;
            }
            if (showDeviceEn.indexOf("5") != -1) { //包含5，显示 常见问题
                common_problem_relative.setVisibility(View.VISIBLE);
                common_problem_tv.setText(num + "." + mContext.getResources().getString(R.string.ask_question));
                num++;
            }
            if (showDeviceEn.indexOf("6") != -1) { //包含6，显示 设备安装说明
                equipment_installation_relative.setVisibility(View.VISIBLE);
                equipment_installation_tv.setText(num + "." + mContext.getResources().getString(R.string.device_equipment_installation));
                num++;
            }
        }
        // This is a separate if, not an else: if both language checks were true the rows would be
        // set twice with the same text, since num restarts at 1; if neither is true, no row is
        // revealed here.
        if (LanguageUtil.isEnLanguage()) { //英文
            // Same digit-to-row mapping and numbering as the branch above, built from the same
            // string resources.
            int num = 1;
            if (showDeviceEn.indexOf("1") != -1) { //包含1，显示 设备外观
                facility_facade_relative.setVisibility(View.VISIBLE);
                facility_facade_tv.setText(num + "." + mContext.getResources().getString(R.string.device_product_appearance));
                num++;
            }
            if (showDeviceEn.indexOf("2") != -1) { //包含2，显示 产品规格
                facility_specification_relative.setVisibility(View.VISIBLE);
                facility_specification_tv.setText(num + "." + mContext.getResources().getString(R.string.device_specification));
                num++;
            }
            if (showDeviceEn.indexOf("3") != -1) { //包含3，显示 手机APP使用说明
                app_employ_relative.setVisibility(View.VISIBLE);
                app_employ_tv.setText(num + "." + mContext.getResources().getString(R.string.device_manual_of_phone_app));
                num++;
            }
            if (showDeviceEn.indexOf("4") != -1) { //包含4，显示 PC客户端使用说明
                pc_employ_relative.setVisibility(View.VISIBLE);
                pc_employ_tv.setText(num + "." + mContext.getResources().getString(R.string.device_manual_of_pc_client));
                num++;
            }
            if (showDeviceEn.indexOf("5") != -1) { //包含5，显示 常见问题
                common_problem_relative.setVisibility(View.VISIBLE);
                common_problem_tv.setText(num + "." + mContext.getResources().getString(R.string.ask_question));
                num++;
            }
            if (showDeviceEn.indexOf("6") != -1) { //包含6，显示 设备安装说明
                equipment_installation_relative.setVisibility(View.VISIBLE);
                equipment_installation_tv.setText(num + "." + mContext.getResources().getString(R.string.device_equipment_installation));
                num++;
            }
        }
    }

    private void initListener() {
        // Listeners go on every row, including rows initValues left hidden.
        explan_back_iv.setOnClickListener(this);
        facility_facade_relative.setOnClickListener(this); //设备外观 跳转
        facility_specification_relative.setOnClickListener(this); //产品规格 跳转
        app_employ_relative.setOnClickListener(this); //手机APP使用说明
        pc_employ_relative.setOnClickListener(this); //PC客户端使用说明
        common_problem_relative.setOnClickListener(this); //常见问题
        equipment_installation_relative.setOnClickListener(this); //设备安装说明
    }

    @Override
    public void onClick(View v) {
        // Dispatch is by view id, so each row id here must match the one bound in initViews and
        // registered in initListener.
        switch (v.getId()) {
            case R.id.explan_back_iv: //返回
                // Closes this screen and returns to the one that launched it.
                finish();
                break;
            case R.id.facility_facade_relative: //设备外观 跳转
                // Every row case builds the same intent shape and differs only in choose_type.
                Intent intent1 = new Intent(mContext, SDeviceDetailsActivity.class);
                // choose_type is the same digit that initValues tested for this row, so each row
                // opens the section it was shown for: appearance is 1, specification 2, phone app
                // 3, PC client 4, common problems 5 and installation 6.
                intent1.putExtra("choose_type", 1);
                // Device type and camera id are forwarded as received, possibly null.
                intent1.putExtra("choose_dt",showDt);
                intent1.putExtra("cameraid", did);
                startActivity(intent1);
                break;
            case R.id.facility_specification_relative: //产品规格 跳转
                Intent intent2 = new Intent(mContext, SDeviceDetailsActivity.class);
                intent2.putExtra("choose_type", 2);
                intent2.putExtra("choose_dt",showDt);
                intent2.putExtra("cameraid", did);
                startActivity(intent2);
                break;
            case R.id.app_employ_relative: //手机APP使用说明
                Intent intent3 = new Intent(mContext, SDeviceDetailsActivity.class);
                intent3.putExtra("choose_type", 3);
                intent3.putExtra("choose_dt",showDt);
                intent3.putExtra("cameraid", did);
                startActivity(intent3);
                break;
            case R.id.pc_employ_relative: //PC客户端使用说明
                Intent intent4 = new Intent(mContext, SDeviceDetailsActivity.class);
                intent4.putExtra("choose_type", 4);
                intent4.putExtra("choose_dt",showDt);
                intent4.putExtra("cameraid", did);
                startActivity(intent4);
                break;
            case R.id.common_problem_relative: //常见问题
                Intent intent5 = new Intent(mContext, SDeviceDetailsActivity.class);
                intent5.putExtra("choose_type", 5);
                intent5.putExtra("choose_dt",showDt);
                intent5.putExtra("cameraid", did);
                startActivity(intent5);
                break;
            case R.id.equipment_installation_relative: //设备安装说明
                Intent intent6 = new Intent(mContext, SDeviceDetailsActivity.class);
                intent6.putExtra("choose_type", 6);
                intent6.putExtra("choose_dt",showDt);
                intent6.putExtra("cameraid", did);
                startActivity(intent6);
                break;
            // Clicks from any other view are ignored.
            default:
                break;
        }
    }
}

/*
 * Shows and edits a camera's baby-crying detection and mute settings, plus the chosen notification
 * style, for the device id passed in the intent. Cached values in shared preferences under
 * did-prefixed keys set the starting positions of the two toggles. onCreate then asks the device
 * for its live state with a version-specific command. Replies arrive through babyCallInterface,
 * which writes them to the same keys and posts to cryHandler so the toggles are refreshed on the
 * main thread. Toggle clicks send set commands to the device and update the cache at once, and a
 * bottom dialog stores the notification choice as a boolean.
 */
package vstc.TOSG.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import vstc.TOSG.GlobalActivity;
import vstc.TOSG.client.R;
import vstc.TOSG.service.BridgeService;
import vstc.TOSG.utils.MySharedPreferenceUtil;
import vstc.TOSG.utils.MyStringUtils;
import vstc.TOSG.utilss.LogTools;
import vstc.TOSG.utilss.SystemVer;

import vstc2.nativecaller.NativeCaller;

/**
 * 宝宝状态设置界面
 */
public class SCryingSettingActivity extends GlobalActivity implements View.OnClickListener, BridgeService.BabyCallInterface
{
    private RelativeLayout back;
    /**
     * Cached strings from preferences: cry_state is "1" when detection is on, and cry_alam_state
     * is "0" when sound prompts are on and "1" when muted, matching the device's muteEnable value.
     */
    private String cry_state, cry_alam_state;
    private ToggleButton cry_switch, alam_switch;
    /**
     * Device id and password read from the intent; did prefixes every preference key and is sent
     * with each command.
     */
    private String did, pwd;
    private RelativeLayout message_llt;
    private TextView tpye_set;
    /**
     * Holds the dialog that is currently shown; MyOnclickListener dismisses it, so showDialog must
     * set it before any dialog button fires.
     */
    private Dialog infoDialog;

    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crying_setting);
        // Registers before the query below is sent so the device's reply can reach
        // babyCallInterface.
        BridgeService.setBabyCallInterface(this);
        did = getIntent().getStringExtra("cameraid");
        pwd = getIntent().getStringExtra("camera_pwd");

        // With no cached values, the screen starts with detection off ("0") and sound muted ("1").
        cry_state = MySharedPreferenceUtil.getString(this, did + "_baby_state", "0");
        cry_alam_state = MySharedPreferenceUtil.getString(this, did + "_baby_alam_state", "1");

        // 主动获取下设备的宝宝状态
        if(SystemVer.isBaByVer(did, getSystemVer(did)))
        {
        	// Queries the current state; babyCallInterface handles replies whose command value is
        	// 0, and devices matching neither version check get no query and keep the cached
        	// values.
        	NativeCaller.TransferMessage(did, "trans_cmd_string.cgi?cmd=2001&command=0"+ "&loginuse=admin&loginpas=" + pwd, 1);
        }
        else if(SystemVer.isMP3Ver(did, getSystemVer(did)))
        {
        	// The MP3 firmware variant uses cmd 2000 with command 8 for its query.
        	NativeCaller.TransferMessage(did, "trans_cmd_string.cgi?cmd=2000&command=8"+ "&loginuse=admin&loginpas=" + pwd, 1);
        }

        // Runs after did and the cached states are set, because findview reads both to initialise
        // the views.
        findview();
    }
    
	/**
	 * 返回该设备的版本号
	 */
	private String getSystemVer(String did)
	{
		SharedPreferences sp = getSharedPreferences("system_firm", Context.MODE_PRIVATE);
		// Returns "0" when no firmware version has been stored for this device.
		String ver = sp.getString(did, "0");
		return ver;
	}

    private void findview()
    {
        back = (RelativeLayout) findViewById(R.id.back);
        back.setOnClickListener(this);
        
        message_llt = (RelativeLayout) findViewById(R.id.message_llt);
        message_llt.setOnClickListener(this);
        
        tpye_set = (TextView) findViewById(R.id.tpye_set);
        // 默认为系统消息
        boolean type = MySharedPreferenceUtil.getBoolean(this,did + "_baby_push_type", false);
        // true selects the alarm-message label and false the system-message label;
        // MyOnclickListener writes the same key.
        if(type)
        {
        	tpye_set.setText(R.string.msg_centure_alarm);
        }
        else
        {
        	tpye_set.setText(R.string.msg_centure_sys);
        }
        
        cry_switch = (ToggleButton) findViewById(R.id.cry_switch);
        cry_switch.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                // isChecked already reflects the toggled state when the click listener runs, so
                // checked means the user just turned detection on.
                if (cry_switch.isChecked())
                {
                    // 启动宝宝状态检测
                	LogTools.e("s----1");
                	if(SystemVer.isBaByVer(did, getSystemVer(did)))
                	{
                		// param=1 enables detection; the cache below is written at once without
                		// waiting for the device, and written again when a command=2 reply
                		// arrives.
                		NativeCaller.TransferMessage(did, "trans_cmd_string.cgi?cmd=2001&command=2&param=1"+ "&loginuse=admin&loginpas=" + pwd, 1);
                	}
                	else if(SystemVer.isMP3Ver(did, getSystemVer(did)))
                	{
                		NativeCaller.TransferMessage(did, "trans_cmd_string.cgi?cmd=2000&command=10&param=1"+ "&loginuse=admin&loginpas=" + pwd, 1);
                	}
                    MySharedPreferenceUtil.putString(SCryingSettingActivity.this, did + "_baby_state", "1");

                }
                else
                {
                	// 关闭宝宝状态检测
                	LogTools.e("s----0");
                	if(SystemVer.isBaByVer(did, getSystemVer(did)))
                	{
                		NativeCaller.TransferMessage(did, "trans_cmd_string.cgi?cmd=2001&command=2&param=0"+ "&loginuse=admin&loginpas=" + pwd, 1);
                	}
                	else if(SystemVer.isMP3Ver(did, getSystemVer(did)))
                	{
                		NativeCaller.TransferMessage(did, "trans_cmd_string.cgi?cmd=2000&command=10&param=0"+ "&loginuse=admin&loginpas=" + pwd, 1);
                	}
                    MySharedPreferenceUtil.putString(SCryingSettingActivity.this, did + "_baby_state", "0");
                }
            }
        });
        // Sets the initial position after the listener is attached; setChecked does not fire an
        // OnClickListener, so no command is sent here.
        if (cry_state.equals("1"))
        {
            cry_switch.setChecked(true);

        } else
        {
            cry_switch.setChecked(false);

        }
        
        alam_switch = (ToggleButton) findViewById(R.id.alam_switch);
        alam_switch.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                // The switch is inverted relative to the device flag: checked means sound on, so
                // it sends muteEnable=0 and caches "0". This command uses cmd 2001 whatever the
                // firmware version.
                if (alam_switch.isChecked())
                {
                    // 启动声音提示
                	LogTools.e("alam_switch------0");
                    NativeCaller.TransferMessage(did, "trans_cmd_string.cgi?cmd=2001&command=2&muteEnable=0"+ "&loginuse=admin&loginpas=" + pwd, 1);
                    MySharedPreferenceUtil.putString(SCryingSettingActivity.this, did + "_baby_alam_state", "0");

                }
                else
                {
                	LogTools.e("alam_switch------1");
                    // 静音
                    NativeCaller.TransferMessage(did, "trans_cmd_string.cgi?cmd=2001&command=2&muteEnable=1"+ "&loginuse=admin&loginpas=" + pwd, 1);
                    MySharedPreferenceUtil.putString(SCryingSettingActivity.this, did + "_baby_alam_state", "1");
                }
            }
        });
        // "0" (not muted) shows the switch as checked, matching the click handler's mapping.
        if (cry_alam_state.equals("0"))
        {
        	alam_switch.setChecked(true);

        } else
        {
        	alam_switch.setChecked(false);

        }

    }

    @Override
    public void onClick(View v)
    {

        switch (v.getId())
        {
            case R.id.back:
                finish();
                break;
            // Opens the bottom dialog for choosing the notification type.
            case R.id.message_llt:
            	showDialog();
            	break;
            default:
                break;

        }

    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
    }

    /**
     * Created as a field initialiser on the main thread, so handleMessage runs there and the views
     * are updated on the main thread whichever thread delivers the device callback.
     */
    private Handler cryHandler = new Handler()
    {
        public void handleMessage(android.os.Message msg)
        {
            int what = msg.what;
            switch (what)
            {
                case 0:
                    // Rereads the values babyCallInterface just stored instead of taking them from
                    // the message; a missing key falls back to the same defaults as onCreate.
                    cry_state = MySharedPreferenceUtil.getString(SCryingSettingActivity.this, did + "_baby_state", "0");
                    if (cry_state.equals("1"))
                    {
                        cry_switch.setChecked(true);

                    } else
                    {
                        cry_switch.setChecked(false);

                    }
                    
                    cry_alam_state = MySharedPreferenceUtil.getString(SCryingSettingActivity.this, did + "_baby_alam_state", "1");
                    if (cry_alam_state.equals("0"))
                    {
                        alam_switch.setChecked(true);

                    } else
                    {
                    	alam_switch.setChecked(false);

                    }
                    break;
                default:
                    break;
            }

        };
    };
    
    private void showDialog()
    { // 弹出自定义的dialog

        // Creates a new dialog on each tap and keeps it in the field so the listener can dismiss
        // it; the inner class shares the field's name.
        infoDialog = new infoDialog(this, R.style.ResultErrDialog);
        infoDialog.getWindow().getAttributes();
        // Anchors the dialog to the bottom of the screen.
        infoDialog.getWindow().setGravity(Gravity.BOTTOM);

        infoDialog.show();

    }
    
    /**
     * Dialog offering alarm versus system notifications, each through a row and a button, plus a
     * cancel button; every view gets its own MyOnclickListener.
     */
    public class infoDialog extends Dialog
    {
        private Context ctxt;

        public infoDialog(Context context, int theme)
        {
            super(context, theme);
            this.ctxt = context;

        }

        @Override
        public void onCreate(Bundle savedInstanceState)
        {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.babymessage_set_pop);
            Button btnCancel = (Button) findViewById(R.id.btn_cancel1);
            btnCancel.setOnClickListener(new MyOnclickListener());
            // 1 选择闹钟消息
            RelativeLayout window_re = (RelativeLayout) findViewById(R.id.window_re);
            window_re.setOnClickListener(new MyOnclickListener());

            // 2 选择系统消息
            RelativeLayout system_re = (RelativeLayout) findViewById(R.id.system_re);
            system_re.setOnClickListener(new MyOnclickListener());

            // 3 弹窗
            Button btn_win = (Button) findViewById(R.id.btn_win);
            btn_win.setOnClickListener(new MyOnclickListener());
            // 4 推送通知
            Button btn_sys = (Button) findViewById(R.id.btn_sys);
            btn_sys.setOnClickListener(new MyOnclickListener());

            // Applies the animation style after the content view is set.
            getWindow().setWindowAnimations(R.style.AnimationPreview);

        }
    }

    /**
     * Handles all dialog clicks: the row and the button for each choice do the same thing, writing
     * the push-type flag, updating the label on the settings screen and closing the dialog.
     */
    class MyOnclickListener implements View.OnClickListener
    {

        public MyOnclickListener()
        {

        }

        @Override
        public void onClick(View v)
        {
            switch (v.getId())
            {
                case R.id.window_re:
                	// 选择闹钟通知
                	MySharedPreferenceUtil.putBoolean(SCryingSettingActivity.this,did + "_baby_push_type", true);
                    tpye_set.setText(R.string.msg_centure_alarm);
                    infoDialog.dismiss();
                    break;
                case R.id.btn_win:
                	MySharedPreferenceUtil.putBoolean(SCryingSettingActivity.this,did + "_baby_push_type", true);
                    tpye_set.setText(R.string.msg_centure_alarm);
                    infoDialog.dismiss();
                	break;
                case R.id.system_re:
                	
                	MySharedPreferenceUtil.putBoolean(SCryingSettingActivity.this,did + "_baby_push_type", false);
                    tpye_set.setText(R.string.msg_centure_sys);
                    infoDialog.dismiss();
                    break;
                case R.id.btn_sys:
                	MySharedPreferenceUtil.putBoolean(SCryingSettingActivity.this,did + "_baby_push_type", false);
                    tpye_set.setText(R.string.msg_centure_sys);
                    infoDialog.dismiss();
                	break;

                // Cancel leaves the stored choice unchanged.
                case R.id.btn_cancel1:
                    infoDialog.dismiss();
                    break;

                default:
                    break;
            }

        }
    }

	@Override
	public void babyCallInterface(String uid, String cgi) {
		// The uid may arrive wrapped in double quotes, so they are stripped and the id is compared
		// case-insensitively; replies for other cameras are ignored.
		if (did.equalsIgnoreCase(uid.replaceAll("\"", "")))
		{
			// Pulls each parameter's value out of the cgi string by its key.
			String command = MyStringUtils.spitValue(cgi, "command=");
			String isOpen = MyStringUtils.spitValue(cgi, "cry_state=");
			String muteEnable = MyStringUtils.spitValue(cgi, "muteEnable=");
			// 主动获取宝宝状态
			if (command.equalsIgnoreCase("0"))
			{
				// Stores the reported values as they are; any value other than "1" for the cry
				// state or "0" for muteEnable leaves that toggle unchecked when the handler
				// rereads it.
				MySharedPreferenceUtil.putString(this, did + "_baby_state", isOpen);
				MySharedPreferenceUtil.putString(this, did + "_baby_alam_state", muteEnable);
				//更新UI
				cryHandler.sendEmptyMessage(0);
			}
			// 主动设置宝宝状态回调
			else if (command.equalsIgnoreCase("2"))
			{
				// A command=2 reply confirms a set request, so the cache is rewritten from the
				// current toggle positions using the click handlers' mappings; no UI refresh is
				// posted because the toggles already show these states.
				if (cry_switch.isChecked())
				{
					// 启动宝宝状态检测
					MySharedPreferenceUtil.putString(this, did + "_baby_state", "1");
				}
				else
				{
					// 关闭宝宝状态检测
					MySharedPreferenceUtil.putString(this, did + "_baby_state", "0");
				}
					
				if (alam_switch.isChecked())
				{
					// 启动声音提示
					MySharedPreferenceUtil.putString(this, did + "_baby_alam_state", "0");
				} else
				{
					// 静音
					MySharedPreferenceUtil.putString(this, did + "_baby_alam_state", "1");
				}
			}
		}
	}
    
    
}

/*
 * An Android screen that replaces a camera's admin password. onCreate reads the camera id, name
 * and connection status from the launching intent, binds BridgeService and may wake a low-power
 * device behind a progress dialog. Pressing OK checks the new password and sends it natively; the
 * native result comes back through CallBack_SetSystemParamsResult to mHandler. On success,
 * mHandler saves the password in memory and in the database, broadcasts the change and closes the
 * screen. The progress dialog shared by these steps is closed by a wake notification, by a result,
 * or by its own timeout.
 */
package vstc.TOSG.activity;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import vstc.TOSG.GlobalActivity;
import vstc.TOSG.client.R;
import vstc.TOSG.data.LocalCameraData;
import vstc.TOSG.dialog.CustomProgressDialog;
import vstc.TOSG.service.BridgeService;
import vstc.TOSG.utils.MySharedPreferenceUtil;
import vstc.TOSG.utils.ToastUtils;
import vstc.TOSG.utils.WifiUtils;
import vstc.TOSG.utilss.DatabaseUtil;
import vstc.TOSG.utilss.LogTools;
import vstc.TOSG.widgets.common.SwitchOperateDialog;

import vstc2.nativecaller.NativeCaller;

public class CDeviceWeakPwdSettingActivity extends GlobalActivity implements View.OnClickListener, CustomProgressDialog.OnTimeOutListener
{
	private final static String TAG = "CDeviceWeakPwdSettingActivity";
	private BridgeService mBridgeService;

	private EditText et_pwd1, et_pwd2;
	private String did, pwd;
	private RelativeLayout layout_back;
	private Button layout_ok;
	private String cameraName;
	private int status;
	private String adminName = "admin";
	private boolean isPwdSuessce = true;
	private CustomProgressDialog progressDialog;
	private SwitchOperateDialog switchOperateDialog;
	private String push2;
	private ServiceConnection mConn = new ServiceConnection()
	{
		public void onServiceConnected(ComponentName name, IBinder service)
		{
			BridgeService.ControllerBinder myBinder = (BridgeService.ControllerBinder) service;
			mBridgeService = myBinder.getBridgeService();
			// Once bound, the service is handed this activity and the camera id, so its native
			// callbacks can reach the public callback methods below.
			mBridgeService.getUserParams(CDeviceWeakPwdSettingActivity.this, did, 4);
		}

		public void onServiceDisconnected(ComponentName name)
		{}
	};
	private DatabaseUtil mDb;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cameraset_setpassword);
		mDb = new DatabaseUtil(this);
		getData();
		findview();

		Intent intent = new Intent(this, BridgeService.class);
		bindService(intent, mConn, Context.BIND_AUTO_CREATE);

		switchOperateDialog = new SwitchOperateDialog(this);
		// The wake step is skipped when the status is 2 or when the id has no DB1DOOR entry. It is
		// also skipped when that entry is 21; any other entry sends the wake command and shows the
		// progress dialog.
		if (status != 2)
		{
			if (LocalCameraData.DB1DOOR.containsKey(did))
			{
				int type = LocalCameraData.DB1DOOR.get(did);
				if (type != 21)
				{
					NativeCaller.MagLowpowerAwakenDevice(did);
					startProgressDialog();
				}
			}
		}
	}

	private void getData()
	{

		Intent it = getIntent();
		did = it.getStringExtra("cameraid");
		pwd = it.getStringExtra("camera_pwd");
		cameraName = it.getStringExtra("camera_name");
		status = it.getIntExtra("pppp_status", 1);
		// The push value is read once here and later copied unchanged into the success broadcast.
		mDb.open();
		push2 = mDb.fetchAllCamerasPush(did);
		mDb.close();
		if (status == 8 || status == 9 || status == 10)
		{
			isPwdSuessce = false;
		}

	}

	private void findview()
	{
		et_pwd1 = (EditText) findViewById(R.id.et_1);
		et_pwd2 = (EditText) findViewById(R.id.et_2);
		layout_back = (RelativeLayout) findViewById(R.id.back);
		layout_back.setOnClickListener(this);
		layout_ok = (Button) findViewById(R.id.ok);
		layout_ok.setOnClickListener(this);

	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		if (mBridgeService != null)
		{
			mBridgeService.unbindSetNull(TAG);
		}
		// Unbinding is unconditional because onCreate always binds, even if the connection never
		// completed.
		unbindService(mConn);
	}

	@Override
	protected void onPause()
	{
		overridePendingTransition(R.anim.out_to_right, R.anim.in_from_left);
		super.onPause();
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.back:
			finish();
			break;
		case R.id.ok:
		
			// Checks run in order: empty input shows pwdempty. A length outside 8 to 31 shows
			// register_pwd_claim, so "abc" fails on length. Non-alphanumeric input shows
			// cameraset_pwd_length. "abc12345" passes every check and is sent.
			pwd2 = et_pwd2.getText().toString().trim();
			if (pwd2.length() == 0)
			{
				Toast.makeText(CDeviceWeakPwdSettingActivity.this, getResources().getString(R.string.pwdempty), 500).show();
				break;
			}
			if (pwd2.length() >= 8 && pwd2.length() <= 31)
			{
				if (!pwd2.matches("^[A-Za-z0-9]+$"))
				{
					Toast.makeText(CDeviceWeakPwdSettingActivity.this, getResources().getString(R.string.cameraset_pwd_length), 500).show();
					break;
				}
				if (pwd2.equals("888888"))
				{
					switchOperateDialog.showDialog(9, new View.OnClickListener()
					{
						@Override
						public void onClick(View v) 
						{
						}
					});
					break;
				}
				LogTools.LogWe("OK------------------");
				// A stored reboot flag of "1" selects PPPPUserSettingNew; mHandler reads the same
				// flag again to decide whether to reboot.
				String type = MySharedPreferenceUtil.getReboot(CDeviceWeakPwdSettingActivity.this, did);
				if (type.equals("1"))
				{
					NativeCaller.PPPPUserSettingNew(did, "", "", "", "", adminName, pwd2);
					
				}
				else
				{
					NativeCaller.PPPPUserSetting(did, "", "", "", "", adminName, pwd2);
					
				}
				LogTools.d(TAG, "send msg type" + type);
				startProgressDialog();
				progressDialog.setActivity(CDeviceWeakPwdSettingActivity.this);

			}
			else
			{
				Toast.makeText(CDeviceWeakPwdSettingActivity.this, getResources().getString(R.string.register_pwd_claim), 500).show();
			}
			break;
		default:
			break;
		}

	}

	/**
	 * Holds the last validated password. onClick writes it and mHandler reads it after success, so
	 * it must not be cleared between sending and the result.
	 */
	String pwd2 = null;

	// handles the user setting result; 1 means the new password was accepted
	private Handler mHandler = new Handler()
	{
		// msg.what carries the raw result code from CallBack_SetSystemParamsResult; only 1 is
		// acted on, and any other code is ignored.
		public void handleMessage(Message msg)
		{
			switch (msg.what)
			{
			case 1:
				final String type = MySharedPreferenceUtil.getReboot(CDeviceWeakPwdSettingActivity.this, did);
				LogTools.d(TAG, "type" + type);
				if (type.equals("1"))
				{
					Toast.makeText(CDeviceWeakPwdSettingActivity.this, getResources().getString(R.string.edit_camera_sucess), 500).show();
				}
				else
				{
					Toast.makeText(CDeviceWeakPwdSettingActivity.this, getResources().getString(R.string.user_set_success), 500).show();

					// When the flag is not "1", the old setting call was used, and the device is
					// rebooted for the new password to take effect.
					NativeCaller.PPPPRebootDevice(did);

				}
				LocalCameraData.updateCameraInfo(did, cameraName, pwd2);
				mDb.open();
				mDb.updateCameraUser(did, adminName, pwd2);
				mDb.close();
				LogTools.LogWe("SUCCESS --user:" + adminName);
				final Intent intent = new Intent("object.ipcam.client.camerainforeceiver");
				intent.setPackage(getPackageName());
				intent.putExtra("camera_name", cameraName);
				intent.putExtra("cameraid", did);
				intent.putExtra("camera_user", adminName);
				intent.putExtra("camera_pwd", pwd2);
				intent.putExtra("camera_old_id", did);
				intent.putExtra("camera_option", 5);
				intent.putExtra("camera_push2", push2);
				// The broadcast is posted to this handler before finish(), so it still runs
				// afterwards, 100 ms later on the "1" path or 1000 ms on the reboot path. Only the
				// reboot path sets result code 1010 for the caller.
				if (type.equals("1"))
				{

					mHandler.postDelayed(new Runnable()
					{

						@Override
						public void run()
						{
							sendBroadcast(intent);
						}
					}, 100);
					finish();
				} 
				else
				{
					mHandler.postDelayed(new Runnable()
					{

						@Override
						public void run()
						{
							sendBroadcast(intent);
						}
					}, 1000);
					setResult(1010);
					finish();
				}
				break;

			default:
				break;
			}
		}
	};

	public void setPPPPMsgNotifyData(String did, int paramType, int paramInt)
	{
		// Notifications for other cameras are ignored. For this camera, paramType 0 with paramInt
		// 2 ends the wake wait by dismissing the dialog.
		if (did.equals(this.did))
		{
			LogTools.d(TAG, "did:" + did + " paramType:" + paramType);
			if (paramType == 0 && paramInt == 2)
			{
				stopProgressDialog();
			}
		}
	}

	public void CallBack_SetSystemParamsResult(String did, int paramType, int result)
	{
		LogTools.LogWe("result:" + result + " paramType:" + paramType);
		// Every result is forwarded, whatever its value, and the dialog is closed.
		mHandler.sendEmptyMessage(result);
		stopProgressDialog();
	}

	public void CallBack_UserParams(String did, String user1, String pwd1,String user2, String pwd2, String user3, String pwd3)
	{

	}

	private void startProgressDialog()
	{
		// The timeout is 30000 ms, or 3000 ms when the current SSID with quotes removed starts
		// with "IPC". For example, "\"IPC123\"" becomes IPC123 and gets 3000.
		int outTime = 30000;
		String ssid = WifiUtils.getCurrentSSIDName(this).replace("\"", "");
		if (ssid.startsWith("IPC"))//ap mode
		{
			outTime = 3000;
		}

		try
		{
			// An existing dialog is reused; stopProgressDialog nulls the field, so the next call
			// builds a new one with a freshly computed timeout.
			if (progressDialog == null)
			{
				progressDialog = CustomProgressDialog.createDialog(this, outTime, this);
			}
			progressDialog.show();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	@Override
	public void onTimeOut(Dialog dialog)
	{
		// On timeout, AP mode closes the screen, while other networks only show a toast and keep
		// the screen open.
		String ssid = WifiUtils.getCurrentSSIDName(this).replace("\"", "");
		if (ssid.startsWith("IPC"))//ap mode
		{
			finish();
		}
		else
		{
			ToastUtils.showToast(this, R.string.apmode_time_out);
		}
	}

	private void stopProgressDialog()
	{
		// The dialog is only dismissed and released while it is showing and the activity is not
		// finishing; otherwise the reference is kept.
		if (progressDialog != null && progressDialog.isShowing() && !isFinishing())
		{
			progressDialog.dismiss();
			progressDialog = null;
		}
	}
}

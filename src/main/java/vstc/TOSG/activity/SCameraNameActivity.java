/*
 * Lets the user rename a camera. The screen shows the current name and a stored snapshot, and
 * leaving it by the back view or the hardware back key triggers the save. A changed, non-empty
 * name is sent to the camera over the native channel, then posted to a cloud service on a worker
 * thread. The HTTP callback reports through a main-thread handler, which closes the progress
 * dialog, returns the new name with result code 1004 on success, and finishes the activity either
 * way. An unchanged name just closes the screen, while an empty one shows a tip and keeps it open.
 */
package vstc.TOSG.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import okhttp3.Request;

import vstc.TOSG.GlobalActivity;
import vstc.TOSG.client.R;
import vstc.TOSG.data.LoginData;
import vstc.TOSG.dialog.CustomProgressDialog;
import vstc.TOSG.net.okhttp.BaseCallback;
import vstc.TOSG.net.okhttp.OkHttpHelper;
import vstc.TOSG.net.okhttp.ParamsForm;
import vstc.TOSG.utils.MySharedPreferenceUtil;
import vstc.TOSG.utils.StringUtils;
import vstc.TOSG.utils.ToastUtils;
import vstc.TOSG.utilss.GetSnapshotImage;
import vstc.TOSG.utilss.LogTools;

import vstc2.nativecaller.NativeCaller;

/**
 * 修改id 名字 activity，可重用
 */
public class SCameraNameActivity extends GlobalActivity implements View.OnClickListener, CustomProgressDialog.OnTimeOutListener{
	private static final String TAG = "SCameraNameActivity";
	private Context mContext;
	private RelativeLayout back;
	private ImageView snapshot;
	private EditText tv_name;
	
	/**
	 * Original name from the launching intent, compared with the edited text to decide whether
	 * anything needs saving.
	 */
	private String name;
	private String pwd;
	private String did;
	
	private String userid;
	/**
	 * Trimmed edited name, written on the UI thread before the worker starts and read later by the
	 * handler to build the result intent.
	 */
	private String et_new_name;
	private CustomProgressDialog customProgressDialog;
	/**
	 * Message codes posted from the HTTP callback to rHandler.
	 */
	private final int MODIFY_NAME_FAILURE = 1000;
	private final int MODIFY_NAME_SUCCESS = 1001; 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_camera_name);
		mContext=this;
		// Must run before initValues, which writes into tv_name and snapshot.
		initViews();
		initValues();
		initListener();
	}
	private void initViews(){
		back=(RelativeLayout) findViewById(R.id.back);
		snapshot=(ImageView) findViewById(R.id.snapshot);
		tv_name=(EditText) findViewById(R.id.camername);
	}
	
	private void initValues(){
		Intent it=getIntent();
		did=it.getStringExtra("cameraid");
		name=it.getStringExtra("camera_name");
		pwd=it.getStringExtra("camera_pwd");
		tv_name.setText(name);
		LogTools.e(TAG, "initValues---name="+name);
		showSoftInputFromWindow(this, tv_name);
		Drawable drawable=GetSnapshotImage.getDrawableFromPath(did);
		if(drawable!=null)
			snapshot.setBackgroundDrawable(drawable);
		else
			snapshot.setBackgroundResource(R.drawable.snapshot_default);
		
		// Falls back to an empty string when no user id is stored; it is sent with the cloud
		// update.
		userid=MySharedPreferenceUtil.getString(mContext,"userid","");
	}
	
	private void initListener(){
		back.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			// Only this path shows the progress dialog; the hardware back key calls
			// modifyCameraName without it, which works because stopProgressDialog tolerates a null
			// dialog.
			startProgressDialog();
			modifyCameraName();
			break;

		default:
			break;
		}
	}	

	//captuer "back key"
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			modifyCameraName();
			return true;
		} else
			return super.onKeyDown(keyCode, event);
	}

	private void modifyCameraName() {
		et_new_name=tv_name.getText().toString().trim();
		LogTools.e(TAG, "modifyCameraName---name="+name);
		LogTools.e(TAG, "modifyCameraName---et_new_name="+et_new_name);
		
		// The unchanged check runs before the empty check. For example, original "Door" and input
		// " Door " trims to "Door", so the screen closes without any request.
		if(name.equals(et_new_name)){
			finish();
			stopProgressDialog();
			return;
		}else if(StringUtils.isEmpty(et_new_name)){
			ToastUtils.showToast(mContext, getString(R.string.set_cameraname_tipno));
			stopProgressDialog();
			return;
		}
		LogTools.e(TAG, "modifyCameraName---did="+did);
		// The alias is URL-encoded so spaces and symbols survive in the query. Both camera
		// commands are sent before the cloud call and do not wait on its result.
		NativeCaller.TransferMessage(did, "set_alias.cgi?alias="+Uri.encode(et_new_name) +"&sensorid=255&loginuse=admin&loginpas="+pwd+"&user=admin&pwd="+pwd, 1);
		NativeCaller.TransferMessage(did, "set_update_push_user.cgi?loginuse=admin&loginpas="+pwd+"&user=admin&pwd="+pwd, 1);
		// The HTTP post runs off the main thread; its outcome comes back only through rHandler
		// messages.
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				doModifyCameraName();
			}
			
		}).start();
		
	}
	
	/**
	 * Created during field initialisation on the UI thread, so dismissing the dialog, showing the
	 * toast and finishing all happen there.
	 */
	private Handler rHandler = new Handler() {
		public void dispatchMessage(Message msg) {
			switch (msg.what) {
			case MODIFY_NAME_FAILURE:
				LogTools.e(TAG, "rHandler---MODIFY_NAME_FAILURE");
				stopProgressDialog();
				ToastUtils.showToast(mContext, getString(R.string.net_connetcion_falie));
				finish();
				break;
			case MODIFY_NAME_SUCCESS:
				LogTools.e(TAG, "rHandler---MODIFY_NAME_SUCCESS---et_new_name="+et_new_name);
				stopProgressDialog();
				Intent it = new Intent();
				it.putExtra("camera_name",et_new_name);
				// Result code 1004 with the camera_name extra lets the caller show the new name;
				// the failure branch sets no result.
				SCameraNameActivity.this.setResult(1004,it); //通知主体更新name
				finish();
				break;
				
			}
		};
	};
	
	private void doModifyCameraName(){
		String rParams = ParamsForm.getModifyDeviceParams(LoginData.LOGIN_SUCESS_AUTHKEY_NEW, userid, "0", did,
				"name",et_new_name);
		LogTools.e(TAG, "doModifyCameraName---rParams="+rParams);
		OkHttpHelper httpHelper = OkHttpHelper.getInstance();
		httpHelper.post("https://api.camera-cloud.example/device/update", rParams, new BaseCallback() {

			@Override
			public void onFailure(Request request, Exception e) {
				LogTools.e(TAG, "doModifyCameraName---onFailure");
				rHandler.sendEmptyMessage(MODIFY_NAME_FAILURE);
			}

			@Override
			public void onResponse(int code, String json) {
				LogTools.e(TAG, "doModifyCameraName---onResponse -- code:"+code+",json:"+json);
				switch (code) {
				case 200:
					// On HTTP 200 the push-user command is sent to the camera again before success
					// is reported. Any other code, including other 2xx codes, is treated as
					// failure.
					NativeCaller.TransferMessage(did, "set_update_push_user.cgi?loginuse=admin&loginpas="+pwd+"&user=admin&pwd="+pwd, 1);
					rHandler.sendEmptyMessage(MODIFY_NAME_SUCCESS);
					break;
				default:
					rHandler.sendEmptyMessage(MODIFY_NAME_FAILURE);
					break;
				}
			}

		});
	}
	
	private void startProgressDialog() {
		if (customProgressDialog == null) {
			// Built once with a 30000 ms timeout and this activity as its listener, then reused
			// until stopProgressDialog clears it.
			customProgressDialog = CustomProgressDialog.createDialog(mContext, 30000, this);
		}

		customProgressDialog.show();

	}

	private void stopProgressDialog() {
		try {
			if (customProgressDialog != null) {
				customProgressDialog.dismiss();
				// Cleared so the next start builds a fresh dialog; exceptions thrown by dismiss
				// are caught and printed.
				customProgressDialog = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	@Override
	public void onTimeOut(Dialog dialog) {
		
	}
	
	private void showSoftInputFromWindow(Activity activity, EditText editText) {
		editText.setFocusable( true) ;
		editText.setFocusableInTouchMode( true) ;
		editText.requestFocus() ;

		// Asks the window to keep the soft keyboard visible, so the user can edit the name as soon
		// as the screen opens.
		activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
	}

}

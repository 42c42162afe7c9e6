/*
 * Presents a three-page dialog that opens an alarm-center service for one camera and then binds
 * the camera with a chosen access permission. onCreate inflates the pages into a ViewPager and
 * immediately calls open(), which posts the request on a background thread. The HTTP callbacks
 * report back through mHandler message codes: 12 for success, which moves to page 1, and 10 for
 * failure, which shows a toast. The bind button sends a native command carrying Permission.
 * BridgeService answers through ipcOpenCallback, which on "ok" sends code 4, shows page 2 and
 * notifies the static OpenSuccessInterface. That listener must be set before the close button, the
 * bind_suc button or the callback is used.
 */
package vstc.TOSG.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

import vstc.TOSG.adapter.IpcOpenPagerAdapter;
import vstc.TOSG.bean.FieldValue;
import vstc.TOSG.client.R;
import vstc.TOSG.data.LoginData;
import vstc.TOSG.net.okhttp.BaseCallback;
import vstc.TOSG.net.okhttp.OkHttpHelper;
import vstc.TOSG.net.okhttp.ParamsForm;
import vstc.TOSG.service.BridgeService;
import vstc.TOSG.utils.MySharedPreferenceUtil;
import vstc.TOSG.utilss.LogTools;

import vstc2.nativecaller.NativeCaller;

public class IpcOpenDialog extends Dialog implements View.OnClickListener,BridgeService.IpcOpenInterface{
	ViewPager viewpager;
	Button close_dialog;
	private List<View> views;
	Button play;
	RelativeLayout loading_process_1;
	Button bind_camera;
	Button bind_suc;
	RelativeLayout left,middle,right;
	View step1,step2,step3;
	String opentip;
	ImageView time_ImageView,pretect_ImageView,alarm_ImageView;
	/**
	 * Static, so it is shared by every instance and must be set through setOpenSuccessInterface
	 * before any path that calls it.
	 */
	public static OpenSuccessInterface mOpenSuccessInterface;
	public static void setOpenSuccessInterface(OpenSuccessInterface nOpenSuccessInterface){
		mOpenSuccessInterface = nOpenSuccessInterface;
	}
	Context con;
	String did;
    FieldValue mFieldValue;
	String pwd;
	public  IpcOpenDialog(Context context) {
		super(context);
		con=context;
	}
	/**
	 * Value sent with the bind command. It starts at 255, the same value the left option sets; the
	 * middle option sets 254 and the right option sets 253.
	 */
	int Permission=255;
	public  IpcOpenDialog(Context context,int theme,String uid,String pass,FieldValue mmFieldValue) {
		super(context, theme);
		con=context; 
		did=uid;
		mFieldValue = mmFieldValue;
		pwd=pass;
		// Only this constructor registers the dialog for BridgeService callbacks and sets the
		// camera id, password and field values that open() and the native commands use.
		BridgeService.setIpcOpenInterface(this);
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ipc_open_dialog);
		close_dialog=(Button)findViewById(R.id.ipc_close_dialog);
		close_dialog.setOnClickListener(this);
		viewpager=(ViewPager)findViewById(R.id.viewpagers);
		LayoutInflater inflater = getLayoutInflater();
		
		step1 = inflater.inflate(R.layout.ipc_open_step1, null);
		play = (Button) step1.findViewById(R.id.open_serive);
		play.setOnClickListener(this);
		loading_process_1 = (RelativeLayout) step1.findViewById(R.id.loading_process_1);
		
		step2 = inflater.inflate(R.layout.ipc_open_step2, null);
		bind_camera=(Button)step2.findViewById(R.id.bind_button);
		bind_camera.setOnClickListener(this);
		
		left=(RelativeLayout)step2.findViewById(R.id.left);
		left.setOnClickListener(this);
		middle=(RelativeLayout)step2.findViewById(R.id.middle);
		middle.setOnClickListener(this);
		right=(RelativeLayout)step2.findViewById(R.id.right);
		right.setOnClickListener(this);
		
		
		time_ImageView=(ImageView) step2.findViewById(R.id.time_image);
		time_ImageView.setOnClickListener(this);
		pretect_ImageView=(ImageView) step2.findViewById(R.id.pre_image);
		pretect_ImageView.setOnClickListener(this);
		alarm_ImageView=(ImageView) step2.findViewById(R.id.alarm_image);
		alarm_ImageView.setOnClickListener(this);
		
		// The three images start unselected. Their clicks only swap highlight drawables and do not
		// change Permission.
		time_ImageView.setBackgroundResource(R.drawable.ipc_limit_time_nomor);
		pretect_ImageView.setBackgroundResource(R.drawable.ipc_limit_pretect_nomor);
		alarm_ImageView.setBackgroundResource(R.drawable.ipc_limit_alarm_nomor);
		
		step3 = inflater.inflate(R.layout.ipc_open_step3, null);
		bind_suc=(Button)step3.findViewById(R.id.bind_suc);
		bind_suc.setOnClickListener(this);
		views = new ArrayList<View>();  
		views.add(step1);  
		views.add(step2);  
		views.add(step3); 
		
		viewpager.setAdapter(new IpcOpenPagerAdapter(views));
		viewpager.setCurrentItem(0);
		// A limit of 3 keeps all three pages alive, so views such as loading_process_1 stay valid
		// whichever page is showing.
		viewpager.setOffscreenPageLimit(3);
		
		open();
	}
	private void open() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				// If no user id is stored, an empty string is sent.
				String userid = MySharedPreferenceUtil.getString(con,
						"userid", "");
				String rParams = ParamsForm.setAlarmCertenOpenParams(LoginData.LOGIN_SUCESS_AUTHKEY_NEW, userid, did, mFieldValue.getAlarmcenter_id());
				LogTools.d("api", "alarm api open");
				OkHttpHelper.getInstance().post("https://api.alarm-service.example/AlarmCenter/open",
						rParams, new BaseCallback() {

							@Override
							public void onFailure(Request request, Exception e) {
								LogTools.d("api", "alarm api open fail");
								mHandler.sendEmptyMessage(10);
							}

							@Override
							public void onResponse(int state, String json) {
								LogTools.d("api", "alarm api open  onResponse" + json);
								// Only state 200 posts a message. Any other status posts nothing,
								// so step 1 keeps showing its loading view and the pager stays on
								// page 0.
								switch (state) {
								case 200:
									mHandler.sendEmptyMessage(12);
									break;
								default:
									break;
								}
							}
						});
			}
		}).start();
	}
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 12:
				// Records alarm status 0 for this camera, then reveals the step-1 button, hides
				// the loader and advances to the permission page at index 1.
				MySharedPreferenceUtil.saveAlarmStatue(con, did, 0);
				play.setVisibility(View.VISIBLE);
				loading_process_1.setVisibility(View.GONE);
				viewpager.setCurrentItem(1);
				break;
			case 4:
				// The password is embedded twice in the command, once as the login password and
				// once as the pushed user's password.
				NativeCaller.TransferMessage(did,
						"set_update_push_user.cgi?loginuse=admin&loginpas="+pwd+"&user=admin&pwd="+pwd, 1);
				break;
			case 10:
				Toast.makeText(con, con.getString(R.string.net_connection_faile), Toast.LENGTH_SHORT).show();
			}
		}
	};
	@Override
	public void onClick(View v) {

		switch(v.getId()){
		case R.id.middle:
			Permission=254;
			break;
		case R.id.left:
			Permission=255;
			break;
		case R.id.right:
			Permission=253;
			break;
		case R.id.bind_button:
			// For example, choosing the middle option before pressing bind sends
			// accessPermission=254 with the admin login.
			NativeCaller.TransferMessage(did, "trans_cmd_string.cgi?cmd=2008&accessPermission="+Permission+"&loginuse=admin&loginpas="+pwd, 1);
			break;
		case R.id.ipc_close_dialog:
			mOpenSuccessInterface.closeDialog();
			break;
		case R.id.pre_image:
			time_ImageView.setBackgroundResource(R.drawable.ipc_limit_time_nomor);
			pretect_ImageView.setBackgroundResource(R.drawable.ipc_limit_pretect_press);
			alarm_ImageView.setBackgroundResource(R.drawable.ipc_limit_alarm_nomor);
			break;
		case R.id.time_image:
			time_ImageView.setBackgroundResource(R.drawable.ipc_limit_time_press);
			pretect_ImageView.setBackgroundResource(R.drawable.ipc_limit_pretect_nomor);
			alarm_ImageView.setBackgroundResource(R.drawable.ipc_limit_alarm_nomor);
			break;
		case R.id.alarm_image:
			time_ImageView.setBackgroundResource(R.drawable.ipc_limit_time_nomor);
			pretect_ImageView.setBackgroundResource(R.drawable.ipc_limit_pretect_nomor);
			alarm_ImageView.setBackgroundResource(R.drawable.ipc_limit_alarm_press);
			break;
		case R.id.bind_suc:
			mOpenSuccessInterface.successCallback();
			break;
		}
	}
	@Override
	public void ipcOpenCallback(String uid, String result) {
		Log.e("vst", "ipcOpenCallback"+uid+"***"+did+"***"+result);
		// The camera id is compared case-insensitively. The result only needs to contain "ok"
		// anywhere, so a reply such as "result=ok" is accepted.
		if(uid.equalsIgnoreCase(did)){
			if(result.contains("ok")){
				// Code 4 defers the push-user command to mHandler, and the pager then jumps to the
				// final page at index 2.
				mHandler.sendEmptyMessage(4);
				viewpager.setCurrentItem(2);
				mOpenSuccessInterface.successCallback();
			}
		}
	}
	 public interface OpenSuccessInterface{
		 public void closeDialog();
		 public void successCallback();
	 }
	
}

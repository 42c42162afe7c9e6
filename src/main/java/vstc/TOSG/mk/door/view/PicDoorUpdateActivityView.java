/*
 * Firmware update screen for a door device that shows the current and server versions and turns
 * button taps into callback calls. On initialisation it shows a progress dialog, which closes when
 * setServerVersion arrives or after five seconds. Tapping update asks the callback to update and
 * then shows the same progress dialog again with a new timeout. When that timeout fires, a tip
 * dialog appears, and its confirm button reports success through the callback.
 */
package vstc.TOSG.mk.door.view;

import android.app.Dialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import vstc.TOSG.client.R;
import vstc.TOSG.dialog.CustomProgressDialog;
import vstc.TOSG.mk.AbsBaseView;
import vstc.TOSG.mk.widgts.TipDialog;
import vstc.TOSG.utils.ToastUtils;

public class PicDoorUpdateActivityView extends AbsBaseView implements IPicDoorUpdateActivityView,View.OnClickListener{

	private TextView currentVersionTV;
	private TextView serviceVersionTv;
	private View backBtn;
	private View updateBtn;
	/**
	 * Progress dialog timeout in milliseconds, used both while waiting for the server version and
	 * after an update is requested.
	 */
	private final int TIMEOUT = 5000;
	private IPicDoorUpdateActivityViewCallBack mCallBack;
	private TipDialog tipDialog;
	private TextView titleTv;
	
	public PicDoorUpdateActivityView(Context context) {
		super(context);
	}

	public PicDoorUpdateActivityView(Context context, AttributeSet set) {
		super(context, set);
	}

	public PicDoorUpdateActivityView(Context context, AttributeSet set, int defStyleAttr) {
		super(context, set, defStyleAttr);
	}

	@Override
	public void onInitializeView() {
		currentVersionTV = (TextView) findViewById(R.id.sysver);
		serviceVersionTv = (TextView) findViewById(R.id.service_sysver_text);
		backBtn = findViewById(R.id.back_btn);
		updateBtn = findViewById(R.id.update_btn);
		
		titleTv = (TextView) findViewById(R.id.title_tv);
		titleTv.setText(getResources().getString(R.string.cameraset_camera_fir_update));
		
		backBtn.setOnClickListener(this);
		updateBtn.setOnClickListener(this);
		
		cProgressDialog = CustomProgressDialog.createDialog(getContext(), TIMEOUT, new CustomProgressDialog.OnTimeOutListener() {
			
			@Override
			public void onTimeOut(Dialog dialog) {
				cProgressDialog.dismiss();
				
			}
		});
		cProgressDialog.show();
		// A second update button, hidden until setServerVersion sees a different version, goes
		// through the same branch of onClick as update_btn.
		findViewById(R.id.btn_update).setOnClickListener(this);
	}

	@Override
	public int getViewLayoutId() {
		return R.layout.activity_firmware_upgrade;
	}

	@Override
	public void setIPicDoorUpdateActivityViewCallBack(IPicDoorUpdateActivityViewCallBack mIPicDoorUpdateActivityViewCallBack) {
		this.mCallBack = mIPicDoorUpdateActivityViewCallBack;
	}
	

	@Override
	public void setCurrentVersion(String verString) {
		currentVersionTV.setText(verString);
	}

	@Override
	public void setServerVersion(String verString) {
		serviceVersionTv.setText(verString);
		//和当前版本不相等
		if(!verString.equals(currentVersionTV.getText().toString())){
			// The button is only ever made visible here and is never hidden again.
			findViewById(R.id.btn_update).setVisibility(View.VISIBLE);
		}
		cProgressDialog.dismiss();
	}

	@Override
	public void onClick(View v) {
		// Taps are ignored until a callback has been set.
		if(mCallBack != null){
			switch (v.getId()) {
			case R.id.update_btn:
			case R.id.btn_update:
				// Example: both fields showing 1.2 gives the already-newest toast; if the server
				// field is still empty, the update is requested anyway.
				if(currentVersionTV.getText().equals(serviceVersionTv.getText()) && !serviceVersionTv.getText().equals("")){
					ToastUtils.showToast(getContext(), R.string.others_sysverisnew,1);
				}else{
					
					mCallBack.update();
					cProgressDialog.setTimeOut(TIMEOUT, new CustomProgressDialog.OnTimeOutListener() {
						
						@Override
						public void onTimeOut(Dialog dialog) {
							// The tip dialog is built on the first timeout and reused on later
							// ones.
							if(tipDialog == null){
								 tipDialog = new TipDialog(getContext());
								 tipDialog.setTipDialogCallBack(new TipDialog.TipDialogCallBack() {
									
									@Override
									public void submit() {
										mCallBack.updateSucess();
										
									}
									
									@Override
									public void cancel() {
										
									}
								});
							}
							tipDialog.showDialog(getResources().getString(R.string.door_update_hind), getResources().getString(R.string.str_ok));
						}
					});
					cProgressDialog.show();
					
				}
				break;
			case R.id.back_btn:
				mCallBack.backActivity();
				break;

			default:
				break;
			}
		}
		
	}

	

}

/*
 * Shows a network-failure prompt with a title, a hint and two buttons, all filled from string
 * resources rather than from the constructor arguments. The confirm button dismisses the dialog
 * and then notifies the optional listener registered through setOkListenner. The cancel button
 * only dismisses. The listener is read at click time, so it may be set before or after the dialog
 * is shown.
 */
package vstc.TOSG.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;

import vstc.TOSG.client.R;
import vstc.TOSG.rx.RxOnFinishListenner;
import vstc.TOSG.service.BridgeService;

public  class NetWorkErrDialog  extends Dialog{
		private Context ctxt;
		private String time;
		private int clientType;
		private String clientName;
		private Button btnCancel,btnOK;
		private TextView tvTitle,tvContent;

	public  NetWorkErrDialog(Context context,int theme,String time,int clientType,String clientName){
		super(context,theme);
		this.ctxt=context;
		this.clientName=clientName;
		this.time=time;
	}
	/**
	 * Optional; when it is null, confirming just closes the dialog.
	 */
	private RxOnFinishListenner<String > okListenner;
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.network_error_dialog);
        // Touches outside the window do not close it, so the user leaves through the buttons.
        this.setCanceledOnTouchOutside(false);
        tvTitle=(TextView)findViewById(R.id.tv_dilaog_title);
        tvContent=(TextView)findViewById(R.id.tv_dialog_hint);
        btnOK=(Button)findViewById(R.id.btn_dialog_ok);
        btnCancel=(Button)findViewById(R.id.btn_dialog_cancel);
        getWindow().setWindowAnimations(R.style.mypopwindow_anim_style);  //添加动画
         SimpleDateFormat sDateFormat=new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
         sDateFormat.format(new Date());
         tvTitle.setText(ctxt.getString(R.string.net_connection_faile));
		 // The buffer holds only the one hint string, which goes through BridgeService.ToDBC
		 // before it is displayed.
		 StringBuffer sb=new StringBuffer();
		sb.append(ctxt.getString(R.string.net_connetcion_falie));
		tvContent.setText(BridgeService.ToDBC(sb.toString()));
		 btnOK.setText(ctxt.getString(R.string.message_notify_offline_tips5));
		 btnCancel.setText(ctxt.getString(R.string.str_cancel));
		 btnOK.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dismiss();
				// Dismiss runs first, so the listener fires while the dialog is already closing,
				// and it always receives an empty string.
				if(okListenner!=null)okListenner.onFinish("");
			}
		});
		 btnCancel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}
public void setOkListenner(RxOnFinishListenner<String> okListenner) {
	this.okListenner = okListenner;
}
}

/*
 * Pops up a local alarm notice that shows a title and a second text passed in as msg, opens with
 * the mypopwindow_anim_style animation, and closes when its container is tapped. onCreate picks
 * the icon from the title text.
 */
package vstc.TOSG.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import vstc.TOSG.client.R;

public  class PushTipDialog  extends Dialog{
	private Context ctxt;
	/**
	 * date holds the constructor's msg argument and is shown in the time view.
	 */
	private String date,title;
	private int theme;
	private TextView iv_title,tv_time;
	private ImageView ivPopIcon;
	private RelativeLayout relativeLayout9;
	public  PushTipDialog(Context context,int theme,String title,String msg){
		super(context,theme);
		this.ctxt=context;
		this.title=title;
		this.date=msg;
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.localalarm_popup_normal);
		ivPopIcon=(ImageView)findViewById(R.id.iv_localalarm_icon);
		iv_title=(TextView)findViewById(R.id.iv_title);
		tv_time=(TextView)findViewById(R.id.tv_time);
		iv_title.setText(title);
		relativeLayout9=(RelativeLayout)findViewById(R.id.relativeLayout9);
		getWindow().setWindowAnimations(R.style.mypopwindow_anim_style);  //添加动画
		 tv_time.setText(date);
		 // The first matching substring wins: one selects local_alarm_low and the other
		 // local_alarm_doow, while any other title keeps the layout's default icon.
		 if(title.contains("电量")){
			 ivPopIcon.setBackgroundDrawable(ctxt.getResources().getDrawable(R.drawable.local_alarm_low));
		 }else if(title.contains("访客")){
			 ivPopIcon.setBackgroundDrawable(ctxt.getResources().getDrawable(R.drawable.local_alarm_doow));
		 }
		 relativeLayout9.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dismiss();
			}
		});
	}
}

/*
 * Implements a three-tab bottom bar (message, home, mine). The two-argument constructor inflates
 * the layout, finds the child views and sets click handlers on three overlay views. A tap, or one
 * of the set*Checked methods, calls all three private helpers with exactly one set to true, so
 * only one tab appears selected. Only taps also notify the registered listener. Show and hide
 * animations read and write the static flag FinalConstants.radiogroupFlag, so that state belongs
 * to the class and not to one instance.
 */
package vstc.TOSG.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import vstc.TOSG.client.R;
import vstc.TOSG.net.okhttp.FinalConstants;
import vstc.TOSG.utils.AnimationUtils;

public class IndexBottomView extends RelativeLayout implements View.OnClickListener {
	private OnSelectListenner mOnSelectListenner;
	private LinearLayout ll_msg_btn, ll_home_btn, ll_mine_btn;
	private RelativeLayout rl_home_btn;
	private CheckBox cb_msg_icom, cb_mine_icom, cb_msg_text, cb_mine_text;
	private ImageView iv_msg_redpoint, iv_mine_redpoint;
	private Context mContext;
	private View iahm_eye_iv, v_msg, v_home, v_mine;

	/**
	 * This constructor leaves mContext and every view field null, so only the constructor below
	 * prepares the view for the other methods.
	 */
	public IndexBottomView(Context context) {
		super(context);
	}

	public IndexBottomView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		// With attachToRoot set to true, the layout's children are added to this RelativeLayout,
		// so findViewById in initView can find them.
		LayoutInflater.from(context).inflate(R.layout.layout_bottom_view, this, true);
		// initView must run first because setListenner attaches handlers to views it looks up.
		initView();
		setListenner();
	}

	private void initView() {
		ll_msg_btn = (LinearLayout) findViewById(R.id.ll_msg_btn);
		ll_home_btn = (LinearLayout) findViewById(R.id.ll_home_btn);
		ll_mine_btn = (LinearLayout) findViewById(R.id.ll_mine_btn);
		rl_home_btn = (RelativeLayout) findViewById(R.id.rl_home_btn);
		cb_msg_icom = (CheckBox) findViewById(R.id.cb_msg_icom);
		cb_mine_icom = (CheckBox) findViewById(R.id.cb_mine_icom);
		cb_msg_text = (CheckBox) findViewById(R.id.cb_msg_text);
		cb_mine_text = (CheckBox) findViewById(R.id.cb_mine_text);
		iv_msg_redpoint = (ImageView) findViewById(R.id.iv_msg_redpoint);
		iv_mine_redpoint = (ImageView) findViewById(R.id.iv_mine_redpoint);
		iahm_eye_iv = findViewById(R.id.ll_home_btn2);
		// The starting state matches "home selected": the ll_home_btn2 view is shown, ll_home_btn
		// is hidden and both badges are hidden.
		iahm_eye_iv.setVisibility(View.VISIBLE);
		ll_home_btn.setVisibility(View.GONE);
		iv_msg_redpoint.setVisibility(View.GONE);
		iv_mine_redpoint.setVisibility(View.GONE);
		// These three views receive the taps; the checkboxes only display the selection.
		v_msg = findViewById(R.id.v_msg);
		v_home = findViewById(R.id.v_home);
		v_mine = findViewById(R.id.v_mine);
	}

	private void setListenner() {
		v_msg.setOnClickListener(this);
		v_home.setOnClickListener(this);
		v_mine.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		// A click from any other id changes nothing.
		switch (view.getId()) {
			case R.id.v_msg:
				msgClick(true);
				homeClick(false);
				mineClick(false);
				// Without a listener, a tap still updates the visuals and the callback is skipped.
				if (mOnSelectListenner != null) {
					mOnSelectListenner.onMessageClick();
				}
				break;
			case R.id.v_home:
				msgClick(false);
				homeClick(true);
				mineClick(false);
				if (mOnSelectListenner != null) {
					mOnSelectListenner.onHomeClick();
				}
				break;
			case R.id.v_mine:
				msgClick(false);
				homeClick(false);
				mineClick(true);
				if (mOnSelectListenner != null) {
					mOnSelectListenner.onMineClick();
				}
				break;
		}
	}

	public void setmOnSelectListenner(OnSelectListenner mOnSelectListenner) {
		this.mOnSelectListenner = mOnSelectListenner;
	}

	public interface OnSelectListenner {
		public void onHomeClick();

		public void onMessageClick();

		public void onMineClick();
	}

	private void msgClick(boolean isCheck) {
		cb_msg_icom.setChecked(isCheck);
		cb_msg_text.setChecked(isCheck);
	}

	/**
	 * Home has no checkboxes; selection swaps between two views, showing the ll_home_btn2 view
	 * when selected and ll_home_btn otherwise.
	 */
	private void homeClick(boolean isCheck) {
		if (isCheck) {
			iahm_eye_iv.setVisibility(View.VISIBLE);
			ll_home_btn.setVisibility(View.GONE);
		} else {
			iahm_eye_iv.setVisibility(View.GONE);
			ll_home_btn.setVisibility(View.VISIBLE);
		}

	}

	private void mineClick(boolean isCheck) {
		cb_mine_icom.setChecked(isCheck);
		cb_mine_text.setChecked(isCheck);
	}

	/**
	 * Only shows or hides the badge and does not touch the selection.
	 */
	public void shwoMessageRedPoint(boolean isShow) {
		if (isShow) {
			iv_msg_redpoint.setVisibility(View.VISIBLE);
		} else {
			iv_msg_redpoint.setVisibility(View.GONE);
		}
	}

	public void shwoMineRedPoint(boolean isShow) {
		if (isShow) {
			iv_mine_redpoint.setVisibility(View.VISIBLE);
		} else {
			iv_mine_redpoint.setVisibility(View.GONE);
		}
	}

	/**
	 * These setters change the visuals without firing OnSelectListenner, so code can sync the bar
	 * without triggering its own callbacks.
	 */
	public void setMessageChecked() {
		msgClick(true);
		homeClick(false);
		mineClick(false);

	}

	public void setHomeChecked() {
		msgClick(false);
		homeClick(true);
		mineClick(false);
	}

	public void setMineChecked() {
		msgClick(false);
		homeClick(false);
		mineClick(true);
	}

	/** 自动判断 是 隐藏 还是 显示 bottomview */
	public void autoHideOrShowAnimation() {
		// When the flag is true, run with false and clear the flag; otherwise run with true and
		// set it. For example, after hideAnimation sets the flag to true, this call takes the
		// first branch, the same one showAnimation uses.
		if (FinalConstants.radiogroupFlag) {
			AnimationUtils.verticalDownRun(mContext, this, false, 500l);
			FinalConstants.radiogroupFlag = false;

		} else {
			AnimationUtils.verticalDownRun(mContext, this, true, 500l);
			FinalConstants.radiogroupFlag = true;
		}
	}

	/** 让bottomview隐藏下去 */
	public void hideAnimation() {
		// The guard makes repeated calls no-ops. Only a false flag runs the animation with true,
		// the same path autoHideOrShowAnimation takes when the flag is false.
		if (!FinalConstants.radiogroupFlag) {
			AnimationUtils.verticalDownRun(mContext, this, true, 500l);
			FinalConstants.radiogroupFlag = true;
		}
	}

	/** 让bottomview显示出来 */
	public void showAnimation() {
		if (FinalConstants.radiogroupFlag) {
			AnimationUtils.verticalDownRun(mContext, this, false, 500l);
			FinalConstants.radiogroupFlag = false;
		}
	}
}

/*
 * Shows the doorbell tip screen, where the back control, a state text and a next button each
 * forward to one method of the injected IAddVideoDoorTipViewCallBack. A checkbox gates the next
 * button: it starts unclickable and turns clickable and blue only while the box is checked, so
 * skipNext is reached only after the user ticks it.
 */
package vstc.TOSG.mk.addvideodoor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import vstc.TOSG.client.R;
import vstc.TOSG.mk.AbsBaseView;

public class AddVideoDoorTipView extends AbsBaseView implements View.OnClickListener, IAddVideoDoorTipView {
    private CheckBox mCheckBox;
    private View nextBtn;
    private IAddVideoDoorTipViewCallBack mCallBack;


    public AddVideoDoorTipView(Context context) {
        super(context);
    }

    public AddVideoDoorTipView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AddVideoDoorTipView(Context context, AttributeSet attrs,
                               int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onInitializeView() {
        findViewById(R.id.tv_back).setOnClickListener(this);
        ((TextView) findViewById(R.id.title_tv)).setText(R.string.add_takepi_doorbell);
        findViewById(R.id.aatd_state_tv).setOnClickListener(this);
        findViewById(R.id.aatd_next_btn).setOnClickListener(this);
        nextBtn = findViewById(R.id.aatd_next_btn);
        mCheckBox = (CheckBox) findViewById(R.id.aatd_cb_next);
        mCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean zhi) {
                // An unclickable view does not fire its click listener, so the checkbox state
                // alone decides whether skipNext can run.
                nextBtn.setClickable(zhi);
                if (zhi) {
                    nextBtn.setBackgroundResource(R.drawable.z_bg_btn_blue);
                } else {
                    nextBtn.setBackgroundResource(R.drawable.z_bg_btn_gray);
                }
            }
        });
        // Must come after setOnClickListener, which makes the view clickable; the background stays
        // as the layout sets it until the box is first toggled.
        nextBtn.setClickable(false);
    }

    @Override
    public int getViewLayoutId() {
        return R.layout.activity_add_adb1_tip;
    }

    @Override
    public void onClick(View v) {
        // Clicks that arrive before a callback is injected are dropped.
        if (mCallBack != null) {
            switch (v.getId()) {
                case R.id.tv_back:
                    mCallBack.backActivity();
                    break;
                case R.id.aatd_state_tv:
                    mCallBack.skipTips();
                    break;
                case R.id.aatd_next_btn:
                    mCallBack.skipNext();
                    break;
            }
        }
    }

    @Override
    public void setIAddVideoDoorTipViewCallBack(IAddVideoDoorTipViewCallBack mIAddVideoDoorTipViewCallBack) {
        this.mCallBack = mIAddVideoDoorTipViewCallBack;
    }
}

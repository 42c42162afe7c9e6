/*
 * Overlay with an icon and a seek bar for volume or brightness. In level mode, which is the
 * default, releasing the thumb snaps it to one of seekLevel steps and reports the step number
 * through the callback. In free mode the raw 0-100 progress is reported. setProgress runs the
 * mapping in reverse, from a step to a bar position. Tapping the surrounding area or the cancel
 * button hides the view.
 */
package vstc.TOSG.mk.widgts;

import android.content.Context;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import vstc.TOSG.client.R;

/**
 * 视频 音量 亮度选择器 的View
 */
public class VolSelectView extends RelativeLayout implements View.OnClickListener {

    private ImageView ico;
    private SeekBar seekBar;

    private VolSelectViewCallBack mVolSelectViewCallBack;
    /**
     * Bar range; steps are computed as fractions of this value.
     */
    private int seekMax = 100;


    /**
     * Starts in level mode with two steps; rest2LeverBar can change both settings.
     */
    private boolean isLevelBar = true;
    private int seekLevel = 2;


    public enum SeekType {
        NON, VOL, BRIGHT
    }


    public VolSelectView(Context context) {
        super(context);
        init(context, null);
    }

    public VolSelectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public VolSelectView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public VolSelectView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs);
    }


    private void init(final Context context, AttributeSet attrs) {


        // Inflates into this layout, so the child views can be found on this view.
        LayoutInflater.from(context).inflate(R.layout.dialog_door_vol_select, this, true);
        findViewById(R.id.out_layout).setOnClickListener(this);
        findViewById(R.id.cancel_btn).setOnClickListener(this);
        // Registered so taps on the content area are consumed; onClick has no case for it, so they
        // do nothing.
        findViewById(R.id.content_layout).setOnClickListener(this);

        ico = (ImageView) findViewById(R.id.ico);
        seekBar = (SeekBar) findViewById(R.id.seekBar);
        seekBar.setMax(seekMax);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Only a released drag reports a value, because the progress and start-tracking
                // hooks are empty.
                if (isLevelBar) {

                    if (seekBar.getProgress() <= 0) {
                        seekBar.setProgress(0);
                        if (mVolSelectViewCallBack != null) {
                            mVolSelectViewCallBack.setVol(0);
                        }
                    } else if (seekBar.getProgress() <= seekMax) {
                        // Snaps up to the top of the band that contains the progress. With two
                        // steps, 1-50 becomes 50 and reports 1, while 51-100 becomes 100 and
                        // reports 2. With three steps the bands end at 33, 66 and 100, so 34
                        // becomes 66 and reports 2.
                        for (int i = 0; i < seekLevel; i++) {
                            if (seekBar.getProgress() > seekMax * i / seekLevel && seekBar.getProgress() <= seekMax * (i + 1) / seekLevel) {
                                seekBar.setProgress(seekMax * (i + 1) / seekLevel);
                                if (mVolSelectViewCallBack != null) {
                                    mVolSelectViewCallBack.setVol(i + 1);
                                }
                                return;
                            }
                        }
                    } else {
                        seekBar.setProgress(seekMax);
                        if (mVolSelectViewCallBack != null) {
                            mVolSelectViewCallBack.setVol(seekLevel - 1);
                        }
                    }
                } else {
                    if (mVolSelectViewCallBack != null) {
                        // Free mode reports the raw progress from 0 to 100.
                        mVolSelectViewCallBack.setVol(seekBar.getProgress());
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.cancel_btn:
            case R.id.out_layout:
                // Hides the whole view rather than removing it, so it can be shown again with its
                // state kept.
                VolSelectView.this.setVisibility(GONE);
                break;

        }
    }


    /**
     * 设置当前应该的状态
     */
    public void setProgress(int value) {
        // In level mode, value is a step number. For example, step 1 of 2 becomes 100 * 1 / 2 =
        // 50, values of 0 or below give 0, and values above seekLevel give the full bar.
        if (isLevelBar) {
            if (value <= 0) {
                seekBar.setProgress(0);
            } else if (value <= seekLevel) {
                seekBar.setProgress(seekMax * value / seekLevel);
            } else {
                seekBar.setProgress(seekMax);
            }
        } else {
            seekBar.setProgress(value);
        }

    }


    public interface VolSelectViewCallBack {
        void setVol(int vol);
    }


    public void setVolSelectViewCallBack(VolSelectViewCallBack m) {
        mVolSelectViewCallBack = m;
    }


    /**
     * Switches the mode only; seekLevel keeps its current value.
     */
    public void setIsLeverBar(boolean levelBar) {
        this.isLevelBar = levelBar;
    }


    /**
     * Only BRIGHT replaces the icon; VOL and NON keep the icon from the layout.
     */
    public void setViewType(SeekType type) {
        switch (type) {
            case BRIGHT:
                ico.setImageResource(R.drawable.o10_bright);
                break;
        }

    }

    /**
     * Sets the mode and the step count together; the current bar position is not re-snapped.
     */
    public void rest2LeverBar(boolean levelbar, int level) {
        this.isLevelBar = levelbar;
        this.seekLevel = level;
    }

    /**
     * 显示子按钮
     */
    public void showSubView(View.OnClickListener onClickListener) {
        // Shows the extra button and hands its clicks to the caller's listener.
        findViewById(R.id.sub_btn_btn).setVisibility(VISIBLE);
        findViewById(R.id.sub_btn_btn).setOnClickListener(onClickListener);
    }
}

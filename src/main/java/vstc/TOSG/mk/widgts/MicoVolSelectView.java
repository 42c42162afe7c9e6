/*
 * Inflates a layout holding two seek bars, both capped at 31, and reports a bar's value to the
 * registered callback only when the user lets go of it, so one drag sends one value rather than a
 * stream. Either of two buttons hides the whole view. setProgress fills the bars from the camera's
 * current values without firing the callback, because only onStopTrackingTouch reports. Until a
 * callback is set, releases are dropped.
 */
package vstc.TOSG.mk.widgts;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import vstc.TOSG.client.R;

/** Overlay with the camera's speaker (horn) and microphone volume bars; a released bar reports its value. */
public class MicoVolSelectView extends RelativeLayout implements View.OnClickListener {
	/**
	 * Upper bound for both bars, so reported values run from 0 to 31.
	 */
	private static final int MAX_VOL = 31;
	private SeekBar hornBar;
	private SeekBar micoBar;
	private SelectViewCallBack mCallBack;

	public interface SelectViewCallBack {
		void setHorn(int i);

		void setMico(int i);
	}

	public MicoVolSelectView(Context context) {
		super(context);
		init(context);
	}

	public MicoVolSelectView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public MicoVolSelectView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context);
	}

	private void init(Context context) {
		LayoutInflater.from(context).inflate(R.layout.layout_mico_vol_select, this, true);
		findViewById(R.id.lmvs_out).setOnClickListener(this);
		findViewById(R.id.lmvs_cancel).setOnClickListener(this);
		hornBar = (SeekBar) findViewById(R.id.lmvs_horn);
		micoBar = (SeekBar) findViewById(R.id.lmvs_mic);
		hornBar.setMax(MAX_VOL);
		micoBar.setMax(MAX_VOL);
		SeekBar.OnSeekBarChangeListener l = new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			// One listener serves both bars and the bar's identity picks the callback; any bar
			// that is not hornBar goes to setMico.
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				// Releases made before setSelectViewCallBack are ignored, not queued.
				if (mCallBack == null) {
					return;
				}
				if (seekBar == hornBar) {
					mCallBack.setHorn(seekBar.getProgress());
				} else {
					mCallBack.setMico(seekBar.getProgress());
				}
			}
		};
		hornBar.setOnSeekBarChangeListener(l);
		micoBar.setOnSeekBarChangeListener(l);
	}

	@Override
	public void onClick(View v) {
		// Hides rather than removes the view, so the bars keep their positions and the view can be
		// shown again.
		setVisibility(GONE);
	}

	/** Shows the camera's current microphone (in) and speaker (out) volumes. */
	public void setProgress(int involume, int outvolume) {
		// involume goes to the mic bar and outvolume to the horn bar; SeekBar clamps values
		// outside 0 to MAX_VOL.
		micoBar.setProgress(involume);
		hornBar.setProgress(outvolume);
	}

	public void setSelectViewCallBack(SelectViewCallBack callBack) {
		this.mCallBack = callBack;
	}
}

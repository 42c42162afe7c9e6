/*
 * Runs gesture drawing as a small state machine held in oldChecked and firstPattern. While
 * oldChecked is false, the saved gesture must be matched first. firstPattern holds the first
 * drawing of a new gesture until a second, identical drawing confirms it. Each finished drawing
 * goes from the LockPatternView listener to patternDone. That method advances with next, rejects
 * the drawing with wrong, or writes or clears "lock_pwd" and closes.
 */
package vstc.TOSG.activity.user;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import java.util.List;

import vstc.TOSG.client.R;
import vstc.TOSG.utils.MySharedPreferenceUtil;
import vstc.TOSG.utilss.LockPatternUtils;
import vstc.TOSG.utilss.LockPatternView;

/**
 * Sets up the gesture lock (pref "lock_pwd"). Extra lock: 1 turn on (new gesture twice), 2 turn off (current gesture),
 * 3 change (current gesture, then a new one twice).
 */
public class CGesturePwdOperateActivity extends Activity {
	private static final int MIN_POINTS = 4;
	private int lock;
	private boolean oldChecked;
	private String firstPattern;
	private TextView tvTip;
	private LockPatternView lpv;
	private LockPatternUtils lockUtil;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gesture_operate);
		lock = getIntent().getIntExtra("lock", 1);
		// Only mode 1 skips the check against the current gesture; 2, 3 and any other value start
		// with it.
		oldChecked = lock == 1;
		lockUtil = new LockPatternUtils(this);
		tvTip = (TextView) findViewById(R.id.ago_tip);
		tvTip.setText(oldChecked ? R.string.gesture_draw_new : R.string.gesture_draw_old);
		lpv = (LockPatternView) findViewById(R.id.ago_lpv);
		lpv.setOnPatternListener(new LockPatternView.OnPatternListener() {
			@Override
			public void onPatternStart() {
			}

			@Override
			public void onPatternCleared() {
			}

			@Override
			public void onPatternCellAdded(List<LockPatternView.Cell> pattern) {
			}

			@Override
			public void onPatternDetected(List<LockPatternView.Cell> pattern) {
				patternDone(lockUtil.patternToString(pattern));
			}
		});
	}

	private void patternDone(String pattern) {
		if (!oldChecked) {
			String saved = MySharedPreferenceUtil.getString(this, "lock_pwd", null);
			// With no saved gesture the check can never pass.
			if (saved == null || !saved.equals(pattern)) {
				wrong(R.string.gesture_wrong);
				return;
			}
			if (lock == 2) {
				// Turning the lock off stores null under "lock_pwd".
				MySharedPreferenceUtil.putString(this, "lock_pwd", null);
				finish();
				return;
			}
			// Mode 3 continues into the new-gesture steps once the current gesture has matched.
			oldChecked = true;
			next(R.string.gesture_draw_new);
			return;
		}
		if (firstPattern == null) {
			// The first drawing of a new gesture must give a pattern string of at least 4
			// characters.
			if (pattern.length() < MIN_POINTS) {
				wrong(R.string.gesture_short);
				return;
			}
			firstPattern = pattern;
			next(R.string.gesture_draw_again);
			return;
		}
		if (!firstPattern.equals(pattern)) {
			// A mismatch drops the first drawing, so the user starts the new gesture over.
			firstPattern = null;
			wrong(R.string.gesture_differ);
			return;
		}
		MySharedPreferenceUtil.putString(this, "lock_pwd", pattern);
		finish();
	}

	private void next(int tip) {
		tvTip.setText(tip);
		lpv.clearPattern();
	}

	/**
	 * wrong leaves the drawing on screen in the wrong style, while next clears the grid for the
	 * next attempt.
	 */
	private void wrong(int tip) {
		tvTip.setText(tip);
		lpv.setPatternWrong(LockPatternView.DisplayMode.Wrong);
	}
}

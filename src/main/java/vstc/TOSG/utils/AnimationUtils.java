/*
 * Slides a view up or down by its own height with a TranslateAnimation, hiding it after a downward
 * slide and showing it before an upward one.
 */
package vstc.TOSG.utils;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

public class AnimationUtils {
	/**
	 * Slides a view down out of sight (down = true, the view is GONE afterwards)
	 * or back up into place (down = false).
	 */
	public static void verticalDownRun(Context context, final View view, final boolean down, long duration) {
		// Offsets are fractions of the view's own height: 0 is its place, 1 is one full height
		// lower.
		float from = down ? 0f : 1f;
		float to = down ? 1f : 0f;
		TranslateAnimation animation = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
				Animation.RELATIVE_TO_SELF, from, Animation.RELATIVE_TO_SELF, to);
		animation.setDuration(duration);
		animation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				if (down) {
					view.setVisibility(View.GONE);
				}
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}
		});
		// The view is made visible before the upward slide starts, so the movement can be seen.
		if (!down) {
			view.setVisibility(View.VISIBLE);
		}
		view.startAnimation(animation);
	}
}

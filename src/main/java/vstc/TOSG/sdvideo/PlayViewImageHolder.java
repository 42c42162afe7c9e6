package vstc.TOSG.sdvideo;

import android.view.View;
import android.view.ViewGroup;

import vstc.TOSG.activity.ITFPlayActivity;
import vstc.TOSG.client.R;

/** Lays out the frame of the picture (JPEG) playback of ITFPlayActivity and hides it. */
public class PlayViewImageHolder {
	private final View mWrapper;

	public PlayViewImageHolder(ITFPlayActivity activity) {
		mWrapper = activity.findViewById(R.id.videoWrapperimage);
	}

	/** Makes the picture frame fill the video area (after a rotation or when a picture arrives). */
	public void onReLayout() {
		if (mWrapper == null) {
			return;
		}
		ViewGroup.LayoutParams lp = mWrapper.getLayoutParams();
		if (lp != null && (lp.width != ViewGroup.LayoutParams.MATCH_PARENT
				|| lp.height != ViewGroup.LayoutParams.MATCH_PARENT)) {
			lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
			lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
			mWrapper.setLayoutParams(lp);
		}
	}

	public void hideImageView() {
		if (mWrapper != null) {
			mWrapper.setVisibility(View.GONE);
		}
	}
}

package vstc.TOSG.sdvideo;

import android.app.Fragment;
import android.content.res.Configuration;
import android.view.View;
import android.view.ViewGroup;

import vstc.TOSG.activity.ITFPlayActivity;
import vstc.TOSG.client.R;

/**
 * Lays out the video area of ITFPlayActivity: the video frame fills the top area (the whole screen in
 * landscape); the video fragment's tools overlay is shown in portrait only and toggled by a tap.
 */
public class PlayViewHolder {
	private final ITFPlayActivity mActivity;
	private final View mVideoWrapper;
	private String mCameraId;

	public PlayViewHolder(ITFPlayActivity activity) {
		mActivity = activity;
		mVideoWrapper = activity.findViewById(R.id.videoWrapper);
	}

	private PlayVideoFragment getVideoFragment() {
		Fragment f = mActivity.getFragmentManager().findFragmentById(R.id.videoFragment);
		return f instanceof PlayVideoFragment ? (PlayVideoFragment) f : null;
	}

	public void setCameraId(String cameraId) {
		mCameraId = cameraId;
		PlayVideoFragment fragment = getVideoFragment();
		if (fragment != null) {
			fragment.setCameraId(cameraId);
		}
	}

	public void onReLayout() {
		if (mVideoWrapper != null) {
			ViewGroup.LayoutParams lp = mVideoWrapper.getLayoutParams();
			if (lp != null && (lp.width != ViewGroup.LayoutParams.MATCH_PARENT
					|| lp.height != ViewGroup.LayoutParams.MATCH_PARENT)) {
				lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
				lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
				mVideoWrapper.setLayoutParams(lp);
			}
		}
		PlayVideoFragment fragment = getVideoFragment();
		View tools = fragment == null ? null : fragment.getToolsWrapper();
		if (tools != null) {
			boolean landscape = mActivity.getResources().getConfiguration().orientation
					== Configuration.ORIENTATION_LANDSCAPE;
			tools.setVisibility(landscape ? View.GONE : View.VISIBLE);
		}
	}

	/** A tap on the video (portrait): shows or hides the tools overlay and switches the time shown. */
	public void onVideoViewTaped() {
		PlayVideoFragment fragment = getVideoFragment();
		if (fragment == null) {
			return;
		}
		fragment.switchStatus();
		View tools = fragment.getToolsWrapper();
		if (tools != null) {
			tools.setVisibility(tools.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
		}
	}
}

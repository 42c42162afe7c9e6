package vstc.TOSG.sdvideo;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

/** Shows the single JPEG frames of a recording (cameras that record pictures instead of H.264). */
public class PlayVideoImageFragment extends BaseFragment {
	private ImageView mImageView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mImageView = new ImageView(getActivity());
		mImageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		mImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		mImageView.setVisibility(View.GONE);
		return mImageView;
	}

	/** Shows or hides the picture, together with the frame the fragment sits in. */
	public void setViewVisible(boolean visible) {
		if (mImageView == null) {
			return;
		}
		int v = visible ? View.VISIBLE : View.GONE;
		mImageView.setVisibility(v);
		if (visible && mImageView.getParent() instanceof View) {
			((View) mImageView.getParent()).setVisibility(View.VISIBLE);
		}
	}

	public void displayVideoBitmap(Bitmap bitmap) {
		if (mImageView != null && bitmap != null) {
			mImageView.setImageBitmap(bitmap);
		}
	}
}

/*
 * Loads an image file off the UI thread with AsyncTask. If the file can't be decoded, it falls
 * back to the bundled default snapshot, then sets the result as the frame's background. execute
 * must be given a Context as its first argument, because params[0] supplies the resources.
 */
package vstc.TOSG.data;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.widget.FrameLayout;

import vstc.TOSG.client.R;

/**
 * 继承异步类,从本地路径加载图片
 */
public class LoadImage extends AsyncTask<Context, Void, Drawable> {
	private String path;
	private FrameLayout iv;

	public LoadImage(String path, FrameLayout cameraSnapshot) {
		this.path = path;
		this.iv = cameraSnapshot;
	}

	@Override
	protected void onPostExecute(Drawable result) {
		super.onPostExecute(result);
		if (result != null && iv != null)
			iv.setBackgroundDrawable(result);
	}

	@Override
	protected Drawable doInBackground(Context... params) {
		Drawable d = null;
		try {
			d = Drawable.createFromPath(path);
		} catch (Exception e) {
		}
		// createFromPath returns null for a missing or undecodable file. A thrown exception also
		// leaves d null, so both cases get the default image.
		if (d == null)
			d = params[0].getResources().getDrawable(R.drawable.snapshot_default);
		return d;
	}

}

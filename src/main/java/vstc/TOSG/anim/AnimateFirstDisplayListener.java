/*
 * Fades a loaded bitmap into its ImageView over 500 ms only the first time its uri finishes
 * loading, so later loads of that uri show at once.
 */
package vstc.TOSG.anim;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * Fades an image in the first time its uri is shown.
 */
public class AnimateFirstDisplayListener extends SimpleImageLoadingListener {
	/**
	 * Static and synchronized, so every listener instance shares one record of shown uris; it is
	 * never cleared and grows by one entry per new uri.
	 */
	private static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		if (loadedImage != null) {
			ImageView imageView = (ImageView) view;
			if (!displayedImages.contains(imageUri)) {
				FadeInBitmapDisplayer.animate(imageView, 500);
				displayedImages.add(imageUri);
			}
		}
	}
}

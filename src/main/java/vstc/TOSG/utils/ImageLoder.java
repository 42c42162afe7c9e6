package vstc.TOSG.utils;

import android.content.Context;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * Shows an image from a URL or a local file path with Universal Image Loader (cached in memory and on disk).
 */
public class ImageLoder {
	private static ImageLoder loder;
	private final DisplayImageOptions options = new DisplayImageOptions.Builder()
			.cacheInMemory(true)
			.cacheOnDisk(true)
			.build();

	public static synchronized ImageLoder getLoder() {
		if (loder == null) {
			loder = new ImageLoder();
		}
		return loder;
	}

	public void dispaly(Context context, String url, ImageView imageView) {
		ImageLoader imageLoader = ImageLoader.getInstance();
		if (!imageLoader.isInited()) {
			imageLoader.init(ImageLoaderConfiguration.createDefault(context.getApplicationContext()));
		}
		String uri = url != null && url.startsWith("/") ? "file://" + url : url;
		imageLoader.displayImage(uri, imageView, options);
	}
}

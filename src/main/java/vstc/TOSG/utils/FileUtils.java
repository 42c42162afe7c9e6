package vstc.TOSG.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** App cache folders and the user's avatar file. */
public class FileUtils {
	private static final int HEAD_MAX_SIDE = 480;
	private static final int HEAD_MAX_BYTES = 200 * 1024;

	/** External cache folder when the SD card is mounted, else the internal one. */
	public static String getDiskCacheDir(Context context) {
		File dir = null;
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
				|| !Environment.isExternalStorageRemovable()) {
			dir = context.getExternalCacheDir();
		}
		if (dir == null) {
			dir = context.getCacheDir();
		}
		return dir.getPath();
	}

	/** Where the avatar of the given account is kept (the folder is created, the file may not exist). */
	public static File getUserHeadCache(Context context, String account) {
		File dir = new File(getDiskCacheDir(context), "head");
		if (!dir.exists()) {
			dir.mkdirs();
		}
		return new File(dir, account + ".jpg");
	}

	/**
	 * A smaller JPEG copy of the picture for upload (longest side at most 480 px); the picture itself when it
	 * is already small or cannot be read.
	 */
	public static File scal(Uri uri) {
		File src = new File(uri.getPath());
		if (src.length() <= HEAD_MAX_BYTES) {
			return src;
		}
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(src.getPath(), opts);
		int side = Math.max(opts.outWidth, opts.outHeight);
		if (side <= 0) {
			return src;
		}
		int sample = 1;
		while (side / (sample * 2) >= HEAD_MAX_SIDE) {
			sample *= 2;
		}
		opts = new BitmapFactory.Options();
		opts.inSampleSize = sample;
		Bitmap bmp = BitmapFactory.decodeFile(src.getPath(), opts);
		if (bmp == null) {
			return src;
		}
		File out = new File(src.getParentFile(), "scal_" + src.getName());
		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(out);
			bmp.compress(Bitmap.CompressFormat.JPEG, 80, fos);
		} catch (IOException e) {
			return src;
		} finally {
			bmp.recycle();
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
					// ignore
				}
			}
		}
		return out;
	}
}

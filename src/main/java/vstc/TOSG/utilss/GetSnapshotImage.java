/*
 * Loads the snapshot saved for an id from a fixed image folder, as a reduced Bitmap or full-size
 * Drawable, returning null when the file is absent.
 */
package vstc.TOSG.utilss;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;

import java.io.File;

import vstc.TOSG.content.ContentCommon;

public class GetSnapshotImage {

	public static Bitmap getBitmap(String did) {
		String imageName = getImageFullName(did);
		Bitmap bitmap = null;
		if (judgeExists(imageName)) {
			BitmapFactory.Options opt = new BitmapFactory.Options();  
            // A sample size of 2 halves each dimension, so a 1280x720 file decodes as 640x360.
            opt.inSampleSize = 2;
			bitmap = BitmapFactory.decodeFile(imageName,opt);	
		}
		return bitmap;
	}
	
	public static Drawable getDrawableFromPath(String did) {
		String imageName = getImageFullName(did);
		Drawable drawable = null;
		if (judgeExists(imageName)) {
			try {
				drawable = Drawable.createFromPath(imageName);
			}catch(Exception e) {
				LogTools.LogWe("获取图片时 out of memory ..........");
			}catch(OutOfMemoryError e) {
				LogTools.LogWe("获取图片时 out of memory ..........");
			}
		}
		return drawable;
	}

	private static String getImageFullName(String did) {
		String filename = ContentCommon.BASE_SDCARD_IMAGE_PATH;
		String sncode = did;
		// No separator is added, so base /img/ and id AB give /img/AB.jpg.
		filename += sncode+".jpg";
		return filename;
	}
	
	private static boolean judgeExists(String name) {
		File file = new File(name);
		return file.exists();
	}
}

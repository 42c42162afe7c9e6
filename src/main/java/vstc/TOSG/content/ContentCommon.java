package vstc.TOSG.content;

import android.os.Environment;

public class ContentCommon {
	/** Init string of the P2P library (NativeCaller.PPPPInitialOther); not known here, empty placeholder. */
	public static String initString = "";

	/** Folder of the camera snapshots (file path). */
	public static final String BASE_SDCARD_IMAGE_PATH = Environment.getExternalStorageDirectory().getPath() + "/eye4/images/";
	/** Same folder as a URI for ImageLoader. */
	public static final String BASE_SDCARD_IMAGES = "file://" + BASE_SDCARD_IMAGE_PATH;
	/** Snapshots of cameras found while adding (URI; callers strip "file://" for File). */
	public static final String BASE_SDCARD_TEMP = "file://" + Environment.getExternalStorageDirectory().getPath() + "/eye4/temp/";
}

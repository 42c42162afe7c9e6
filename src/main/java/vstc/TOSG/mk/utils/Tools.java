package vstc.TOSG.mk.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import vstc.TOSG.content.ContentCommon;
import vstc.TOSG.data.LocalCameraData;

/** Phone facts handed to the playback library, and saving of snapshots from the live view. */
public class Tools {

	/** Android API level, passed to NativeCaller.StartPlayBack. */
	public static int getPhoneSDKIntForPlayBack() {
		return Build.VERSION.SDK_INT;
	}

	/** 1 (high-definition decoding) on a phone with at least 2.8 GB of RAM and Android 6+, else 0. */
	public static int getPhoneMemoryForPlayBack() {
		return getPhoneTotalMemory() >= 2.8 && Build.VERSION.SDK_INT >= 23 ? 1 : 0;
	}

	/** Total RAM in GB (MemTotal of /proc/meminfo), 0 when unreadable. */
	public static double getPhoneTotalMemory() {
		BufferedReader br = null;
		try {
			br = new BufferedReader(new FileReader("/proc/meminfo"), 8192);
			String line = br.readLine();
			if (line == null) {
				return 0;
			}
			String[] parts = line.split("\\s+");
			return Integer.parseInt(parts[1]) / 1000.0 / 1000.0;
		} catch (IOException | RuntimeException e) {
			return 0;
		} finally {
			if (br != null) {
				try {
					br.close();
				} catch (IOException e) {
					// ignore
				}
			}
		}
	}

	/** Current time for file names: yyyyMMddHHmmss. */
	public static String getStrDate() {
		return new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new Date());
	}

	/** Saves a snapshot into DCIM/Eye4Cloud as "<camera name>_<date>.jpg" and lets the gallery index it. */
	public static void savePicToSDcard(Context context, String uid, Bitmap bmp) {
		if (bmp == null) {
			return;
		}
		File dir = new File(Environment.getExternalStorageDirectory(), "DCIM/Eye4Cloud");
		File file = new File(dir, LocalCameraData.getCameraName(uid) + "_" + getStrDate() + ".jpg");
		if (saveJpeg(file, bmp)) {
			context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
		}
	}

	/** Saves the picture of a preset position; returns its path, or null when it could not be written. */
	public static String savePresetPicToSDcard(Context context, String uid, int index, Bitmap bmp) {
		if (bmp == null) {
			return null;
		}
		File file = new File(new File(context.getFilesDir(), "preset"), uid + "_" + index + ".jpg");
		return saveJpeg(file, bmp) ? file.getAbsolutePath() : null;
	}

	/** Saves the first frame of the live view as the camera's picture in the camera list. */
	public static void saveFirstVideoPicToSDcard(String uid, Bitmap bmp) {
		if (bmp == null) {
			return;
		}
		saveJpeg(new File(ContentCommon.BASE_SDCARD_IMAGE_PATH, uid + ".jpg"), bmp);
	}

	private static boolean saveJpeg(File file, Bitmap bmp) {
		File dir = file.getParentFile();
		if (dir != null && !dir.exists()) {
			dir.mkdirs();
		}
		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(file);
			return bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
		} catch (IOException e) {
			return false;
		} finally {
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
					// ignore
				}
			}
		}
	}
}

/*
 * Reads and writes text files named by the caller plus .txt in a cameralib folder on external
 * storage. Both methods are static, work only when external storage is mounted, and build paths
 * from a folder fixed once when the class loads.
 */
package com.example.smartlife.util;

import android.content.Context;
import android.os.Environment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class Fileservice {
	private Context context;
	private static String foldername = Environment.getExternalStorageDirectory().getPath()+"/cameralib/";

	public Fileservice(Context context) {
		super();
		this.context = context;
	}

	public Fileservice() {
	}

	// 读取指定文件名的内容，返回string类型
	public static  String getInputstream(String Filename) {
		FileInputStream fi = null;
		ByteArrayOutputStream sout = new ByteArrayOutputStream();
		int len = 0;
		// e.g. Filename "tv" reads the file tv.txt inside the cameralib folder.
		File file = new File(foldername, Filename+".txt");
		String state = Environment.getExternalStorageState();
		if (Environment.MEDIA_MOUNTED.equals(state)) {
			// 判断sd卡是否存在
			try {
				fi = new FileInputStream(file);
				byte[] bytes = new byte[1024];
				while ((len = fi.read(bytes)) != -1) {
					sout.write(bytes, 0, len);
				}
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}

			// Bytes are decoded with the platform default charset; a missing file or read error
			// returns whatever was read so far, usually an empty string.
			return new String(sout.toByteArray());
		}
		// When storage is not mounted nothing is read, so an empty string is returned.
		return new String(sout.toByteArray());
	}
	
	/**
	 *返回 boolean类型 如果指定文件名的文件已存在则删除后重新创建，
	 *并写入内容 
	 */
	public static boolean saveContentTosdCard(String Filename, String content) {
		boolean success = false;
		FileOutputStream fo = null;
		File fi = new File(foldername);
		// mkdir creates only the last folder level, and its result is ignored, so an already
		// existing folder is not an error.
		fi.mkdir();//需要创建一个文件夹
		File file = new File(foldername, Filename+".txt");
		try {
			// An existing file is replaced by an empty one before writing, so old content never
			// survives a save.
			if (file.exists()) {
				file.delete();
				file.createNewFile();
			}
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		String state = Environment.getExternalStorageState();

		// The folder and file steps above run even when storage is not mounted; in that case
		// nothing is written and false is returned.
		if (Environment.MEDIA_MOUNTED.equals(state)) {
			// 判断sd卡是否存在
			try {
				fo = new FileOutputStream(file);
				// getBytes uses the platform default charset, the same one getInputstream decodes
				// with.
				fo.write(content.getBytes());
				success = true;
			} catch (FileNotFoundException e) {
				e.printStackTrace();
				success = false;
			} catch (IOException e) {
				e.printStackTrace();
				success = false;
			} finally {
				if (fo != null) {
					try {
						fo.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
		return success;
	}
}

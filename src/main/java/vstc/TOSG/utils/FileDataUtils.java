/*
 * Stores Java-serialized objects as files under the external storage root and reads them back with
 * a class allow-list. The save and read wrappers each pick one of three per-user folders
 * (MSG_LIST, MSG_ADAPTER, MSG_2TABLE) with the current value of MsgCenterFragment.USER_NAMW
 * appended. That static value therefore decides whose files every call touches. Files are named
 * name + ".out". Writes create missing folders; reads return null on any failure.
 */
package vstc.TOSG.utils;

import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

import vstc.TOSG.fragment.MsgCenterFragment;
import vstc.TOSG.utilss.LogTools;

public class FileDataUtils {

	public static FileDataUtils loader;

	/**
	 * Lazy creation with double checking: the inner null test stops a thread that waited on the
	 * lock from building a second instance after another thread already did.
	 */
	public static FileDataUtils getLoader() {
		if (loader == null) {
			synchronized (FileDataUtils.class) {
				if (loader == null)
					loader = new FileDataUtils();
			}
		}
		return loader;
	}
	/**
	 * Uses mkdir rather than mkdirs, so it only creates the top WSDK folder directly under the
	 * storage root, and does nothing when external storage is not mounted.
	 */
	public static void create(){
		String sdcardExistPath = Environment.getExternalStorageState();
		if (sdcardExistPath.equals(Environment.MEDIA_MOUNTED)) {
			File sdDir = Environment.getExternalStorageDirectory();//获取跟目录
			File file = new File(sdDir + "/WSDK");
			 
			if (!file.exists()) { // 如果文件夹不存在
				file.mkdir(); // 创建文件夹

				LogTools.print("创建文件夹");
			}

		}
	}
	/**
	 * Example: with USER_NAMW "abc" and name "m1", the object goes to <storage
	 * root>/WSDK/MSG/MSG_LIST/USERabc/m1.out.
	 */
	public void saveForList(Object obj, String name) {
		fileSave2SDCard(obj, "/WSDK/MSG/MSG_LIST/USER" + MsgCenterFragment.USER_NAMW, name);
	}

	public void saveForAdapter(Object obj, String name) {
		fileSave2SDCard(obj, "/WSDK/MSG/MSG_ADAPTER/USER" + MsgCenterFragment.USER_NAMW, name);
	}

	public void saveFor2Table(Object obj, String name) {
		fileSave2SDCard(obj, "/WSDK/MSG/MSG_2TABLE/USER" + MsgCenterFragment.USER_NAMW, name);
	}

	public Object readForList(String name) {
		return readObjFromSDCard(name, "/WSDK/MSG/MSG_LIST/USER" + MsgCenterFragment.USER_NAMW);
	}
	/**
	 * Builds the same path that readForList opens, so a true result means a read will at least
	 * find the file.
	 */
	public boolean isFileListExit(String name){
		File sdDir = Environment.getExternalStorageDirectory();//获取跟目录
    	File file = new File(sdDir + "/WSDK/MSG/MSG_LIST/USER" + MsgCenterFragment.USER_NAMW, name + ".out");     
    	LogTools.print("check path="+file.getAbsolutePath());
    	return file.exists();
	}
	public Object readForAdapter(String name) {
		return readObjFromSDCard(name, "/WSDK/MSG/MSG_ADAPTER/USER" + MsgCenterFragment.USER_NAMW);
	}

	public Object readFor2Table(String name) {
		return readObjFromSDCard(name, "/WSDK/MSG/MSG_2TABLE/USER" + MsgCenterFragment.USER_NAMW);
	}

	/**
	 * Synchronized so that saves made through the shared loader do not interleave. Returns true
	 * only after writeObject and flush succeed. Returns false when storage is not mounted or an
	 * IOException occurs. An existing file is truncated and overwritten.
	 */
	public synchronized boolean fileSave2SDCard(Object obj, String path, String name) {
		// 创建新文件
		String sdcardExistPath = Environment.getExternalStorageState();
		if (sdcardExistPath.equals(Environment.MEDIA_MOUNTED)) {
			File sdDir = Environment.getExternalStorageDirectory();//获取跟目录
			// mkdirs creates every missing level of the nested MSG path, which create() alone does
			// not.
			File fold = new File(sdDir + path);
			if (!fold.exists()) { // 如果文件夹不存在
				fold.mkdirs(); // 创建文件夹

				LogTools.print("创建文件夹");
			} else {
				LogTools.print("文件夹已经存在");
			}
			File file = new File(sdDir + path, name + ".out");
			ObjectOutputStream oos = null;
			FileOutputStream fos = null;
			try {
				fos = new FileOutputStream(file);
				oos = new ObjectOutputStream(fos);
				oos.writeObject(obj);
				oos.flush();
				LogTools.print("保存文件成功" + name + ".out");
				return true;
			} catch (IOException e) {

				LogTools.print("保存文件失败"+file.getAbsolutePath());
				e.printStackTrace();

			}finally{
			
				try {
					if(fos!=null)fos.close();
					if(oos!=null)oos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		
		return false;

	}
	/**
	 * Returns null when storage is unmounted, the file is missing, a class is rejected or the data
	 * is unreadable, so callers cannot tell these cases apart.
	 */
	public Object readObjFromSDCard(String name, String path) {
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
				File sdDir = Environment.getExternalStorageDirectory();//获取跟目录
				File file = new File(sdDir + path, name + ".out");
	
				FileInputStream fis = null;
				ObjectInputStream oin = null;
	
				try {
	
					fis = new FileInputStream(file);
					// resolveClass runs for every class descriptor in the stream, including the
					// types of nested fields, before that class is loaded. A rejected name throws
					// InvalidClassException, which the catch below turns into a null result.
					oin = new ObjectInputStream(fis) {
						@Override
						protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
							if (!isAllowedClass(desc.getName())) {
								throw new InvalidClassException(desc.getName(), "Unsupported class");
							}
							return super.resolveClass(desc);
						}
					};
					Object obj = oin.readObject();
					LogTools.print("读取文件成功  "+name);
					return obj;
				} catch (Exception e) {
					LogTools.print("读取文件失败  "+name);
					e.printStackTrace();
				}finally{
					try {
						if(fis!=null)fis.close();
						if(oin!=null)oin.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
			return null;
	}

	/**
	 * Names arrive in JVM form. Example: "[[Ljava.lang.String;" loses both '[' to become
	 * "Ljava.lang.String;" and is then unwrapped to "java.lang.String", which is allowed. "[I"
	 * reduces to "I", whose length is 1, so primitive arrays pass.
	 */
	private static boolean isAllowedClass(String className) {
		String n = className;
		while (n.startsWith("[")) n = n.substring(1);
		if (n.length() == 1) return true;
		if (n.startsWith("L") && n.endsWith(";")) n = n.substring(1, n.length() - 1);
		return n.startsWith("java.lang.") || n.startsWith("java.util.") || n.startsWith("vstc.TOSG.");
	}

	/**
	 * Removes only the direct entries of the current user's MSG_2TABLE folder. listFiles returns
	 * null when that folder does not exist, and then nothing happens. File.delete does not remove
	 * non-empty subfolders.
	 */
	public void deleteAll() {
		File file=new File(Environment.getExternalStorageDirectory()+"/WSDK/MSG/MSG_2TABLE/USER"+MsgCenterFragment.USER_NAMW);
		List<String> names=new ArrayList<String>();
        
		
		File[] files=file.listFiles();
		if(files!=null&&files.length>0){
			for(int i=0;i<files.length;i++){
				files[i].delete();
			}
		}
		
	}
}

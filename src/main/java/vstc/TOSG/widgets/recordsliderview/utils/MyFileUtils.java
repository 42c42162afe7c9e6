/*
 * Locates and prepares recording files under a per-user video folder on external storage and
 * provides small file helpers. SDPath is built once when the class loads, from
 * CloudStorageActivity.userid, so a later change to that value does not move the folder. FindFile
 * derives a date folder from the leading timestamp in a file name, creates that folder if it is
 * missing, and reports through a FileType whether the ".H264" file is present; the static helpers
 * create folders and files, check paths and close streams.
 */
package vstc.TOSG.widgets.recordsliderview.utils;

import android.os.Environment;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;

import vstc.TOSG.activity.CloudStorageActivity;
import vstc.TOSG.utilss.LogTools;
import vstc.TOSG.widgets.recordsliderview.TimeStringUtils;
import vstc.TOSG.widgets.recordsliderview.bean.FileType;

public class MyFileUtils {

    public static MyFileUtils instances;
    public static String TYPE=".H264";
    /**
     * Evaluated once at class load, so userid must be set before this class is first used.
     */
    public static String  SDPath=Environment.getExternalStorageDirectory()+"/WSDK/VIDEO"+"/USER"+ CloudStorageActivity.userid;

    public static MyFileUtils getInstances(){
        if ( instances==null){
            synchronized (MyFileUtils.class){
                if ( instances==null){
                    instances=new MyFileUtils();
                }}}
        return instances;

    }


    /**
     * 判断该时间段是否有文件
     * @param addTime 以时间戳开头的文件名
     */
    public FileType FindFile(String addTime,String uid){
        // The text before the first "-" must be a number: "1500-2" parses 1500 and turns it into
        // the date folder name, while a non-numeric prefix throws NumberFormatException.
        String dateString= TimeStringUtils.getlong2StringDate(Long.parseLong(addTime.split("-")[0]));
        String path=SDPath+"/"+uid+"/"+dateString+"/";
        String filePath=SDPath+"/"+uid+"/"+dateString+"/"+addTime+TYPE;
        FileType fileType=null;
        File fileFolder=new File(SDPath+"/"+uid+"/"+dateString);
        if (fileFolder.exists()){
            File file=new File(filePath);
            if ( file.exists()){
                LogTools.print("文件存在="+filePath);
                fileType=new  FileType(true,path,addTime+TYPE,file.getPath());
            }else {
                fileType=new  FileType(false,path,addTime+TYPE,file.getPath());
            }
        }else {
            // A missing folder is created and reported with an empty file path, whereas an
            // existing folder yields the full path even when the file is absent.
            fileFolder.mkdirs();
            fileType=new  FileType(false,path,addTime+TYPE,"");
        }
        return  fileType;

    }
    /**
     * 判断是否存在SD卡
     */

    public static boolean isExistSDcard() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * 随意的指定一个文件
     */
    public static File getAppointFile(String folderPath, String fileNmae) {
        // Creates the folder and an empty file when absent; an IOException is printed and the File
        // is returned anyway.
        File file = new File(getSaveFolder(folderPath).getAbsolutePath()
                + File.separator + fileNmae);
        try {
            file.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return file;
    }

    public static File getSaveFolder(String folderName) {
        File file = new File(
                Environment.getExternalStorageDirectory().getAbsoluteFile()
                        + File.separator + folderName + File.separator);
        // The folder object is returned whether or not mkdirs succeeded.
        file.mkdirs();
        return file;

    }

    public static void close(Closeable... closeables) {
        // Null entries are skipped and one failing close does not stop the rest.
        if (closeables == null || closeables.length <= 0)
            return;

        for (Closeable closeable : closeables) {
            if (closeable != null) {
                try {
                    closeable.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     *
     * @param path 需要判定的路径
     * @return true表示路径存在
     */
    public static boolean isExit(String path){
        File checkFile=new File(path);
        return  checkFile.exists();
    }

}

/*
 * Holds the fields of an update push (type, version, date, download address, hash and two message
 * texts), checks whether the pushed version is newer than the installed one, and downloads and
 * installs the package. downLoad streams the file on a background thread to update.apk in external
 * storage, tracking percent progress, then calls down(). down() posts to downhandler's thread to
 * show a toast and run update(). update() installs only when isSignedAsThisApp finds the same
 * package name and signature set, and otherwise deletes the file. The notification manager and
 * notification are static, so all instances share them.
 */
package vstc.TOSG.push;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.HashSet;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

import vstc.TOSG.client.R;
import vstc.TOSG.utilss.LogTools;

public class PushFileMessage {
    /**
     * Static, so each constructor call replaces it for every instance; downhandler posts its
     * notifications through it.
     */
    private static NotificationManager newsMessageMgr;
    private static Notification notification;

    private String type;
    private String version;
    private String date;
    private String Download;
    private String hash;
    private String ms_en;
    private String ms_cn;
    private Context context;
    /**
     * Set true by downLoad and set false only by update(), on both the install path and the
     * rejected-signature path; callers read it through getisDowning.
     */
    private boolean isDowning = false;    //记录是否正在下载

    /**
     * Percent of bytes received, recomputed after every chunk in the download loop; for example, 3
     * MB of 12 MB gives 25.
     */
    private int downlaodLength = 0;
    /**
     * Content length reported by the response, cast to int; negative when the server sends no
     * length.
     */
    private int fileLength;

    /**
     * update() reopens the downloaded file by this name, while the download thread writes under
     * its own literal, so both must stay equal.
     */
    private static final String UPDATE_SAVENAME = "update.apk";

    public PushFileMessage(Context context) {
        this.context = context;
        newsMessageMgr = (NotificationManager) this.context
                .getSystemService(Context.NOTIFICATION_SERVICE);
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public boolean getisDowning() {
        return isDowning;
    }

    public void setisDowning(boolean is) {
        this.isDowning = is;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getDownload() {
        return Download;
    }

    public void setDownload(String download) {
        Download = download;
    }

    public String getHash() {
        return hash;
    }

    public void setHash(String hash) {
        this.hash = hash;
    }

    public String getMs_en() {
        return ms_en;
    }

    public void setMs_en(String ms_en) {
        this.ms_en = ms_en;
    }

    public void setMs_cn(String ms_cn) {
        this.ms_cn = ms_cn;
    }

    public String getMs_cn() {
        return ms_cn;
    }


    /**
     * Returns the installed app's versionName, or null when the package lookup fails.
     */
    public static String getVersionName(Context context) {
        String version = null;
        PackageManager packageManager = context.getPackageManager();
        PackageInfo packInfo;
        try {
            packInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            version = packInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return version;

    }

    //比较版本和软件本身版本
    public boolean isSameVer() {
        // A null pushed or installed version counts as the same, so it never triggers an update;
        // only a pushed version strictly greater than the installed one returns false. For
        // example, pushed 2.1 against installed 2.0.9 compares 2 to 2, then 1 to 0, giving 1, so
        // the result is false.
        String installed = getVersionName(context);
        if (version == null || installed == null || compareVersion(version, installed) <= 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Compares dotted versions numerically, part by part, returning -1, 0 or 1; a missing part
     * counts as 0, so "1.2" equals "1.2.0", and "1.10" is above "1.9" because 10 > 9.
     */
    public static int compareVersion(String a, String b) {
        String[] pa = a.trim().split("\\.");
        String[] pb = b.trim().split("\\.");
        int n = Math.max(pa.length, pb.length);
        for (int i = 0; i < n; i++) {
            long va = versionPart(pa, i);
            long vb = versionPart(pb, i);
            if (va != vb) {
                return va < vb ? -1 : 1;
            }
        }
        return 0;
    }

    private static long versionPart(String[] parts, int i) {
        if (i >= parts.length) {
            return 0;
        }
        // Keeps only the leading digits of a part: "3beta" becomes "3", and "rc1" becomes empty
        // and so counts as 0.
        String digits = parts[i].trim().replaceAll("\\D.*$", "");
        try {
            return digits.length() == 0 ? 0 : Long.parseLong(digits);
        } catch (NumberFormatException e) {
            // Only a digit run too long for a long reaches this, and it then ranks above any part
            // that parses.
            return Long.MAX_VALUE;
        }
    }

    // 判断Wifi是否连接
    public static boolean isWifiConnected(Context context) {
        // Looks up only the Wi-Fi network type, so a connected mobile-data link still gives false.
        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifiNetworkInfo = connectivityManager
                .getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        return wifiNetworkInfo.isConnected();
    }

    /*------------------下载相关------------*/
    public synchronized void downLoad(final String url) {
        // Set before the thread starts, so getisDowning reads true as soon as this returns;
        // synchronized covers only this start, not the download running on the new thread.
        isDowning = true;
        new Thread() {
            public void run() {
                HttpClient http = new DefaultHttpClient();
                HttpGet get = new HttpGet(url);
                try {
                    HttpResponse response = http.execute(get);
                    HttpEntity entity = response.getEntity();
                    long length = entity.getContentLength();
                    Log.e("vst", "length" + length);
                    fileLength = (int) entity.getContentLength();
                    Log.e("vst", "fileLength" + fileLength);
                    InputStream is = entity.getContent();
                    String fName = "update.apk";
                    // The file is written whenever a content stream exists, even if the length is
                    // unknown.
                    if (fileLength > 0 || is != null) {
                        // Overwrites update.apk at the external storage root; update() later reads
                        // this same path.
                        File file = new File(Environment.getExternalStorageDirectory().getPath(), fName);
                        Log.e("vst", "fiel pa" + file.getAbsolutePath());
                        FileOutputStream fos = new FileOutputStream(file);
                        // Reads in chunks of up to 1 MB.
                        byte[] buf = new byte[1024 * 1024];
                        downlaodLength = 0;
                        int ch = 0;
                        long curLength = 0;
                        while ((ch = is.read(buf)) != -1) {
                            fos.write(buf, 0, ch);
                            curLength += ch;
                            // Multiplies before dividing, in long arithmetic; e.g. 600000 of
                            // 2400000 bytes gives 100*600000/2400000 = 25, while dividing first
                            // would give 0.
                            downlaodLength = (int) (100 * curLength / fileLength);
                        }
                        fos.flush();
                        if (fos != null) {
                            fos.close();
                        }
                        // Called only after the file is fully written and closed, so update() sees
                        // the complete archive.
                        down();
                    } else Log.e("vst", "return");

                } catch (ClientProtocolException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

    /*
     * 接收消息，0，发送通知。1，提示安装
     */
    Handler downhandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (!Thread.currentThread().isInterrupted()) {
                switch (msg.what) {
                    case 0:
                        notification = new Notification();
                        notification.icon = R.drawable.eye4;
                        notification.tickerText = "检测到Eye4有新版面，现在为您下载";
                        long when = System.currentTimeMillis();
                        notification.when = when;
                        // FLAG_AUTO_CANCEL removes the notification when the user taps it.
                        notification.flags = notification.flags
                                | Notification.FLAG_AUTO_CANCEL;
                        notification.defaults = Notification.DEFAULT_SOUND;
                        notification.defaults = Notification.DEFAULT_VIBRATE;
                        notification.defaults = Notification.DEFAULT_SOUND;
                        // Only this last assignment takes effect, so defaults end as DEFAULT_ALL.
                        notification.defaults = Notification.DEFAULT_ALL;
                        newsMessageMgr
                                .notify(R.string.app_name, notification);
                        break;
                    case 1:
                        notification = new Notification();
                        notification.icon = R.drawable.eye4;
                        notification.tickerText = "Eye4最新版本已经下载完成，请安装！";
                        long time = System.currentTimeMillis();
                        notification.when = time;
                        notification.flags = notification.flags
                                | Notification.FLAG_AUTO_CANCEL;
                        notification.defaults = Notification.DEFAULT_SOUND;
                        notification.defaults = Notification.DEFAULT_VIBRATE;
                        notification.defaults = Notification.DEFAULT_SOUND;
                        notification.defaults = Notification.DEFAULT_ALL;
                        // Both cases notify with the same id, R.string.app_name, so the finished
                        // notice replaces the downloading one.
                        newsMessageMgr
                                .notify(R.string.app_name, notification);
                        break;
                    default:
                        break;
                }
            }
            super.handleMessage(msg);
        }
    };

    void down() {
        // Posting moves the Toast and the install intent off the download thread and onto
        // downhandler's thread.
        downhandler.post(new Runnable() {
            public void run() {
                Toast.makeText(context,
                        context.getResources().getText(R.string.downloadinstall),
                        Toast.LENGTH_LONG).show();
                update();
            }
        });
    }

    /**
     * 安装程序
     *
     */
    void update() {
        LogTools.LogWe("--------------------下载完之后安装");
        File file = new File(Environment.getExternalStorageDirectory().getPath(), UPDATE_SAVENAME);
        // An archive whose package name or signature set differs from this app is deleted, and
        // isDowning is cleared so a new download can start.
        if (!isSignedAsThisApp(file)) {
            LogTools.LogWe("--------------------安装包签名与当前应用不一致");
            file.delete();
            isDowning = false;
            return;
        }
        Intent i = new Intent(Intent.ACTION_VIEW);
        // Opens the system installer for the archive; FLAG_ACTIVITY_NEW_TASK lets startActivity
        // work when context is not an Activity.
        i.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(i);
        // Cleared once the installer is launched, not when installation finishes.
        isDowning = false;
    }

    private boolean isSignedAsThisApp(File file) {
        PackageManager pm = context.getPackageManager();
        try {
            // Reads the package name and signatures from the archive file without installing it;
            // null means the file could not be parsed.
            PackageInfo archive = pm.getPackageArchiveInfo(file.getAbsolutePath(), PackageManager.GET_SIGNATURES);
            PackageInfo own = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            // Missing or empty signatures on either side count as a mismatch.
            if (archive == null || archive.signatures == null || archive.signatures.length == 0
                    || own.signatures == null || own.signatures.length == 0) {
                return false;
            }
            if (!context.getPackageName().equals(archive.packageName)) {
                return false;
            }
            // Compares as sets, so order and duplicates don't matter: archive [A,B] matches app
            // [B,A], but [A] against [A,B] fails.
            return new HashSet<Signature>(Arrays.asList(archive.signatures))
                    .equals(new HashSet<Signature>(Arrays.asList(own.signatures)));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return false;
        }
    }

}

/*
 * Copies Android logcat output into files under a log directory on external storage, or under the
 * app's files directory when external storage is not mounted. A lazily created singleton chooses
 * that directory when it is built. start launches four background threads, each running its own
 * logcat command and copying that process's output into its own file until stop asks them to end.
 * saveSystemLogcat separately streams unfiltered logcat into a file on external storage on an
 * anonymous thread, which a shared flag controls.
 */
package vstc.TOSG.utils;

import android.content.Context;
import android.os.Environment;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import vstc.TOSG.utilss.LogTools;

public class LogUtils {
    private static LogUtils INSTANCE = null;
    private LogDumper mLogDumperProcess = null;
    private LogDumper mLogDumperTFPlay = null;
    private LogDumper mLogDumperJni = null;
    private LogDumper mLogDumperAll = null;
    private static String PATH_LOGCAT;
    /**
     * Set true before the saveSystemLogcat thread starts; that thread checks it before each read.
     */
    private boolean logAllFlag = false;// 线程实现标志
    private int mPId;
    private LogUtils(Context context)
    {
        init(context);
        mPId = android.os.Process.myPid();
    }
    
    
    /**
     * PATH_LOGCAT is static but is set here on every construction, which happens once through
     * getInstance.
     */
    private void init(Context context)
    {
    	if (Environment.getExternalStorageState().equals(
    			Environment.MEDIA_MOUNTED)) {
    		PATH_LOGCAT = Environment.getExternalStorageDirectory()
    				.getAbsolutePath() + File.separator + "DCIM/Eye4/Log";
    	} else {// 如果SD卡不存在或无法使用，则使用内部存储路径
    		PATH_LOGCAT = context.getFilesDir().getAbsolutePath()
    				+ File.separator + "Eye4/Log";
    	}
    	File file = new File(PATH_LOGCAT);
    	if(!file.exists())
    	{
    		file.mkdirs();
    	}
    }
    
    /**
     * Only the first call's context chooses the log directory; later calls return the same
     * instance and ignore their argument.
     */
    public static LogUtils getInstance(Context context)
    {
        if(INSTANCE ==null)
        {
            INSTANCE = new LogUtils(context);
        }
        return INSTANCE;
    }
    
    private static final int LOG_ALL = 1;
	private static final int LOG_PROCESS = 2;
	private static final int LOG_PROCESS_RAW = 3;
    public void start()
    {
        // A thread cannot be started twice, so start does nothing while dumpers exist; after stop
        // nulls them, the next start builds fresh ones.
        if (mLogDumperProcess != null) {
            return;
        }
        if(mLogDumperProcess ==null)
        {
        	// Matches log lines by the pid text, so the file is meant to hold only this process's
        	// entries.
        	mLogDumperProcess = new LogDumper(String.valueOf(mPId),PATH_LOGCAT,"ProcessEye4.log","logcat | grep \""+ mPId+"\"");
        }
        mLogDumperProcess.setName("LogcatProcessThread");
        mLogDumperProcess.start();
        
        if(mLogDumperTFPlay ==null)
        {
        	// Keeps error-level output from the two tags and silences all other tags.
        	mLogDumperTFPlay = new LogDumper(String.valueOf(mPId),PATH_LOGCAT,"TFPlayEye4.log","logcat ITFPlayActivity:E BridgeService:E *:S");
        }
        mLogDumperTFPlay.setName("LogcatTFPlayThread");
        mLogDumperTFPlay.start();
        if(mLogDumperJni ==null)
        {
        	// Keeps every level from the eye4_jni tag and silences everything else.
        	mLogDumperJni = new LogDumper(String.valueOf(mPId),PATH_LOGCAT,"JniEye4.log","logcat eye4_jni:V *:S");
        }
        mLogDumperJni.setName("LogcatJniThread");
        mLogDumperJni.start();
        if(mLogDumperAll ==null)
        {
        	mLogDumperAll = new LogDumper(String.valueOf(mPId),PATH_LOGCAT, "AllEye4.log", "logcat");
        }
        mLogDumperAll.setName("LogcatAllThread");
        mLogDumperAll.start();
    }

    /**
     * Only clears each thread's running flag; a thread ends after its blocking read returns, then
     * destroys its logcat process and closes its file.
     */
    public void stop()
    {
        if(mLogDumperProcess !=null)
        {
            mLogDumperProcess.stopLogs();
            mLogDumperProcess = null;
        }
        if(mLogDumperTFPlay !=null)
        {
            mLogDumperTFPlay.stopLogs();
            mLogDumperTFPlay = null;
        }
        if(mLogDumperJni !=null)
        {
            mLogDumperJni.stopLogs();
            mLogDumperJni = null;
        }
        if(mLogDumperAll !=null)
        {
            mLogDumperAll.stopLogs();
            mLogDumperAll = null;
        }
    }
	public void saveSystemLogcat() {// 记录日志

		try {
			final File div = new File(Environment.getExternalStorageDirectory(),
					"DCIM/Eye4/SysEye4.log");
			// 若文件存在，删除
			div.delete();

			logAllFlag = true;
			Process p = Runtime.getRuntime().exec("logcat");
			final InputStream is = p.getInputStream();
			new Thread() {
				@Override
				public void run() {
					// 数据输出流
					FileOutputStream os = null;
					try {
						int len = -1;
						os = new FileOutputStream(div);
						byte[] buf = new byte[10240];
						// The loop ends when the flag is false, checked between reads, or when
						// logcat's stream ends. Each chunk is flushed, so the file stays current
						// if the app stops abruptly.
						while (logAllFlag && -1 != (len = is.read(buf))) {

							os.write(buf, 0, len);
							os.flush();
						}
					} catch (Exception e) {

					} finally {
						if (os != null) {
							try {
								os.close();
								os = null;
							} catch (IOException e) {

							}
						}
					}

				}
			}.start();

		} catch (Exception e) {

		}
	}
	/**
	 * One thread per logcat command, owning one output file. If the file cannot be opened, out
	 * stays null, the copy loop never runs, and the process is destroyed at once.
	 */
	private class LogDumper extends Thread {
		private Process logcatProc;
		private BufferedReader mReader = null;
		private boolean mRunning = true;
		private String cmds = null;
		private String mPID;
		private FileOutputStream out = null;
		private int TYPE_LOG = 0;
		public LogDumper(String pid, String dir, String logName, String cmd) {
			mPID = pid;
			try {
				// FileOutputStream truncates an existing file, so each start begins a fresh log.
				out = new FileOutputStream(new File(dir, logName));
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
			cmds = cmd;
			
		}

		public void stopLogs() {
			mRunning = false;
		}

		@Override
		public void run() {
			if(TYPE_LOG == 0){
				try {
					logcatProc = Runtime.getRuntime().exec(cmds);
					LogTools.e("savelogcat", "LogDumper---run---cmds="+cmds);
					InputStream is = logcatProc.getInputStream();
					byte[] buf = new byte[1024];
					// read blocks until logcat emits data, so stopLogs takes effect only after the
					// next chunk arrives or the stream ends.
					while(mRunning && out != null){
						
						int len = is.read(buf);
						if(-1 == len){
							break;
						}
						// Writes just len bytes, since a read of 1024 may fill only part of the
						// buffer.
						out.write(buf, 0, len);
						out.flush();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}finally{
					// Destroying the process ensures logcat does not keep running after the thread
					// exits.
					if (logcatProc != null) {
	                    logcatProc.destroy();
	                    logcatProc = null;
	                }
					if(out!=null){
						try {
							out.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
						out = null;
					}
				}
			}else if(TYPE_LOG == 1){
			
				try {
					logcatProc = Runtime.getRuntime().exec(cmds);
					mReader = new BufferedReader(new InputStreamReader(logcatProc.getInputStream()), 1024);
					String line = null;
					while(mRunning && (line =mReader.readLine()) != null ){
						
						if(!mRunning){
							break;
						}
						if(line.length() != 0 && out != null && line.contains(mPID)){
							out.write(("log:  "+line+"\n").getBytes());
						}
					}
				} catch (IOException e) {
					e.printStackTrace();
				}finally{
					if (logcatProc != null) {
	                    logcatProc.destroy();
	                    logcatProc = null;
	                }
	                if (mReader != null) {
	                    try {
	                        mReader.close();
	                        mReader = null;
	                    } catch (IOException e) {
	                        e.printStackTrace();
	                    }
	                }
	                if(out!=null){
						try {
							out.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
						out = null;
					}
				}
			}
		}

	}
}

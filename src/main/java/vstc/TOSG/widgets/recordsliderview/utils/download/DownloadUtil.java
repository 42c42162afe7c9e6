/*
 * Downloads a URL into a file under the external storage root by running threadNum ranged requests
 * in parallel. Each task writes its span at its own offset through a separate RandomAccessFile.
 * Save2SDCard blocks its caller on a CountDownLatch until every task has finished. MyRunnable is a
 * separate helper that posts a growing counter to a Handler after a delay.
 */
package vstc.TOSG.widgets.recordsliderview.utils.download;

import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 下载类
 *
 */
public class DownloadUtil {
	/**
	 * Static and shared by all instances; it sets both the number of spans and the latch count.
	 */
	private static int threadNum = 10;// 多线程下载开启的线程个数,默认为10个
	/**
	 * Resolved once, when the class loads.
	 */
	private final static String SDPATH = Environment.getExternalStorageDirectory().getPath() + "/";
	private int sign = 0;

	public static int getThreadNum() {
		return threadNum;
	}

	/**
	 * 设置线程数
	 * 
	 */
	public static void setThreadNum(int threadNum) {
		DownloadUtil.threadNum = threadNum;
	}

	/**
	 * 检测文件是否存在
	 * 
	 * @return
	 */
	public boolean isExistFile(String filePath) {
		File file = new File(filePath);
		return file.exists();
	}

	/*****
	 * 创建文件夹
	 */
	public void createDir(String dirPath) {
		// Null or empty paths are ignored; mkdirs also creates any missing parent directories.
		if (dirPath != null && !"".equals(dirPath)) {
			File file = new File(dirPath);
			if (!file.isDirectory()) {
				file.mkdirs();
			}
		}
	}

	/***
	 * 保存到SD上,并根据线程数进行切割
	 * 
	 * @param urlAddress
	 *            文件路径
	 * @param saveDir
	 *            保存目录
	 * @param fileName
	 *            文件名
	 * @return 0文件下载成功/-1文件下载失败
	 */
	public int Save2SDCard(String urlAddress, String saveDir, String fileName) {
		createDir(SDPATH+saveDir);
		try {
			File file = new File(SDPATH+saveDir, fileName);
			Log.d("mydebug", "fileName....1" + SDPATH+saveDir+fileName);

			// Removing an older file keeps stale bytes from a longer previous download out of the
			// new one.
			if (file.exists()) {
				file.delete();
			}

			// 表示开启指定线程
			ExecutorService executorService = Executors.newFixedThreadPool(10);
			// 根据线程数,开启线程数

			final CountDownLatch countDownLatch = new CountDownLatch(threadNum);
			// Each loop pass below builds span i of threadNum with its own DownloadFile.
			Log.d("mydebug", "readding....1");
			// RandomAccessFile：很特殊的类，既支持文件的读取也支持写入。它能定位到文件的指定位置并作相应操作。
			for (int i = 1; i <= threadNum; i++) {
				Log.d("mydebug", "readding....2");
				DownloadFile downloadFile = new DownloadFile();
				downloadFile.setUrl(urlAddress);
				downloadFile.setThreadNumTotal(threadNum);
				downloadFile.setCurrentThread(i);

				// Each task gets its own handle and closes it itself; "rwd" writes file content
				// through to the device on every write.
				RandomAccessFile ra = new RandomAccessFile(file, "rwd");
				executorService.execute(new SaveFileThread(ra, downloadFile, countDownLatch));
			}

			// Tasks count down in finally, so this wait ends even when a task failed.
			countDownLatch.await(); // 使当前线程在锁存器计数为零之前一直等待
			// No new tasks are submitted after this, and the pool threads can exit.
			executorService.shutdown();
			Log.d("mydebug", "download is finish!");
			return 0;// 下载成功
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Reached when setting up the file or waiting throws.
		return -1;// 下载失败
	}

	/****
	 * 继承Runnabel类,重写run方法,开启多线程执行下载
	 */
	class SaveFileThread implements Runnable {
		private DownloadFile downloadFile;
		private RandomAccessFile randomFile;
		private CountDownLatch countDownLatch;

		/****
		 * 无参构造
		 */
		public SaveFileThread() {}

		/****
		 * 带参构造
		 * 
		 * @param randomFile
		 * @param downloadFile
		 * @param countDownLatch
		 */
		public SaveFileThread(RandomAccessFile randomFile, DownloadFile downloadFile, CountDownLatch countDownLatch) {
			this.randomFile = randomFile;
			this.downloadFile = downloadFile;
			this.countDownLatch = countDownLatch;
		}

		/*** 重写run方法 */
		public void run() {
			try {
				// This call also sets startPos, so the seek must come after it; a null stream
				// throws on read, and the exception is caught below.
				InputStream in = downloadFile.getInputStreamByThreadNum();
				randomFile.seek(downloadFile.getStartPos());
				byte[] buf = new byte[1024 * 80];// 缓存
				int read = -1;
				// Writes continue sequentially from the seeked offset, filling only this span.
				while ((read = in.read(buf)) != -1)
				{
					randomFile.write(buf, 0, read);
				}
				in.close();
				randomFile.close();
			} catch (Exception ex) {
				ex.printStackTrace();
			} finally {
				// Runs whether or not the download succeeded, so the latch always reaches zero.
				countDownLatch.countDown();
			}
		}
	}

	/**
	 * 线程接口
	 */
	class MyRunnable implements Runnable {
		private Handler handler;

		/****
		 * 无参构造
		 */
		public MyRunnable() {}

		/****
		 * 带参构造
		 * 
		 * @param handler
		 */
		public MyRunnable(Handler handler) {
			this.handler = handler;
		}

		/*** 重写线程方法 */
		public void run() {
			// sign belongs to the enclosing DownloadUtil, so each run adds 10 to the same counter.
			sign = sign + 10;
			Message message = handler.obtainMessage();
			message.arg1 = sign;
			try {
				// The message is sent about 2 seconds after the counter is read.
				Thread.sleep(2000);
			} catch (Exception e) {
				e.printStackTrace();
			}
			handler.sendMessage(message);
		}
	}
}

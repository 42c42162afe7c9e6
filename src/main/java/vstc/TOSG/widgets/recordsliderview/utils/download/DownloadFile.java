/*
 * Describes one byte range of an HTTP download and opens a buffered stream over it.
 * getInputStreamByThreadNum first asks the server for the total length with a plain GET, splits
 * that length into threadNumTotal equal spans and picks span number currentThread. It stores that
 * span's bounds in startPos and endPos, then opens a second connection carrying a Range header.
 * getInputStreamByPos skips the sizing step and uses whatever positions were set beforehand. Both
 * return null on an empty URL or on any exception, printing the exception instead of throwing it.
 */
package vstc.TOSG.widgets.recordsliderview.utils.download;

import android.util.Log;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载实体类
 *
 */
public class DownloadFile {
	/**
	 * 80 KiB (81920 bytes), shared by all instances and used as the BufferedInputStream buffer
	 * size.
	 */
	private static int BUFFER_SIZE = 1024 * 80;// 输入流缓存
	/**
	 * Divisor when splitting the total size into spans, so keep it at least 1.
	 */
	private int threadNumTotal = 1;// 总的线程数
	/**
	 * 1-based span index: 1 selects the span starting at byte 0.
	 */
	private int currentThread = 1;// 当前为第几个线程
	private String url;
	private String fileName;
	/**
	 * Inclusive byte offsets as sent in the Range header; being int, they only cover files under
	 * 2^31 bytes.
	 */
	private int startPos;
	private int endPos;
	/**
	 * Only changed through its setter; getURLTotalSize returns its result without storing it here.
	 */
	private long totalSize;
	private File file;
	
	public int getBUFFER_SIZE() {
		return BUFFER_SIZE;
	}
	public int getThreadNumTotal() {
		return threadNumTotal;
	}
	public void setThreadNumTotal(int threadNumTotal) {
		this.threadNumTotal = threadNumTotal;
	}
	public int getCurrentThread() {
		return currentThread;
	}
	public void setCurrentThread(int currentThread) {
		this.currentThread = currentThread;
	}
	/*** 下载下来保存的文件 */
	public File getFile() {
		return file;
	}
	public void setFile(File file) {
		this.file = file;
	}
	
	/*** 下载url */
	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	/*** 下载下来保存的文件名称 */
	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	/*** 下载开始位置 */
	public int getStartPos() {
		return startPos;
	}

	public void setStartPos(int startPos) {
		this.startPos = startPos;
	}

	/*** 下载结束位置 */
	public int getEndPos() {
		return endPos;
	}

	public void setEndPos(int endPos) {
		this.endPos = endPos;
	}

	/**** 下载文件总大小 */
	public long getTotalSize() {
		return totalSize;
	}

	public void setTotalSize(long totalSize) {
		this.totalSize = totalSize;
	}
	
	/***
	 * 获取下载的文件的总大小
	 * 
	 * @return
	 */
	public long getURLTotalSize() {
		// Stays 0 when the response code is not 200 or the request throws.
		long totalSize = 0; // 文件总大小
		try {
			URL url = new URL(this.url);
			HttpURLConnection httpConn = (HttpURLConnection) url.openConnection();
			httpConn.setRequestMethod("GET");
			if (httpConn.getResponseCode() == HttpURLConnection.HTTP_OK) {
				// getContentLength gives -1 when the server sends no length, which the caller
				// treats like 0.
				totalSize = httpConn.getContentLength();// 获取下载文件的总大小
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return totalSize;
	}
	
	/**
	 * 得到文件输入流（通过线程数算开始位置和结束位置）
	 * 
	 * @return
	 */
	public InputStream getInputStreamByThreadNum() {
		InputStream is = null;
		try {
			if (this.url == null || "".equals(this.url)) {
				return is;
			}
			// 分段请求网络连接,分段将文件保存到本地.
			// 加载下载位置不同
			long urlTotalSize = getURLTotalSize();
			// A missing or unknown length means no range can be computed, so null is returned.
			if (urlTotalSize <= 0) {
				return is;
			}
			Log.d("mydebug", "threadNumTotal         " + threadNumTotal);
			// E.g. 1000 bytes over 3 threads: spanSize = ceil(333.33) = 334, so thread 1 gets
			// 0-333 and thread 2 gets 334-667.
			long spanSize = (long) Math.ceil((float)urlTotalSize / threadNumTotal);
			Log.d("mydebug", "spanSize         " + spanSize);
			setStartPos((int)((currentThread-1)*spanSize));
			int ends = (int)(currentThread*spanSize-1);
			// Clamps the last span: thread 3 above computes ends = 1001, which is cut to 999.
			if (ends > urlTotalSize) {
				setEndPos((int)urlTotalSize-1);
			} else {
				setEndPos(ends);
			}
			URL url = new URL(this.url);
			HttpURLConnection httpConn = (HttpURLConnection) url.openConnection();
			httpConn.setRequestMethod("GET");
			httpConn.setRequestProperty("Connection", "Keep-Alive");// 维持长连接
			// Connect timeout of 5 minutes, in milliseconds.
			httpConn.setConnectTimeout(5 * 60 * 1000);
			httpConn.setAllowUserInteraction(true);
			// HTTP ranges include both ends, hence the -1 when endPos is computed.
			httpConn.setRequestProperty("Range", "bytes=" + getStartPos() + "-" + getEndPos());
			Log.d("mydebug", "         " + getStartPos() + "            " + getEndPos());
			is = new BufferedInputStream(httpConn.getInputStream(), BUFFER_SIZE);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return is;
	}
	
	
	/**
	 * 得到文件输入流
	 * 
	 * @return
	 */
	public InputStream getInputStreamByPos() {
		InputStream is = null;
		try {
			if (this.url == null || "".equals(this.url)) {
				return is;
			}
			// 分段请求网络连接,分段将文件保存到本地.
			// 加载下载位置不同
			if (startPos==0&&endPos==0) {
				return is;
			}
			URL url = new URL(this.url);
			HttpURLConnection httpConn = (HttpURLConnection) url.openConnection();
			httpConn.setRequestMethod("GET");
			httpConn.setRequestProperty("Connection", "Keep-Alive");// 维持长连接
			httpConn.setConnectTimeout(5 * 60 * 1000);
			httpConn.setAllowUserInteraction(true);
			httpConn.setRequestProperty("Range", "bytes=" + getStartPos() + "-" + getEndPos());
			// getResponseCode already sends the request, before getInputStream reads the body.
			Log.d("mydebug", "readding....6           " + httpConn.getResponseCode());
			Log.d("mydebug", "readding....8           " + this.startPos
					+ "````````````````````````" + this.endPos);
			Log.d("mydebug", "hello world");
			Log.d("mydebug", "start ------>" + this.startPos + "  " + "endPos"
					+ this.endPos);
			Log.d("mydebug", "readding....7");
			is = new BufferedInputStream(httpConn.getInputStream(), BUFFER_SIZE);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return is;
	}

	/**
	 * 单元测试
	 * 
	 * @param args
	 * @throws Exception
	 */
	public static void main(String[] args) throws Exception {
		// The positions are still 0 here, so getInputStreamByPos returns null without connecting.
		DownloadFile load = new DownloadFile();
		load.setUrl("http://www.baidu.com/index.html");
		load.getInputStreamByPos();
	}
}

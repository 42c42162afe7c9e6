/*
 * Keeps a frame's buffer, its size and length, and its due time together. Only the due time can
 * change after construction.
 */
package vstc.TOSG.bean.results;

/**
 * 一帧待显示的视频 (YUV) 及其播放时间
 */
public class RenderBean {
	private byte[] paramArrayOfByte;
	private int width;
	private int height;
	private int len;
	private long refreshTime;

	public RenderBean(byte[] paramArrayOfByte, int width, int height, int len, long refreshTime) {
		// Stores the caller's array reference, so later writes to that array change what this
		// frame holds.
		this.paramArrayOfByte = paramArrayOfByte;
		this.width = width;
		this.height = height;
		this.len = len;
		this.refreshTime = refreshTime;
	}

	public byte[] getParamArrayOfByte() {
		return paramArrayOfByte;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	public int getLen() {
		return len;
	}

	public long getRefreshTime() {
		return refreshTime;
	}

	public void setRefreshTime(long refreshTime) {
		this.refreshTime = refreshTime;
	}
}

/**
 * Stand-in for the vendor's OpenGL video display library (com.opgl.decode): a queue of YUV420 frames
 * handed to the renderer at a steady frame rate.
 */
package com.opgl.decode;

import java.util.concurrent.LinkedBlockingDeque;

public class VideoFramePool extends Thread {
	private static final int MAX_FRAMES = 30;

	private final GLFrameSurface surface;
	private final GLFrameRenderer renderer;
	private final LinkedBlockingDeque<Frame> frames = new LinkedBlockingDeque<>();
	private volatile int frameRate = 15;
	private volatile boolean running = true;

	private static class Frame {
		final byte[] yuv;
		final int ySize;

		Frame(byte[] yuv, int ySize) {
			this.yuv = yuv;
			this.ySize = ySize;
		}
	}

	public VideoFramePool(GLFrameSurface surface, GLFrameRenderer renderer) {
		super("VideoFramePool");
		setDaemon(true);
		this.surface = surface;
		this.renderer = renderer;
	}

	public void setFrameRate(int fps) {
		frameRate = fps;
	}

	/** Queues a copy of a YUV420 frame whose Y plane is ySize bytes; the oldest is dropped when full. */
	public void pushBytes(byte[] yuv, int ySize) {
		byte[] copy = new byte[ySize * 3 / 2];
		System.arraycopy(yuv, 0, copy, 0, copy.length);
		if (frames.size() >= MAX_FRAMES) {
			frames.pollFirst();
		}
		frames.offerLast(new Frame(copy, ySize));
	}

	public int getFramePoolSize() {
		return frames.size();
	}

	public void clearBuffer() {
		frames.clear();
	}

	public void exit() {
		running = false;
		interrupt();
	}

	@Override
	public void run() {
		while (running) {
			Frame f = frames.pollFirst();
			if (f != null) {
				renderer.update(f.yuv, f.ySize);
				surface.requestRender();
			}
			try {
				Thread.sleep(1000 / Math.max(1, frameRate));
			} catch (InterruptedException e) {
				return;
			}
		}
	}
}

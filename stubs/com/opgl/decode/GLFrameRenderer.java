/**
 * Stand-in for the vendor's OpenGL video display library (com.opgl.decode): draws YUV420 (I420) frames
 * with OpenGL ES 2, with pinch zoom and panning of the zoomed picture.
 */
package com.opgl.decode;

import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.os.Handler;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class GLFrameRenderer implements GLSurfaceView.Renderer {
	private static final float MAX_SCALE = 4f;
	private static final String VERTEX = "attribute vec4 pos; attribute vec2 tex; varying vec2 uv;"
			+ " uniform vec2 scale; uniform vec2 offset;"
			+ " void main() { gl_Position = vec4(pos.xy * scale + offset, 0.0, 1.0); uv = tex; }";
	private static final String FRAGMENT = "precision mediump float; varying vec2 uv;"
			+ " uniform sampler2D ty; uniform sampler2D tu; uniform sampler2D tv;"
			+ " void main() { float y = texture2D(ty, uv).r; float u = texture2D(tu, uv).r - 0.5;"
			+ " float v = texture2D(tv, uv).r - 0.5;"
			+ " gl_FragColor = vec4(y + 1.402 * v, y - 0.344 * u - 0.714 * v, y + 1.772 * u, 1.0); }";

	private final GLSurfaceView surface;
	private final GLFrameSurfaceListener listener;
	private Handler moveHandler;

	private int frameWidth;
	private int frameHeight;
	private int viewWidth;
	private int viewHeight;
	private int surfaceWidth;
	private int surfaceHeight;
	private ByteBuffer y;
	private ByteBuffer u;
	private ByteBuffer v;
	private boolean hasFrame;
	private boolean started;

	private float scale = 1f;
	private float offsetX;
	private float offsetY;
	private boolean atEdge;

	private int program;
	private final int[] textures = new int[3];
	private FloatBuffer vertices;

	public GLFrameRenderer(GLSurfaceView surface) {
		this(surface, null);
	}

	public GLFrameRenderer(GLSurfaceView surface, GLFrameSurfaceListener listener) {
		this.surface = surface;
		this.listener = listener;
	}

	public void setMoveHandler(Handler handler) {
		moveHandler = handler;
	}

	/** Size the picture is fitted to, keeping its aspect ratio. */
	public synchronized void setViewSize(int width, int height) {
		viewWidth = width;
		viewHeight = height;
	}

	/** Size of the frames to come. */
	public synchronized void update(int width, int height) {
		if (width == frameWidth && height == frameHeight) {
			return;
		}
		frameWidth = width;
		frameHeight = height;
		int size = width * height;
		y = ByteBuffer.allocateDirect(size);
		u = ByteBuffer.allocateDirect(size / 4);
		v = ByteBuffer.allocateDirect(size / 4);
		hasFrame = false;
	}

	/** A YUV420 frame whose Y plane is ySize bytes (U and V planes follow). */
	public synchronized void update(byte[] yuv, int ySize) {
		if (y == null || ySize != frameWidth * frameHeight) {
			return;
		}
		y.clear();
		u.clear();
		v.clear();
		y.put(yuv, 0, ySize).position(0);
		u.put(yuv, ySize, ySize / 4).position(0);
		v.put(yuv, ySize + ySize / 4, ySize / 4).position(0);
		hasFrame = true;
		surface.requestRender();
	}

	/** Multiplies the zoom by factor (pinch), between 1 and 4 times. */
	public synchronized void setScaleOffset(float factor) {
		scale = Math.max(1f, Math.min(MAX_SCALE, scale * factor));
		offsetX = clampOffset(offsetX);
		offsetY = clampOffset(offsetY);
	}

	public synchronized boolean getZoom() {
		return scale > 1f;
	}

	/** Whether the last move of the zoomed picture stopped at its edge. */
	public synchronized boolean getOffset() {
		return atEdge;
	}

	/** Moves the zoomed picture by distance pixels: 1 right, 2 left, 3 down, 4 up. */
	public synchronized void screenMove(int distance, int direction) {
		float dx = surfaceWidth > 0 ? 2f * distance / surfaceWidth : 0f;
		float dy = surfaceHeight > 0 ? 2f * distance / surfaceHeight : 0f;
		float x = offsetX;
		float ny = offsetY;
		switch (direction) {
		case 1:
			x -= dx;
			break;
		case 2:
			x += dx;
			break;
		case 3:
			ny += dy;
			break;
		case 4:
			ny -= dy;
			break;
		}
		offsetX = clampOffset(x);
		offsetY = clampOffset(ny);
		atEdge = offsetX != x || offsetY != ny;
		if (atEdge && moveHandler != null) {
			moveHandler.sendEmptyMessage(direction);
		}
	}

	private float clampOffset(float o) {
		float max = scale - 1f;
		return Math.max(-max, Math.min(max, o));
	}

	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		program = GLES20.glCreateProgram();
		GLES20.glAttachShader(program, shader(GLES20.GL_VERTEX_SHADER, VERTEX));
		GLES20.glAttachShader(program, shader(GLES20.GL_FRAGMENT_SHADER, FRAGMENT));
		GLES20.glLinkProgram(program);
		GLES20.glGenTextures(3, textures, 0);
		for (int t : textures) {
			GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, t);
			GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
			GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
			GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
			GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
		}
		float[] quad = {-1, -1, 0, 1, 1, -1, 1, 1, -1, 1, 0, 0, 1, 1, 1, 0};
		vertices = ByteBuffer.allocateDirect(quad.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
		vertices.put(quad).position(0);
	}

	@Override
	public synchronized void onSurfaceChanged(GL10 gl, int width, int height) {
		surfaceWidth = width;
		surfaceHeight = height;
		GLES20.glViewport(0, 0, width, height);
	}

	@Override
	public void onDrawFrame(GL10 gl) {
		GLES20.glClearColor(0f, 0f, 0f, 1f);
		GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
		boolean first;
		synchronized (this) {
			if (!hasFrame) {
				return;
			}
			GLES20.glUseProgram(program);
			upload(0, y, frameWidth, frameHeight, "ty");
			upload(1, u, frameWidth / 2, frameHeight / 2, "tu");
			upload(2, v, frameWidth / 2, frameHeight / 2, "tv");
			float sx = scale;
			float sy = scale;
			if (viewWidth > 0 && viewHeight > 0 && surfaceWidth > 0 && surfaceHeight > 0) {
				float picture = (float) viewWidth / viewHeight;
				float screen = (float) surfaceWidth / surfaceHeight;
				if (picture > screen) {
					sy *= screen / picture;
				} else {
					sx *= picture / screen;
				}
			}
			GLES20.glUniform2f(GLES20.glGetUniformLocation(program, "scale"), sx, sy);
			GLES20.glUniform2f(GLES20.glGetUniformLocation(program, "offset"), offsetX, offsetY);
			first = !started;
			started = true;
		}
		int pos = GLES20.glGetAttribLocation(program, "pos");
		int tex = GLES20.glGetAttribLocation(program, "tex");
		vertices.position(0);
		GLES20.glVertexAttribPointer(pos, 2, GLES20.GL_FLOAT, false, 16, vertices);
		GLES20.glEnableVertexAttribArray(pos);
		vertices.position(2);
		GLES20.glVertexAttribPointer(tex, 2, GLES20.GL_FLOAT, false, 16, vertices);
		GLES20.glEnableVertexAttribArray(tex);
		GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
		if (first && listener != null) {
			listener.onPlayStart();
		}
	}

	private void upload(int unit, ByteBuffer plane, int width, int height, String sampler) {
		GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + unit);
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textures[unit]);
		GLES20.glPixelStorei(GLES20.GL_UNPACK_ALIGNMENT, 1);
		GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_LUMINANCE, width, height, 0, GLES20.GL_LUMINANCE,
				GLES20.GL_UNSIGNED_BYTE, plane);
		GLES20.glUniform1i(GLES20.glGetUniformLocation(program, sampler), unit);
	}

	private static int shader(int type, String source) {
		int s = GLES20.glCreateShader(type);
		GLES20.glShaderSource(s, source);
		GLES20.glCompileShader(s);
		return s;
	}
}

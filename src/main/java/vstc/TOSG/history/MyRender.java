/*
 * Keeps the latest I420 frame in three direct buffers and draws it with an OpenGL ES 2 program
 * that converts YUV to RGB per pixel. writeSample, called from any thread, copies the planes under
 * the object lock and requests a redraw. When a new frame is pending, onDrawFrame on the GL thread
 * uploads it as three luminance textures. It then draws one quad scaled to keep the frame's aspect
 * ratio, leaving black bars. onSurfaceCreated builds the program, textures and quad before any
 * draw.
 */
package vstc.TOSG.history;

import android.opengl.GLES20;
import android.opengl.GLSurfaceView;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Draws decoded YUV420 (I420) video frames on a GLSurfaceView with OpenGL ES 2, fitted into the view with their
 * aspect ratio kept.
 */
public class MyRender implements GLSurfaceView.Renderer {
	/**
	 * uScale shrinks the full-view quad along one axis to letterbox or pillarbox the picture.
	 */
	private static final String VERTEX = "attribute vec2 aPos; attribute vec2 aUV; uniform vec2 uScale; varying vec2 vUV;"
			+ " void main() { gl_Position = vec4(aPos * uScale, 0.0, 1.0); vUV = aUV; }";
	private static final String FRAGMENT = "precision mediump float; varying vec2 vUV;"
			+ " uniform sampler2D ty; uniform sampler2D tu; uniform sampler2D tv;"
			+ " void main() { float y = texture2D(ty, vUV).r; float u = texture2D(tu, vUV).r - 0.5;"
			+ " float v = texture2D(tv, vUV).r - 0.5;"
			+ " gl_FragColor = vec4(y + 1.402 * v, y - 0.344 * u - 0.714 * v, y + 1.772 * u, 1.0); }";
	/**
	 * Four strip vertices of x, y, u, v; v is 0 at the top so the frame's first row shows at the
	 * top.
	 */
	private static final float[] QUAD = {-1f, -1f, 0f, 1f, 1f, -1f, 1f, 1f, -1f, 1f, 0f, 0f, 1f, 1f, 1f, 0f};

	private final GLSurfaceView surface;
	private int frameWidth;
	private int frameHeight;
	private ByteBuffer y;
	private ByteBuffer u;
	private ByteBuffer v;
	private boolean newFrame;
	private boolean hasFrame;
	private int viewWidth;
	private int viewHeight;

	private int program;
	private final int[] textures = new int[3];
	private FloatBuffer quad;

	public MyRender(GLSurfaceView surface) {
		this.surface = surface;
		// An ES 2 context has to be requested before the surface gets its renderer, as
		// FourPlayFragment does right after constructing this.
		surface.setEGLContextClientVersion(2);
	}

	/** A decoded I420 frame of width x height. */
	public void writeSample(byte[] yuv, int width, int height) {
		int size = width * height;
		// A 640x480 frame needs 460800 bytes: 307200 for Y plus 76800 each for U and V.
		if (yuv == null || width <= 0 || height <= 0 || yuv.length < size * 3 / 2) {
			return;
		}
		synchronized (this) {
			// Buffers are reallocated only on a size change; the same size just overwrites them.
			if (width != frameWidth || height != frameHeight) {
				frameWidth = width;
				frameHeight = height;
				y = ByteBuffer.allocateDirect(size);
				u = ByteBuffer.allocateDirect(size / 4);
				v = ByteBuffer.allocateDirect(size / 4);
			}
			y.clear();
			u.clear();
			v.clear();
			// Planes follow one another: Y at 0, U at size, V at size + size/4; each is rewound
			// for glTexImage2D.
			y.put(yuv, 0, size).position(0);
			u.put(yuv, size, size / 4).position(0);
			v.put(yuv, size + size / 4, size / 4).position(0);
			newFrame = true;
		}
		surface.requestRender();
	}

	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		program = GLES20.glCreateProgram();
		GLES20.glAttachShader(program, shader(GLES20.GL_VERTEX_SHADER, VERTEX));
		GLES20.glAttachShader(program, shader(GLES20.GL_FRAGMENT_SHADER, FRAGMENT));
		GLES20.glLinkProgram(program);
		GLES20.glGenTextures(3, textures, 0);
		for (int texture : textures) {
			GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture);
			GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
			GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
			GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
			GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
		}
		quad = ByteBuffer.allocateDirect(QUAD.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
		quad.put(QUAD).position(0);
		synchronized (this) {
			// A recreated context has lost the textures, so a frame already shown is uploaded
			// again from the buffers.
			newFrame = newFrame || hasFrame;
			hasFrame = false;
		}
	}

	private static int shader(int type, String source) {
		int shader = GLES20.glCreateShader(type);
		GLES20.glShaderSource(shader, source);
		GLES20.glCompileShader(shader);
		return shader;
	}

	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height) {
		viewWidth = width;
		viewHeight = height;
		// The viewport always covers the whole surface; the aspect ratio is kept by uScale in the
		// vertex shader instead.
		GLES20.glViewport(0, 0, width, height);
	}

	@Override
	public void onDrawFrame(GL10 gl) {
		GLES20.glClearColor(0f, 0f, 0f, 1f);
		GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
		float scaleX;
		float scaleY;
		synchronized (this) {
			if (newFrame) {
				// Done under the lock so writeSample cannot rewrite a buffer during upload; chroma
				// textures are half size each way.
				upload(0, y, frameWidth, frameHeight);
				upload(1, u, frameWidth / 2, frameHeight / 2);
				upload(2, v, frameWidth / 2, frameHeight / 2);
				newFrame = false;
				hasFrame = true;
			}
			// Nothing is drawn before the first frame or a known view size; this also keeps
			// viewRatio from dividing by zero.
			if (!hasFrame || viewWidth == 0 || viewHeight == 0) {
				return;
			}
			// A 1280x720 frame (1.78) in a 1080x1080 view (1.0) gives scaleX 1 and scaleY 0.5625,
			// with bars above and below. A 4:3 frame in a 16:9 view gives scaleX 0.75 and bars at
			// the sides.
			float frameRatio = (float) frameWidth / frameHeight;
			float viewRatio = (float) viewWidth / viewHeight;
			scaleX = frameRatio < viewRatio ? frameRatio / viewRatio : 1f;
			scaleY = frameRatio < viewRatio ? 1f : viewRatio / frameRatio;
		}
		GLES20.glUseProgram(program);
		for (int i = 0; i < 3; i++) {
			GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + i);
			GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textures[i]);
			GLES20.glUniform1i(GLES20.glGetUniformLocation(program, i == 0 ? "ty" : i == 1 ? "tu" : "tv"), i);
		}
		// Uniform and attribute locations are looked up on every draw rather than stored.
		GLES20.glUniform2f(GLES20.glGetUniformLocation(program, "uScale"), scaleX, scaleY);
		int aPos = GLES20.glGetAttribLocation(program, "aPos");
		int aUV = GLES20.glGetAttribLocation(program, "aUV");
		// Both attributes share the interleaved buffer with a 16-byte stride: position from float
		// 0, texture coordinate from float 2.
		quad.position(0);
		GLES20.glVertexAttribPointer(aPos, 2, GLES20.GL_FLOAT, false, 16, quad);
		GLES20.glEnableVertexAttribArray(aPos);
		quad.position(2);
		GLES20.glVertexAttribPointer(aUV, 2, GLES20.GL_FLOAT, false, 16, quad);
		GLES20.glEnableVertexAttribArray(aUV);
		GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
	}

	/**
	 * Replaces the whole texture with the plane; unpack alignment 1 allows rows of any byte width.
	 */
	private void upload(int index, ByteBuffer plane, int width, int height) {
		GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + index);
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textures[index]);
		GLES20.glPixelStorei(GLES20.GL_UNPACK_ALIGNMENT, 1);
		GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_LUMINANCE, width, height, 0, GLES20.GL_LUMINANCE,
				GLES20.GL_UNSIGNED_BYTE, plane);
	}
}

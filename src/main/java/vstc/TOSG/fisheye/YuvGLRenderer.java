/*
 * Holds the most recent I420 frame in three direct buffers and draws it with an OpenGL ES 2
 * program that converts YUV to RGB per pixel. update may run on any thread: under the object lock
 * it copies the planes, sets newFrame and then requests a redraw. onDrawFrame runs on the GL
 * thread and uploads the planes as three luminance textures only when newFrame is set. It then
 * binds those textures and the shared quad, and hands over to the subclass's drawViews, which
 * calls drawView once per viewport. onSurfaceCreated must run before any draw, since it builds the
 * program, textures and quad.
 */
package vstc.TOSG.fisheye;

import android.opengl.GLES20;
import android.opengl.GLSurfaceView;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Common part of the fisheye renderers: keeps the latest YUV420 (I420) frame and draws it with OpenGL ES 2 into
 * viewports, either as the flat fisheye picture (zoomed around a centre) or unwrapped into a panorama strip.
 */
abstract class YuvGLRenderer implements GLSurfaceView.Renderer {
	/**
	 * Values for uMode; the fragment shader treats 0 as flat and any other value as panorama.
	 */
	static final int MODE_FLAT = 0;
	static final int MODE_PANORAMA = 1;

	/**
	 * Passes the quad's clip-space corners through unchanged and hands each corner's texture
	 * coordinate on to the fragment stage.
	 */
	private static final String VERTEX = "attribute vec2 aPos; attribute vec2 aUV; varying vec2 vUV;"
			+ " void main() { gl_Position = vec4(aPos, 0.0, 1.0); vUV = aUV; }";
	/**
	 * Picks a point uv in the fisheye picture for each pixel. Flat mode zooms around uCenter: at
	 * zoom 2 and centre (0.5, 0.5), vUV 0..1 maps to 0.25..0.75. Panorama mode turns vUV.x into an
	 * angle, from pan - span/2 to pan + span/2 turns at zoom 1, times 2π. It turns vUV.y into a
	 * radius from the circle centre, 0.5 at the top edge when uRimTop is 1, plus uCenter.y. Points
	 * outside 0..1 are black.
	 */
	private static final String FRAGMENT = "precision mediump float; varying vec2 vUV;"
			+ " uniform sampler2D ty; uniform sampler2D tu; uniform sampler2D tv;"
			+ " uniform int uMode; uniform float uZoom; uniform vec2 uCenter; uniform float uPan; uniform float uSpan;"
			+ " uniform float uRimTop;"
			+ " void main() {"
			+ "  vec2 uv;"
			+ "  if (uMode == 0) { uv = uCenter + (vUV - 0.5) / uZoom; }"
			+ "  else { float a = (uPan + (vUV.x - 0.5) * uSpan / uZoom) * 6.2831853;"
			+ "   float r = 0.5 * mix(vUV.y, 1.0 - vUV.y, uRimTop) / uZoom + uCenter.y;"
			+ "   uv = vec2(0.5) + r * vec2(cos(a), sin(a)); }"
			+ "  if (uv.x < 0.0 || uv.x > 1.0 || uv.y < 0.0 || uv.y > 1.0) { gl_FragColor = vec4(0.0, 0.0, 0.0, 1.0); }"
			+ "  else { float y = texture2D(ty, uv).r; float u = texture2D(tu, uv).r - 0.5; float v = texture2D(tv, uv).r - 0.5;"
			+ "   gl_FragColor = vec4(y + 1.402 * v, y - 0.344 * u - 0.714 * v, y + 1.772 * u, 1.0); }"
			+ " }";
	/**
	 * Triangle strip of four vertices, each x, y then u, v (16 bytes per vertex); v is 0 at the
	 * top so the frame's first row appears at the top.
	 */
	private static final float[] QUAD = {-1f, -1f, 0f, 1f, 1f, -1f, 1f, 1f, -1f, 1f, 0f, 0f, 1f, 1f, 1f, 0f};

	final GLSurfaceView surface;
	private int frameWidth;
	private int frameHeight;
	/**
	 * The Y plane (width*height bytes) and the U and V planes (a quarter of that each),
	 * reallocated only when the frame size changes and touched only under the lock.
	 */
	private ByteBuffer y;
	private ByteBuffer u;
	private ByteBuffer v;
	/**
	 * newFrame means the buffers hold data not yet uploaded; hasFrame means the textures hold a
	 * drawable frame.
	 */
	private boolean newFrame;
	private boolean hasFrame;
	int viewWidth;
	int viewHeight;

	/**
	 * GL handles created in onSurfaceCreated, usable only on the GL thread with the current
	 * context.
	 */
	private int program;
	private final int[] textures = new int[3];
	private FloatBuffer quad;
	/**
	 * Locations looked up once after linking and reused by onDrawFrame and drawView.
	 */
	private int aPos;
	private int aUV;
	private int uMode;
	private int uZoom;
	private int uCenter;
	private int uPan;
	private int uSpan;
	private int uRimTop;
	/** Panorama: the rim of the fisheye circle is at the top (ceiling mount) or at the bottom. */
	boolean rimAtTop = true;

	YuvGLRenderer(GLSurfaceView surface) {
		this.surface = surface;
	}

	/** A decoded I420 frame of width x height. */
	public void update(byte[] yuv, int width, int height, int len) {
		int size = width * height;
		// A 640x480 frame needs 460800 bytes: 307200 for Y plus 76800 each for U and V.
		if (yuv == null || width <= 0 || height <= 0 || yuv.length < size * 3 / 2) {
			return;
		}
		synchronized (this) {
			// The same size reuses the buffers, so each frame only overwrites them.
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
			// Planes follow one another: Y at 0, U at size, V at size + size/4; each buffer is
			// rewound so glTexImage2D reads from its start.
			y.put(yuv, 0, size).position(0);
			u.put(yuv, size, size / 4).position(0);
			v.put(yuv, size + size / 4, size / 4).position(0);
			// Frames that arrive faster than drawing overwrite each other; only the latest gets
			// uploaded.
			newFrame = true;
		}
		surface.requestRender();
	}

	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		// Runs again whenever the EGL context is recreated, so every GL object is built anew here.
		program = GLES20.glCreateProgram();
		GLES20.glAttachShader(program, shader(GLES20.GL_VERTEX_SHADER, VERTEX));
		GLES20.glAttachShader(program, shader(GLES20.GL_FRAGMENT_SHADER, FRAGMENT));
		GLES20.glLinkProgram(program);
		aPos = GLES20.glGetAttribLocation(program, "aPos");
		aUV = GLES20.glGetAttribLocation(program, "aUV");
		uMode = GLES20.glGetUniformLocation(program, "uMode");
		uZoom = GLES20.glGetUniformLocation(program, "uZoom");
		uCenter = GLES20.glGetUniformLocation(program, "uCenter");
		uPan = GLES20.glGetUniformLocation(program, "uPan");
		uSpan = GLES20.glGetUniformLocation(program, "uSpan");
		uRimTop = GLES20.glGetUniformLocation(program, "uRimTop");
		// One texture per plane; linear filtering smooths zooming, and clamping stops border
		// samples from wrapping to the opposite edge.
		GLES20.glGenTextures(3, textures, 0);
		for (int texture : textures) {
			GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture);
			GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
			GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
			GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
			GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
		}
		// A direct buffer in native byte order, because glVertexAttribPointer reads this client
		// memory as it is.
		quad = ByteBuffer.allocateDirect(QUAD.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
		quad.put(QUAD).position(0);
		// A new context has lost the old textures, so a frame already shown is marked for upload
		// again from the buffers.
		synchronized (this) {
			newFrame = hasFrame || newFrame;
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
		// Only records the size; onDrawFrame resets the full viewport before clearing, because
		// drawView leaves smaller ones set.
		viewWidth = width;
		viewHeight = height;
	}

	@Override
	public void onDrawFrame(GL10 gl) {
		GLES20.glViewport(0, 0, viewWidth, viewHeight);
		GLES20.glClearColor(0f, 0f, 0f, 1f);
		GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
		synchronized (this) {
			// Uploading under the lock keeps update from rewriting a buffer mid-upload; chroma is
			// half size each way, so 640x480 gives 320x240.
			if (newFrame) {
				upload(0, y, frameWidth, frameHeight);
				upload(1, u, frameWidth / 2, frameHeight / 2);
				upload(2, v, frameWidth / 2, frameHeight / 2);
				newFrame = false;
				hasFrame = true;
			}
			// Before the first frame only the black clear is shown.
			if (!hasFrame) {
				return;
			}
		}
		GLES20.glUseProgram(program);
		for (int i = 0; i < 3; i++) {
			GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + i);
			GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textures[i]);
			// Sampler ty reads unit 0, tu unit 1 and tv unit 2, the same indexes upload uses.
			GLES20.glUniform1i(GLES20.glGetUniformLocation(program, i == 0 ? "ty" : i == 1 ? "tu" : "tv"), i);
		}
		// Both attributes read one interleaved buffer with a 16-byte stride: position from float
		// 0, texture coordinate from float 2.
		quad.position(0);
		GLES20.glVertexAttribPointer(aPos, 2, GLES20.GL_FLOAT, false, 16, quad);
		GLES20.glEnableVertexAttribArray(aPos);
		quad.position(2);
		GLES20.glVertexAttribPointer(aUV, 2, GLES20.GL_FLOAT, false, 16, quad);
		GLES20.glEnableVertexAttribArray(aUV);
		// Program, textures and attributes stay bound across all of the subclass's drawView calls.
		drawViews();
	}

	/**
	 * Replaces the whole texture; unpack alignment 1 lets rows of any byte width, such as an odd
	 * chroma width, be read without padding.
	 */
	private void upload(int index, ByteBuffer plane, int width, int height) {
		GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + index);
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textures[index]);
		GLES20.glPixelStorei(GLES20.GL_UNPACK_ALIGNMENT, 1);
		GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_LUMINANCE, width, height, 0, GLES20.GL_LUMINANCE,
				GLES20.GL_UNSIGNED_BYTE, plane);
	}

	/** Draws the views of the current state with drawView. Runs on the GL thread. */
	abstract void drawViews();

	/**
	 * Draws the frame into a viewport (GL coordinates, origin bottom left).
	 *
	 * @param mode    MODE_FLAT: the picture zoomed zoom times around (centerX, centerY), 0..1 texture coordinates;
	 *                MODE_PANORAMA: the fisheye circle unwrapped, pan (turns) at the middle, span turns wide,
	 *                centerY moving the strip outwards on the circle
	 */
	void drawView(int x, int y, int width, int height, int mode, float zoom, float centerX, float centerY, float pan,
			float span) {
		GLES20.glViewport(x, y, width, height);
		GLES20.glUniform1i(uMode, mode);
		// Holding zoom at 0.1 or more keeps the shader's divisions by uZoom away from zero and
		// negative values.
		GLES20.glUniform1f(uZoom, Math.max(0.1f, zoom));
		GLES20.glUniform2f(uCenter, centerX, centerY);
		GLES20.glUniform1f(uPan, pan);
		GLES20.glUniform1f(uSpan, span);
		// Sent as 1 or 0 because the shader blends the two radius directions with mix.
		GLES20.glUniform1f(uRimTop, rimAtTop ? 1f : 0f);
		GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
	}
}

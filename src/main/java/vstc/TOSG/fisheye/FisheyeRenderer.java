package vstc.TOSG.fisheye;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Looper;

/**
 * Renderer of the 360° panoramic (VR) camera. In the immersive view (get180Open() == 0) it shows a part of the
 * fisheye circle unwrapped, turned by the cruise and the view angles and zoomed by the scale; in the open view
 * (get180Open() == 1) it shows the whole fisheye picture.
 */
public class FisheyeRenderer extends YuvGLRenderer {
	/** Degrees the cruise turns per second. */
	private static final float CRUISE_DEGREES_PER_SECOND = 12f;
	private static final long CRUISE_DELAY_MS = 2000;
	/** Part of the circle (turns) the immersive view shows at scale 1. */
	private static final float VIEW_SPAN = 0.25f;

	public float scaleInitX = 1f;
	public float scaleInitY = 1f;
	public float miniScaleX = 1f;

	private final Handler handler = new Handler(Looper.getMainLooper());
	private float scaleX = 1f;
	private float scaleY = 1f;
	private float angleX;
	private float angleY;
	private int open180;
	/** Direction the immersive view looks to, in degrees. */
	private float heading;
	private boolean cruising;
	private long lastDrawTime;
	private boolean animatingX;
	private boolean animatingY;
	private float targetAngleX;
	private float targetAngleY;

	private final Runnable startCruise = new Runnable() {
		@Override
		public void run() {
			StartCruise();
		}
	};

	/** @param mountType 1: mounted on the ceiling (the rim of the picture is the horizon, drawn at the top) */
	public FisheyeRenderer(Context context, GLSurfaceView surface, int mountType) {
		super(surface);
		rimAtTop = mountType == 1;
	}

	public synchronized float getScaleX() {
		return scaleX;
	}

	public synchronized void setScaleX(float scaleX) {
		this.scaleX = scaleX;
		surface.requestRender();
	}

	public synchronized float getScaleY() {
		return scaleY;
	}

	public synchronized void setScaleY(float scaleY) {
		this.scaleY = scaleY;
		surface.requestRender();
	}

	public synchronized float getAngleX() {
		return angleX;
	}

	public synchronized void setAngleX(float angleX) {
		this.angleX = angleX;
		animatingX = false;
		surface.requestRender();
	}

	public synchronized float getAngleY() {
		return angleY;
	}

	public synchronized void setAngleY(float angleY) {
		this.angleY = angleY;
		animatingY = false;
		surface.requestRender();
	}

	/** Moves the view to these angles (dragging). */
	public synchronized void MoveAngle(float angleX, float angleY) {
		this.angleX = angleX;
		this.angleY = angleY;
		animatingX = false;
		animatingY = false;
		surface.requestRender();
	}

	/** How far (degrees) the view may be moved off its centre at the current zoom. */
	public synchronized float GetMaxBase() {
		return 1.5f * scaleX * scaleX;
	}

	/** Lets the view glide back to targetX (if moveX) and targetY (if moveY). */
	public synchronized void setAngleIng(float targetX, boolean moveX, float targetY, boolean moveY) {
		if (moveX) {
			targetAngleX = targetX;
			animatingX = true;
		}
		if (moveY) {
			targetAngleY = targetY;
			animatingY = true;
		}
		surface.requestRender();
	}

	/** After a zoom step: keeps the view inside the range allowed at the new zoom. */
	public synchronized void wheelEvent(float delta) {
		float base = GetMaxBase();
		angleX = Math.max(-base, Math.min(base, angleX));
		angleY = Math.max(-base, Math.min(base, angleY));
		surface.requestRender();
	}

	/** 0: immersive view, 1: the whole picture. */
	public synchronized int get180Open() {
		return open180;
	}

	public synchronized void set180Open(int open) {
		open180 = open;
	}

	/** Applies get180Open(): back to the initial zoom and centre; the open view stops the cruise. */
	public void Open180() {
		synchronized (this) {
			scaleX = scaleInitX;
			scaleY = scaleInitY;
			angleX = 0;
			angleY = 0;
			animatingX = false;
			animatingY = false;
		}
		if (get180Open() == 1) {
			StopCruise();
		}
		surface.requestRender();
	}

	/** Switches to the immersive (0) or open (1) view. */
	public void Open180ing(int open) {
		set180Open(open);
		Open180();
	}

	public void StartCruise() {
		handler.removeCallbacks(startCruise);
		synchronized (this) {
			cruising = true;
			lastDrawTime = 0;
		}
		surface.requestRender();
	}

	public void StopCruise() {
		handler.removeCallbacks(startCruise);
		synchronized (this) {
			cruising = false;
		}
	}

	/** Starts the cruise in a moment (after switching to the immersive view). */
	public void DelayedCruise() {
		handler.removeCallbacks(startCruise);
		handler.postDelayed(startCruise, CRUISE_DELAY_MS);
	}

	@Override
	void drawViews() {
		float zoom;
		float pan;
		float tilt;
		boolean open;
		synchronized (this) {
			long now = System.currentTimeMillis();
			if (cruising && open180 == 0 && lastDrawTime != 0) {
				heading = (heading + CRUISE_DEGREES_PER_SECOND * (now - lastDrawTime) / 1000f) % 360f;
			}
			lastDrawTime = now;
			if (animatingX) {
				angleX += (targetAngleX - angleX) * 0.3f;
				animatingX = Math.abs(targetAngleX - angleX) > 0.1f;
			}
			if (animatingY) {
				angleY += (targetAngleY - angleY) * 0.3f;
				animatingY = Math.abs(targetAngleY - angleY) > 0.1f;
			}
			open = open180 == 1;
			zoom = scaleX;
			pan = (heading + angleX) / 360f;
			tilt = angleY / 360f;
		}
		if (open) {
			drawView(0, 0, viewWidth, viewHeight, MODE_FLAT, Math.min(1f, zoom), 0.5f, 0.5f, 0f, 0f);
		} else {
			drawView(0, 0, viewWidth, viewHeight, MODE_PANORAMA, zoom, 0.5f, tilt, pan, VIEW_SPAN);
		}
		if (isMoving()) {
			surface.requestRender();
		}
	}

	private synchronized boolean isMoving() {
		return (cruising && open180 == 0) || animatingX || animatingY;
	}
}

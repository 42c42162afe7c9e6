package vstc.TOSG.fisheye;

import android.opengl.GLSurfaceView;

/**
 * Renderer of the C61S fisheye camera. Draw view type 0 shows one view: the whole fisheye picture, or, expanded,
 * a zoomed part that can be dragged and cruised across. Type 4 shows four zoomed parts side by side; a draw
 * position (0..3, reading order) shows one of them on the whole view.
 */
public class FisheyeC61SRenderer extends YuvGLRenderer {
	private static final float MIN_ZOOM = 1f;
	private static final float MAX_ZOOM = 4f;
	private static final float DEFAULT_EXPAND_ZOOM = 2f;
	/** Share of the picture width the cruise moves per second. */
	private static final float CRUISE_SPEED = 0.05f;

	private int drawViewType;
	private int drawPosition = -1;
	private boolean expandView;
	private float expandZoom = DEFAULT_EXPAND_ZOOM;
	/** Zoom shown now; moves towards the target zoom while an expand/collapse is in progress. */
	private float shownZoom = MIN_ZOOM;
	private float centerX = 0.5f;
	private float centerY = 0.5f;
	/**
	 * Picture-space centres (0..1) of the four zoomed views, starting one per quadrant.
	 */
	private final float[][] partCenters = {{0.3f, 0.3f}, {0.7f, 0.3f}, {0.3f, 0.7f}, {0.7f, 0.7f}};
	private boolean cruising;
	private float cruiseDirection = 1f;
	private long lastDrawTime;

	public FisheyeC61SRenderer(GLSurfaceView surface) {
		super(surface);
	}

	/** 0: one view, 4: four views. */
	public synchronized int getDrawViewType() {
		return drawViewType;
	}

	public synchronized void SetDrawViewType(int type) {
		drawViewType = type;
		// A new view type always returns to showing all parts.
		drawPosition = -1;
		surface.requestRender();
	}

	/** The one of the four views shown on the whole view, or -1 for all four. */
	public synchronized int GetDrawPosition() {
		return drawPosition;
	}

	public synchronized void SetDrawPosition(int position) {
		// Anything outside 0..3 becomes -1.
		drawPosition = position >= 0 && position < 4 ? position : -1;
		surface.requestRender();
	}

	/** Which of the four views (0..3) the point (x, y) of a width x height view is in; -1 outside. */
	public synchronized int HitPointLocation(int width, int height, int x, int y) {
		if (width <= 0 || height <= 0 || x < 0 || y < 0 || x >= width || y >= height) {
			return -1;
		}
		if (drawViewType == 4 && drawPosition != -1) {
			return drawPosition;
		}
		// E.g. a 200x100 view, point (150, 80): (160/100)*2 + 300/200 = 2 + 1 = 3.
		return (y * 2 / height) * 2 + x * 2 / width;
	}

	public synchronized boolean IsExpandView() {
		return expandView;
	}

	/** Expands (zooms into the picture) or shows the whole picture, at once. */
	public synchronized void setExpandView(boolean expand) {
		expandView = expand;
		// Sets the shown zoom directly, so nothing animates; setExpandViewIng leaves it for
		// drawViews to ease.
		shownZoom = expand ? expandZoom : MIN_ZOOM;
		if (!expand) {
			centerX = 0.5f;
			centerY = 0.5f;
			cruising = false;
		}
		surface.requestRender();
	}

	/** Expands or collapses with a short zoom animation. */
	public synchronized void setExpandViewIng(boolean expand) {
		expandView = expand;
		if (!expand) {
			cruising = false;
		}
		surface.requestRender();
	}

	/** Pinch: changes the zoom of the expanded view by delta tenths. */
	public synchronized void scaleExpandView(float delta) {
		if (!expandView) {
			return;
		}
		// Delta is in tenths: zoom 2 with delta 5 becomes 2.5, kept within 1..4.
		expandZoom = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, expandZoom + delta / 10f));
		shownZoom = expandZoom;
		surface.requestRender();
	}

	/** Drags the single view by (dx, dy) pixels. */
	public synchronized void transByPointF(float dx, float dy) {
		float zoom = Math.max(MIN_ZOOM, shownZoom);
		// Pixels become picture units: 100 px on a 1000 px view at zoom 2 moves 0.05. The centre
		// moves against the drag, so the picture follows the finger.
		centerX -= dx / Math.max(1, viewWidth) / zoom;
		centerY -= dy / Math.max(1, viewHeight) / zoom;
		surface.requestRender();
	}

	/** Drags view location (0..3) of the four views by (dx, dy) pixels. */
	public synchronized void transByPointF(float dx, float dy, int location) {
		if (location < 0 || location >= 4) {
			return;
		}
		// In the grid each view is half size; a view shown alone uses the whole view.
		int width = drawPosition == -1 ? viewWidth / 2 : viewWidth;
		int height = drawPosition == -1 ? viewHeight / 2 : viewHeight;
		partCenters[location][0] -= dx / Math.max(1, width) / DEFAULT_EXPAND_ZOOM;
		partCenters[location][1] -= dy / Math.max(1, height) / DEFAULT_EXPAND_ZOOM;
		surface.requestRender();
	}

	/** End of a drag: brings the dragged view back inside the picture. */
	public synchronized void moveAngleEnd(int location) {
		if (drawViewType == 4 && location >= 0 && location < 4) {
			partCenters[location][0] = clampCenter(partCenters[location][0], DEFAULT_EXPAND_ZOOM);
			partCenters[location][1] = clampCenter(partCenters[location][1], DEFAULT_EXPAND_ZOOM);
		} else {
			centerX = clampCenter(centerX, shownZoom);
			centerY = clampCenter(centerY, shownZoom);
		}
		surface.requestRender();
	}

	/** Keeps a view of zoom times around center inside the picture (0..1). */
	private static float clampCenter(float center, float zoom) {
		// Zoom 2 gives half 0.25, so the centre stays within 0.25..0.75; zoom 1 pins it at 0.5.
		float half = 0.5f / Math.max(MIN_ZOOM, zoom);
		return Math.max(half, Math.min(1f - half, center));
	}

	/** Sweeps the expanded view (or the four views) left and right across the picture. */
	public synchronized void StartCruise() {
		cruising = true;
		// The first frame after a start takes no step, so idle time causes no jump.
		lastDrawTime = 0;
		surface.requestRender();
	}

	public synchronized void StopCruise() {
		cruising = false;
	}

	public synchronized boolean getCruiseStatus() {
		return cruising;
	}

	@Override
	void drawViews() {
		int type;
		int position;
		float zoom;
		float cx;
		float cy;
		float[][] parts = new float[4][2];
		// State is copied under the lock and drawn outside it, so setters are not held up by
		// drawing.
		synchronized (this) {
			long now = System.currentTimeMillis();
			float target = expandView ? expandZoom : MIN_ZOOM;
			// Eases a quarter of the remaining gap each frame: 1 towards 2 gives 1.25, 1.44, and
			// so on. It snaps within 0.01.
			shownZoom += (target - shownZoom) * 0.25f;
			if (Math.abs(target - shownZoom) < 0.01f) {
				shownZoom = target;
			}
			if (cruising && lastDrawTime != 0) {
				// The step depends on elapsed time, not frame count: at zoom 2 one sweep of
				// 0.25..0.75 takes 10 s.
				cruise((now - lastDrawTime) / 1000f);
			}
			lastDrawTime = now;
			type = drawViewType;
			position = drawPosition;
			zoom = shownZoom;
			// At zoom 1 the whole picture shows centred, whatever centre is stored.
			cx = zoom > MIN_ZOOM ? centerX : 0.5f;
			cy = zoom > MIN_ZOOM ? centerY : 0.5f;
			for (int i = 0; i < 4; i++) {
				parts[i][0] = partCenters[i][0];
				parts[i][1] = partCenters[i][1];
			}
		}
		if (type == 4) {
			if (position != -1) {
				drawView(0, 0, viewWidth, viewHeight, MODE_FLAT, DEFAULT_EXPAND_ZOOM, parts[position][0],
						parts[position][1], 0f, 0f);
			} else {
				int halfWidth = viewWidth / 2;
				int halfHeight = viewHeight / 2;
				for (int i = 0; i < 4; i++) {
					int x = (i % 2) * halfWidth;
					int y = i < 2 ? halfHeight : 0;
					drawView(x, y, halfWidth, halfHeight, MODE_FLAT, DEFAULT_EXPAND_ZOOM, parts[i][0], parts[i][1], 0f, 0f);
				}
			}
		} else {
			drawView(0, 0, viewWidth, viewHeight, MODE_FLAT, zoom, cx, cy, 0f, 0f);
		}
		// Another frame is requested only while the zoom eases or a cruise runs.
		if (isMoving()) {
			surface.requestRender();
		}
	}

	private void cruise(float seconds) {
		float step = CRUISE_SPEED * seconds * cruiseDirection;
		// Runs with the lock held, called from drawViews.
		if (drawViewType == 4) {
			float low = 0.5f / DEFAULT_EXPAND_ZOOM;
			float min = 1f;
			float max = 0f;
			for (float[] part : partCenters) {
				min = Math.min(min, part[0]);
				max = Math.max(max, part[0]);
			}
			float wanted = step;
			// All four move together, kept inside the picture. E.g. max 0.74 allows only 0.01 of a
			// 0.05 step, and the direction reverses.
			step = Math.max(low - min, Math.min(1f - low - max, step));
			for (float[] part : partCenters) {
				part[0] = clampCenter(part[0] + step, DEFAULT_EXPAND_ZOOM);
			}
			if (step != wanted) {
				cruiseDirection = -cruiseDirection;
			}
		} else {
			float next = clampCenter(centerX + step, shownZoom);
			// Reverses at either edge, or when clamping stops any movement.
			if (next == centerX || next <= 0.5f / shownZoom || next >= 1f - 0.5f / shownZoom) {
				cruiseDirection = -cruiseDirection;
			}
			centerX = next;
		}
	}

	private synchronized boolean isMoving() {
		// drawViews calls this outside its synchronized block, hence its own lock.
		return cruising || Math.abs((expandView ? expandZoom : MIN_ZOOM) - shownZoom) > 0;
	}
}

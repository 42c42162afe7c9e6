/*
 * Draws two translucent sine-shaped water fills, rising from the bottom edge, and animates them.
 * After each draw it advances a shared phase and, while the view is visible, schedules the next
 * draw 30 ms later.
 */
package vstc.TOSG.widgets.waterwave_progress;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * Two moving water waves over the lower part of the view (the purchase page's background decoration).
 */
public class DynamicWave extends View {
	private static final int WAVE_COLOR = 0x33FFFFFF;
	private static final long FRAME_MS = 30;

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Path path = new Path();
	private float phase;

	public DynamicWave(Context context) {
		this(context, null);
	}

	public DynamicWave(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(WAVE_COLOR);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int width = getWidth();
		int height = getHeight();
		if (width == 0 || height == 0) {
			return;
		}
		drawWave(canvas, width, height, phase, height / 2f);
		drawWave(canvas, width, height, phase * 1.5f + 1.2f, height * 0.6f);
		// Each frame moves the first wave by 0.08 rad and the second 1.5 times as fast. Once the
		// view is not VISIBLE, no next frame is posted here.
		phase += 0.08f;
		if (getVisibility() == VISIBLE) {
			postInvalidateDelayed(FRAME_MS);
		}
	}

	private void drawWave(Canvas canvas, int width, int height, float offset, float level) {
		float amplitude = height / 12f;
		// k fits one sine period across the width; for example, width 400 gives k ≈ 0.0157 per
		// pixel. Points are taken every 4 px, and the path is then closed along the bottom edge.
		double k = 2 * Math.PI / width;
		path.reset();
		path.moveTo(0, height);
		for (int x = 0; x <= width; x += 4) {
			path.lineTo(x, (float) (level + amplitude * Math.sin(k * x + offset)));
		}
		path.lineTo(width, height);
		path.close();
		canvas.drawPath(path, paint);
	}
}

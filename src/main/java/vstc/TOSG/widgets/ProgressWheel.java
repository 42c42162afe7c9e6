/*
 * Draws a grey full circle as the rim, then a coloured arc of progress degrees starting at the
 * top, with the percentage centred inside. setProgress and resetCount change the value and post an
 * invalidate, so they can be called off the UI thread. Stroke and text sizes come from density in
 * the constructor, and the square drawing area is fitted inside the padding.
 */
package vstc.TOSG.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/** Round progress indicator: progress in degrees (0-360) drawn as an arc, with the percentage in the middle. */
public class ProgressWheel extends View {
	private static final int FULL = 360;

	private final Paint rimPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF bounds = new RectF();
	private int progress = 0;

	public ProgressWheel(Context context) {
		this(context, null);
	}

	public ProgressWheel(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = getResources().getDisplayMetrics().density;
		rimPaint.setStyle(Paint.Style.STROKE);
		rimPaint.setStrokeWidth(2 * density);
		rimPaint.setColor(0xFFDDDDDD);
		barPaint.setStyle(Paint.Style.STROKE);
		barPaint.setStrokeWidth(2 * density);
		barPaint.setColor(0xFF1A9BE6);
		textPaint.setColor(Color.BLACK);
		textPaint.setTextAlign(Paint.Align.CENTER);
		textPaint.setTextSize(8 * density);
	}

	/** Sets the progress in degrees; 360 is complete. */
	public void setProgress(int degrees) {
		// Clamped to 0..360: 400 becomes 360 and -5 becomes 0.
		progress = Math.max(0, Math.min(FULL, degrees));
		postInvalidate();
	}

	/** Back to zero. */
	public void resetCount() {
		progress = 0;
		postInvalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float stroke = barPaint.getStrokeWidth();
		// Subtracting one stroke width here and offsetting by half a stroke below keeps the whole
		// stroke inside the padding. On a 100 px view with a 4 px stroke, the arc box runs from 2
		// to 98.
		float size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
				getHeight() - getPaddingTop() - getPaddingBottom()) - stroke;
		// A view too small, or not yet laid out, draws nothing.
		if (size <= 0) {
			return;
		}
		float left = getPaddingLeft() + stroke / 2;
		float top = getPaddingTop() + stroke / 2;
		bounds.set(left, top, left + size, top + size);
		canvas.drawArc(bounds, 0, FULL, false, rimPaint);
		// -90 degrees is the top, and a positive sweep runs clockwise.
		canvas.drawArc(bounds, -90, progress, false, barPaint);
		// Moves the baseline so the text's vertical middle sits on the circle centre; ascent is
		// negative.
		float y = bounds.centerY() - (textPaint.descent() + textPaint.ascent()) / 2;
		// For example, 90 degrees shows 25%, and 100 degrees gives 27.78, shown as 28%.
		canvas.drawText(Math.round(progress * 100f / FULL) + "%", bounds.centerX(), y, textPaint);
	}
}

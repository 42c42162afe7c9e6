/*
 * onDraw draws a grey full ring, then a theme-coloured arc covering progress/100 of it. The stroke
 * is a tenth of the shorter side, and the oval is inset by half a stroke so the ring stays inside
 * the view. Only the two-argument constructor exists, so the view is created from layout XML.
 */
package vstc.TOSG.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import vstc.TOSG.client.R;

/**
 * Ring-shaped progress (0..100), clockwise from the top; used for a camera's reboot progress on its home card.
 */
public class RoundProgressBar extends View {
	private static final int MAX = 100;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF oval = new RectF();
	private final int ringColor = Color.parseColor("#ffdddddd");
	private final int progressColor;
	private int progress;

	public RoundProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		progressColor = context.getResources().getColor(R.color.theme_color);
		paint.setStyle(Paint.Style.STROKE);
	}

	public void setProgress(int progress) {
		// Clamped to 0..100; postInvalidate lets callers set progress off the UI thread.
		this.progress = Math.max(0, Math.min(MAX, progress));
		postInvalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float stroke = Math.min(getWidth(), getHeight()) / 10f;
		float half = stroke / 2;
		paint.setStrokeWidth(stroke);
		oval.set(half, half, getWidth() - half, getHeight() - half);
		paint.setColor(ringColor);
		canvas.drawArc(oval, 0, 360, false, paint);
		paint.setColor(progressColor);
		// For example, progress 25 sweeps 90 degrees, from the top to the right. On a 200x200 view
		// the stroke is 20 px and the oval runs from 10 to 190.
		canvas.drawArc(oval, -90, 360f * progress / MAX, false, paint);
	}
}

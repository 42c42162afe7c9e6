/*
 * Horizontal timeline view that draws tick marks, time labels and recorded segments around a
 * current time that sits under the centre of the view. The scale is a pixel width per hour.
 * screenLeft/screenRight, timeToX and pixelsToMs all derive from that scale and from the current
 * time, so changing either one moves everything drawn. One-finger drags shift the current time and
 * pinches change the scale. Both gestures report the visible window to their listeners while they
 * run and again when they end. The current time is kept inside the most-left/most-right range.
 */
package vstc.TOSG.widgets.recordsliderview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import vstc.TOSG.utilss.LogTools;

/**
 * The cloud-recording time bar: a horizontal time scale between a most-left and a most-right time, with the
 * recorded segments drawn on it and the current time under the middle of the view. Dragging moves the time,
 * pinching changes how many hours the screen shows.
 */
public class RecordSliderView extends View {
	private static final long ONE_MINUTE_IN_MS = 60 * 1000L;
	private static final long ONE_HOUR_IN_MS = 60 * ONE_MINUTE_IN_MS;
	/** Hours the screen shows by default, at least and at most. */
	private static final float DEFAULT_SCREEN_HOURS = 2f;
	/**
	 * One sixth of an hour, so at the tightest zoom the screen spans 10 minutes.
	 */
	private static final float MIN_SCREEN_HOURS = 1f / 6;
	private static final float MAX_SCREEN_HOURS = 24f;
	/** Major tick intervals (ms) and how many minor ticks divide each. */
	private static final long[] MAJOR_TICKS = {5 * ONE_MINUTE_IN_MS, 10 * ONE_MINUTE_IN_MS, 30 * ONE_MINUTE_IN_MS,
			ONE_HOUR_IN_MS, 2 * ONE_HOUR_IN_MS, 6 * ONE_HOUR_IN_MS, 12 * ONE_HOUR_IN_MS};
	/**
	 * Each entry divides the major interval at the same index: 30 minutes / 6 gives minor ticks
	 * every 5 minutes.
	 */
	private static final int[] MINOR_DIVISIONS = {5, 5, 6, 6, 4, 6, 6};

	public interface OnBarMoveListener {
		void onBarMove(long screenLeftTime, long screenRightTime, long currentTime);

		void OnBarMoveFinish(long screenLeftTime, long screenRightTime, long currentTime);
	}

	public interface OnBarScaledListener {
		void onBarScaled(long screenLeftTime, long screenRightTime, long currentTime);

		void onBarScaleFinish(long screenLeftTime, long screenRightTime, long currentTime);
	}

	private final Paint backgroundPaint = new Paint();
	private final Paint recordPaint = new Paint();
	private final Paint tickPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint cursorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final SimpleDateFormat hourFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());
	private final SimpleDateFormat dayFormat = new SimpleDateFormat("MM-dd", Locale.getDefault());

	private long mostLeftTimeInMillisecond;
	private long mostRightTimeInMillisecond;
	private long currentTimeInMillisecond;
	/** Width in pixels of one hour. */
	private float scaleWidth;
	private boolean middleCursorVisible = true;
	/**
	 * Holds a private copy of the caller's list, so later changes to that list do not show until
	 * it is set again.
	 */
	private List<RecordAlarmTimeSegment> recordDataExistTimeClipsList = new ArrayList<RecordAlarmTimeSegment>();

	private OnBarMoveListener onBarMoveListener;
	private OnBarScaledListener onBarScaledListener;

	private float lastX;
	private float pinchStartDistance;
	/**
	 * Scale at the start of a pinch. The zoom factor is applied to this value, not added step by
	 * step.
	 */
	private float pinchStartScale;
	private boolean moving;
	/**
	 * Stays set from the second finger down until all fingers are up. While it is set, one-finger
	 * moves do not drag.
	 */
	private boolean scaling;

	public RecordSliderView(Context context) {
		this(context, null);
	}

	public RecordSliderView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public RecordSliderView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		float density = context.getResources().getDisplayMetrics().density;
		backgroundPaint.setColor(0x99000000);
		recordPaint.setColor(0xFF2EA7E0);
		tickPaint.setColor(Color.WHITE);
		tickPaint.setStrokeWidth(density);
		textPaint.setColor(Color.WHITE);
		textPaint.setTextSize(11 * density);
		textPaint.setTextAlign(Paint.Align.CENTER);
		cursorPaint.setColor(0xFFFF6600);
		cursorPaint.setStrokeWidth(2 * density);
		long now = System.currentTimeMillis();
		// Until initTimebarLengthAndPosition is called, the bar covers the last 24 hours and ends
		// at the current time.
		mostLeftTimeInMillisecond = now - 24 * ONE_HOUR_IN_MS;
		mostRightTimeInMillisecond = now;
		currentTimeInMillisecond = now;
	}

	/**
	 * @param mostLeftTime  time of the left end of the whole bar
	 * @param mostRightTime time of the right end of the whole bar
	 * @param currentTime   time under the middle of the view
	 */
	public void initTimebarLengthAndPosition(long mostLeftTime, long mostRightTime, long currentTime) {
		mostLeftTimeInMillisecond = mostLeftTime;
		// A right end earlier than the left end is raised to the left end, which keeps clamp well
		// defined.
		mostRightTimeInMillisecond = Math.max(mostLeftTime, mostRightTime);
		// Clamped only after both ends are set, so the clamp uses the new range.
		currentTimeInMillisecond = clamp(currentTime);
		invalidate();
	}

	public void setRecordDataExistTimeClipsList(List<RecordAlarmTimeSegment> list) {
		recordDataExistTimeClipsList = list == null ? new ArrayList<RecordAlarmTimeSegment>()
				: new ArrayList<RecordAlarmTimeSegment>(list);
		invalidate();
	}

	public void setMiddleCursorVisible(boolean visible) {
		middleCursorVisible = visible;
		invalidate();
	}

	/** Width in pixels of one hour on the bar. */
	public float getScaleWidth() {
		if (scaleWidth <= 0) {
			// Before layout the view width is 0, so the display width is used instead. The
			// computed value is then kept.
			scaleWidth = defaultScaleWidth();
		}
		return scaleWidth;
	}

	/** Back to the default scale: the screen shows two hours. */
	public void setScaleWidth() {
		scaleWidth = defaultScaleWidth();
		invalidate();
	}

	private float defaultScaleWidth() {
		int width = getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
		// Width / 2 hours: a 1080 px view gives 540 px per hour.
		return width / DEFAULT_SCREEN_HOURS;
	}

	public void setOnBarMoveListener(OnBarMoveListener listener) {
		onBarMoveListener = listener;
	}

	public void setOnBarScaledListener(OnBarScaledListener listener) {
		onBarScaledListener = listener;
	}

	public long getMostLeftTimeInMillisecond() {
		return mostLeftTimeInMillisecond;
	}

	public long getMostRightTimeInMillisecond() {
		return mostRightTimeInMillisecond;
	}

	public long getCurrentTimeInMillisecond() {
		return currentTimeInMillisecond;
	}

	public void setCurrentTimeInMillisecond(long time) {
		currentTimeInMillisecond = clamp(time);
		invalidate();
	}

	public long getScreenLeftTimeInMillisecond() {
		// Half the view width converted to time: at 540 px per hour on a 1080 px view this is the
		// current time minus one hour.
		return currentTimeInMillisecond - pixelsToMs(getWidth() / 2f);
	}

	public long getScreenRightTimeInMillisecond() {
		return currentTimeInMillisecond + pixelsToMs(getWidth() / 2f);
	}

	public void print() {
		LogTools.print("RecordSliderView: most " + format(mostLeftTimeInMillisecond) + " ~ "
				+ format(mostRightTimeInMillisecond) + ", screen " + format(getScreenLeftTimeInMillisecond()) + " ~ "
				+ format(getScreenRightTimeInMillisecond()) + ", current " + format(currentTimeInMillisecond)
				+ ", hour width " + getScaleWidth() + "px, segments " + recordDataExistTimeClipsList.size());
	}

	private String format(long time) {
		return TimeStringUtils.getDateFormat(time);
	}

	private long clamp(long time) {
		// Assumes left ≤ right, which initTimebarLengthAndPosition keeps.
		return Math.max(mostLeftTimeInMillisecond, Math.min(mostRightTimeInMillisecond, time));
	}

	private long pixelsToMs(float pixels) {
		// Pixels to milliseconds at the current scale: 54 px at 540 px per hour gives 360000 ms,
		// which is 6 minutes.
		return (long) (pixels / getScaleWidth() * ONE_HOUR_IN_MS);
	}

	private float timeToX(long time) {
		// The current time maps to the horizontal centre, and other times are offset from it by
		// their distance times the scale.
		return getWidth() / 2f + (time - currentTimeInMillisecond) * getScaleWidth() / ONE_HOUR_IN_MS;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int width = getWidth();
		int height = getHeight();
		canvas.drawRect(0, 0, width, height, backgroundPaint);
		long screenLeft = getScreenLeftTimeInMillisecond();
		long screenRight = getScreenRightTimeInMillisecond();

		// Ends of the whole bar on screen, limited to the view, so no segment is drawn past the
		// bar or outside the view.
		float barLeft = Math.max(0, timeToX(mostLeftTimeInMillisecond));
		float barRight = Math.min(width, timeToX(mostRightTimeInMillisecond));
		for (RecordAlarmTimeSegment segment : recordDataExistTimeClipsList) {
			// Segments wholly outside the visible window are skipped.
			if (segment.getEndTimeInMillisecond() < screenLeft || segment.getStartTimeInMillisecond() > screenRight) {
				continue;
			}
			float left = Math.max(barLeft, timeToX(segment.getStartTimeInMillisecond()));
			float right = Math.min(barRight, timeToX(segment.getEndTimeInMillisecond()));
			if (right > left) {
				// Segments fill the lower two thirds of the height and leave the top third for
				// labels.
				canvas.drawRect(left, height / 3f, right, height, recordPaint);
			}
		}

		int level = tickLevel();
		long major = MAJOR_TICKS[level];
		long minor = major / MINOR_DIVISIONS[level];
		// The local zone offset at the current time. Adding it lines the ticks up with local clock
		// boundaries rather than UTC ones.
		long offset = TimeZone.getDefault().getOffset(currentTimeInMillisecond);
		// Rounds the left edge down to a minor step in local time. With 5-minute steps, a left
		// edge at 10:07 local gives a first tick at 10:05, which lies just off screen to the left.
		long tick = (screenLeft + offset) / minor * minor - offset;
		for (; tick <= screenRight; tick += minor) {
			// Ticks outside the bar's range are not drawn, even when they are on screen.
			if (tick < mostLeftTimeInMillisecond || tick > mostRightTimeInMillisecond) {
				continue;
			}
			float x = timeToX(tick);
			boolean isMajor = (tick + offset) % major == 0;
			// Major ticks are a third of the height tall, minor ones a sixth.
			canvas.drawLine(x, height, x, height - (isMajor ? height / 3f : height / 6f), tickPaint);
			if (isMajor) {
				// At local midnight the label shows the date instead of 00:00.
				boolean midnight = (tick + offset) % (24 * ONE_HOUR_IN_MS) == 0;
				String label = (midnight ? dayFormat : hourFormat).format(new Date(tick));
				canvas.drawText(label, x, height / 3f - textPaint.descent(), textPaint);
			}
		}

		if (middleCursorVisible) {
			canvas.drawLine(width / 2f, 0, width / 2f, height, cursorPaint);
		}
	}

	/** The smallest major tick interval whose labels are at least 80dp apart. */
	private int tickLevel() {
		// 80 dp in pixels: 240 px at density 3. At 540 px per hour, 5 minutes is 45 px and 10
		// minutes is 90 px, but 30 minutes is 270 px, so level 2 is chosen.
		float minSpacing = 80 * getResources().getDisplayMetrics().density;
		for (int i = 0; i < MAJOR_TICKS.length; i++) {
			if (MAJOR_TICKS[i] * getScaleWidth() / ONE_HOUR_IN_MS >= minSpacing) {
				return i;
			}
		}
		// When even 12 hours is narrower than the limit, the widest interval is used.
		return MAJOR_TICKS.length - 1;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				lastX = event.getX();
				moving = false;
				scaling = false;
				if (getParent() != null) {
					// Keeps a scrolling parent from taking over the gesture once it starts on the
					// bar.
					getParent().requestDisallowInterceptTouchEvent(true);
				}
				return true;
			case MotionEvent.ACTION_POINTER_DOWN:
				if (event.getPointerCount() == 2) {
					scaling = true;
					// Only horizontal finger distance is used, so a vertical pinch does not zoom.
					pinchStartDistance = Math.abs(event.getX(0) - event.getX(1));
					pinchStartScale = getScaleWidth();
				}
				return true;
			case MotionEvent.ACTION_MOVE:
				if (scaling && event.getPointerCount() >= 2) {
					float distance = Math.abs(event.getX(0) - event.getX(1));
					if (pinchStartDistance > 0 && distance > 0) {
						// Zoom follows the finger spread. Going from 200 px apart to 400 px apart
						// doubles 540 to 1080 px per hour, which is one hour on a 1080 px screen.
						scaleWidth = clampScale(pinchStartScale * distance / pinchStartDistance);
						invalidate();
						if (onBarScaledListener != null) {
							onBarScaledListener.onBarScaled(getScreenLeftTimeInMillisecond(),
									getScreenRightTimeInMillisecond(), currentTimeInMillisecond);
						}
					}
				} else if (!scaling) {
					// Dragging right makes dx positive and moves the current time earlier, so the
					// scale follows the finger.
					float dx = event.getX() - lastX;
					lastX = event.getX();
					if (dx != 0) {
						moving = true;
						currentTimeInMillisecond = clamp(currentTimeInMillisecond - pixelsToMs(dx));
						invalidate();
						if (onBarMoveListener != null) {
							onBarMoveListener.onBarMove(getScreenLeftTimeInMillisecond(),
									getScreenRightTimeInMillisecond(), currentTimeInMillisecond);
						}
					}
				}
				return true;
			case MotionEvent.ACTION_POINTER_UP:
				// The pointer count still includes the finger being lifted, so a count of 2 means
				// the pinch is ending.
				if (scaling && event.getPointerCount() == 2) {
					if (onBarScaledListener != null) {
						onBarScaledListener.onBarScaleFinish(getScreenLeftTimeInMillisecond(),
								getScreenRightTimeInMillisecond(), currentTimeInMillisecond);
					}
				}
				return true;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				// Move-finish is sent only for a real drag. A tap, or any gesture that included a
				// pinch, does not send it.
				if (moving && !scaling && onBarMoveListener != null) {
					onBarMoveListener.OnBarMoveFinish(getScreenLeftTimeInMillisecond(),
							getScreenRightTimeInMillisecond(), currentTimeInMillisecond);
				}
				moving = false;
				scaling = false;
				return true;
			default:
				return super.onTouchEvent(event);
		}
	}

	private float clampScale(float scale) {
		int width = getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
		// Limits the scale to between 24 hours and 10 minutes on screen: at 1080 px wide, 45 to
		// 6480 px per hour.
		return Math.max(width / MAX_SCREEN_HOURS, Math.min(width / MIN_SCREEN_HOURS, scale));
	}
}

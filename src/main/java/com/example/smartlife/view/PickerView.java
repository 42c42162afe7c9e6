/*
 * Keeps the list, the selected index and a drag offset in pixels. onDraw places up to five rows
 * around the centre, shifted by offset. onTouchEvent moves offset with the finger and turns each
 * half row of drag into a step of selected, pulling offset back by one row. Lifting or cancelling
 * snaps offset to zero and reports the selected text.
 */
package com.example.smartlife.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical picker wheel: the selected text is drawn big in the middle with its neighbours fading above and
 * below; dragging up or down moves the selection one item per row height, and the listener gets the value
 * when the finger lifts.
 */
public class PickerView extends View {
	/**
	 * Two rows on each side plus the centre give five rows, so each row is a fifth of the view
	 * height.
	 */
	private static final int VISIBLE_EACH_SIDE = 2;

	private final List<String> data = new ArrayList<String>();
	private int selected;
	private float lastY;
	private float offset;
	private onSelectListener listener;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public interface onSelectListener {
		void onSelect(String text);
	}

	public PickerView(Context context) {
		this(context, null);
	}

	public PickerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setColor(0xff333333);
	}

	public void setOnSelectListener(onSelectListener listener) {
		this.listener = listener;
	}

	public void setData(List<String> list) {
		data.clear();
		data.addAll(list);
		// A new list always starts at its first item; an empty list draws nothing.
		selected = 0;
		invalidate();
	}

	public void setSelected(int index) {
		if (index >= 0 && index < data.size()) {
			selected = index;
			invalidate();
		}
	}

	public void setSelected(String text) {
		// Text not in the list gives indexOf -1, which setSelected(int) ignores.
		setSelected(data.indexOf(text));
	}

	private float rowHeight() {
		return getHeight() / (2f * VISIBLE_EACH_SIDE + 1);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (data.isEmpty()) {
			return;
		}
		float row = rowHeight();
		float centerY = getHeight() / 2f + offset;
		for (int i = -VISIBLE_EACH_SIDE; i <= VISIBLE_EACH_SIDE; i++) {
			int idx = selected + i;
			if (idx < 0 || idx >= data.size()) {
				continue;
			}
			// Example with row 40 and offset 0: the centre (i=0) gets scale 1 (text 32 px, alpha
			// 255), i=±1 gets 1-40/120 = 0.67, and i=±2 gets 0.33.
			float scale = 1f - Math.min(1f, Math.abs(i * row + offset) / (row * (VISIBLE_EACH_SIDE + 1)));
			paint.setTextSize(row * (0.4f + 0.4f * scale));
			paint.setAlpha((int) (80 + 175 * scale));
			// Subtracting half of descent+ascent (ascent is negative) centres the glyphs on the
			// row's line.
			float y = centerY + i * row - (paint.descent() + paint.ascent()) / 2;
			canvas.drawText(data.get(idx), getWidth() / 2f, y, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			lastY = event.getY();
			return true;
		case MotionEvent.ACTION_MOVE:
			offset += event.getY() - lastY;
			lastY = event.getY();
			float row = rowHeight();
			// Example with row 40: offset 25 > 20 moves the selection one step towards index 0 and
			// leaves offset -15. The loops handle moves over several rows, and they stop at either
			// end of the list.
			while (row > 0 && offset > row / 2 && selected > 0) {
				selected--;
				offset -= row;
			}
			while (row > 0 && offset < -row / 2 && selected < data.size() - 1) {
				selected++;
				offset += row;
			}
			invalidate();
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			offset = 0;
			invalidate();
			// The drag loops keep selected inside the list, so it is a valid index whenever data
			// is non-empty.
			if (listener != null && !data.isEmpty()) {
				listener.onSelect(data.get(selected));
			}
			return true;
		}
		return super.onTouchEvent(event);
	}
}

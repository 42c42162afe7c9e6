/*
 * A long press records the row under the finger. While that row is set, touches bypass normal
 * ListView handling, and each ACTION_MOVE over another enabled row moves the item there within the
 * ArrayAdapter, which refreshes the list. ACTION_UP or ACTION_CANCEL ends the drag. Rows only move
 * when the adapter is an ArrayAdapter.
 */
package vstc.TOSG.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

/** ListView whose rows can be reordered: long-press a row, then move it up or down; disabled rows (group titles) stay put. */
public class DragView extends ListView {
	/**
	 * INVALID_POSITION means no drag is active. Otherwise this holds the dragged row's current
	 * position, updated after each move.
	 */
	private int dragPosition = INVALID_POSITION;

	public DragView(Context context) {
		super(context);
		init();
	}

	public DragView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public DragView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				dragPosition = position;
				// Returning true consumes the long press, so no item click follows it.
				return true;
			}
		});
	}

	@Override
	@SuppressWarnings("unchecked")
	public boolean onTouchEvent(MotionEvent ev) {
		if (dragPosition == INVALID_POSITION) {
			return super.onTouchEvent(ev);
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_MOVE:
			// pointToPosition returns INVALID_POSITION outside the rows. For example, dragging row
			// 2 onto row 4 removes the item and inserts it at 4, so rows 3 and 4 shift up to 2 and
			// 3.
			int target = pointToPosition((int) ev.getX(), (int) ev.getY());
			ListAdapter adapter = getAdapter();
			if (target != INVALID_POSITION && target != dragPosition && adapter instanceof ArrayAdapter
					&& adapter.isEnabled(target)) {
				ArrayAdapter<Object> list = (ArrayAdapter<Object>) adapter;
				Object item = list.getItem(dragPosition);
				list.remove(item);
				list.insert(item, target);
				dragPosition = target;
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			dragPosition = INVALID_POSITION;
			return true;
		// While dragging, every other action is consumed as well, so the list does not scroll.
		default:
			return true;
		}
	}
}

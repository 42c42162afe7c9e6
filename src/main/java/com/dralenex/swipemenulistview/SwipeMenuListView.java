/*
 * Wraps the caller's adapter in MenuAdapter, so each row is laid out horizontally as the caller's
 * row followed, for the one open position only, by buttons from the creator. Horizontal flings
 * reach openMenu through the gesture detector in onTouchEvent. openMenu stores the position and
 * rebinds the rows through the wrapper. A click on a button closes the menu, then calls the
 * listener. setAdapter and clearMenuCreator both reset the open position to -1.
 */
package com.dralenex.swipemenulistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

/**
 * A ListView whose rows show a menu (built by a SwipeMenuCreator) when swiped to the left; swiping to the
 * right hides it again. A click on a menu button reaches the OnMenuItemClickListener.
 */
public class SwipeMenuListView extends ListView {
	private SwipeMenuCreator menuCreator;
	private OnMenuItemClickListener menuItemClickListener;
	private ListAdapter innerAdapter;
	private MenuAdapter menuAdapter;
	/**
	 * -1 means no menu is open; holding one position keeps at most one row open.
	 */
	private int openPosition = -1;
	private final GestureDetector gestureDetector;

	public interface OnMenuItemClickListener {
		void onMenuItemClick(int position, SwipeMenu menu, int index);
	}

	public SwipeMenuListView(Context context) {
		this(context, null);
	}

	public SwipeMenuListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float vx, float vy) {
				// A fling counts only when it is faster sideways than vertically, so vertical
				// flings still scroll the list; a null start event is ignored.
				if (e1 == null || Math.abs(vx) <= Math.abs(vy)) {
					return false;
				}
				// The row under the fling's start point is used; INVALID_POSITION means the fling
				// started on no row.
				int position = pointToPosition((int) e1.getX(), (int) e1.getY());
				// Example: vx = -900 starting on row 0 opens row 0, while vx = +900 closes
				// whichever row is open.
				if (vx < 0 && position != INVALID_POSITION) {
					openMenu(position);
				} else {
					openMenu(-1);
				}
				return true;
			}
		});
	}

	public void setMenuCreator(SwipeMenuCreator menuCreator) {
		this.menuCreator = menuCreator;
	}

	/** Rows show no menu any more (until a creator is set again). */
	public void clearMenuCreator() {
		this.menuCreator = null;
		// Resetting openPosition means a later setMenuCreator does not reopen the row that was
		// last open.
		this.openPosition = -1;
	}

	public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
		this.menuItemClickListener = listener;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		innerAdapter = adapter;
		openPosition = -1;
		// MenuAdapter registers an observer on innerAdapter when it is built, which needs a
		// non-null adapter.
		menuAdapter = adapter == null ? null : new MenuAdapter();
		super.setAdapter(menuAdapter);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// The detector sees every event first. After a handled fling, the ListView receives an
		// ACTION_CANCEL copy, so the row's pressed state, click or scroll ends rather than
		// completing.
		if (gestureDetector.onTouchEvent(ev)) {
			MotionEvent cancel = MotionEvent.obtain(ev);
			cancel.setAction(MotionEvent.ACTION_CANCEL);
			super.onTouchEvent(cancel);
			// The event made by obtain is recycled once it has been dispatched.
			cancel.recycle();
			return true;
		}
		return super.onTouchEvent(ev);
	}

	private void openMenu(int position) {
		// An unchanged position returns early, so no rows are rebound.
		if (openPosition != position) {
			openPosition = position;
			if (menuAdapter != null) {
				menuAdapter.notifyDataSetChanged();
			}
		}
	}

	/** Wraps each row of the caller's adapter in [row | menu]; the menu shows for the opened row only. */
	private class MenuAdapter extends BaseAdapter {
		MenuAdapter() {
			// Re-notifying from the wrapper makes the ListView redraw whenever the caller's
			// adapter reports a change or invalidation.
			innerAdapter.registerDataSetObserver(new DataSetObserver() {
				@Override
				public void onChanged() {
					notifyDataSetChanged();
				}

				@Override
				public void onInvalidated() {
					notifyDataSetInvalidated();
				}
			});
		}

		@Override
		public int getCount() {
			return innerAdapter.getCount();
		}

		@Override
		public Object getItem(int position) {
			return innerAdapter.getItem(position);
		}

		@Override
		public long getItemId(int position) {
			return innerAdapter.getItemId(position);
		}

		@Override
		public int getViewTypeCount() {
			return innerAdapter.getViewTypeCount();
		}

		@Override
		public int getItemViewType(int position) {
			return innerAdapter.getItemViewType(position);
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			LinearLayout row;
			View old = null;
			// The tag marks rows this adapter built. Child 0 of such a row is the caller's
			// previous row view, passed back to the inner adapter as its convertView, and
			// removeAllViews also discards any old buttons.
			if (convertView instanceof LinearLayout && convertView.getTag() == MenuAdapter.class) {
				row = (LinearLayout) convertView;
				old = row.getChildAt(0);
				row.removeAllViews();
			} else {
				row = new LinearLayout(getContext());
				row.setOrientation(LinearLayout.HORIZONTAL);
				row.setTag(MenuAdapter.class);
			}
			View content = innerAdapter.getView(position, old, row);
			// With width 0 and weight 1, the caller's row takes whatever width the fixed-width
			// buttons leave.
			row.addView(content, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
			// The menu is rebuilt on each bind of the open row, so the creator is called every
			// time that row is redrawn.
			if (position == openPosition && menuCreator != null) {
				final SwipeMenu menu = new SwipeMenu(getContext());
				menuCreator.create(menu);
				for (int i = 0; i < menu.getMenuItems().size(); i++) {
					// Final copies let each click listener report its own row, menu and button
					// index.
					final int index = i;
					View button = createButton(menu.getMenuItems().get(i));
					button.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							// The menu is closed before the listener is told of the click.
							openMenu(-1);
							if (menuItemClickListener != null) {
								menuItemClickListener.onMenuItemClick(position, menu, index);
							}
						}
					});
					row.addView(button);
				}
			}
			return row;
		}

		private View createButton(SwipeMenuItem item) {
			LinearLayout button = new LinearLayout(getContext());
			button.setOrientation(LinearLayout.VERTICAL);
			button.setGravity(Gravity.CENTER);
			// item.width is taken in pixels and the height matches the row; a width of 0 leaves
			// the button invisible.
			button.setLayoutParams(new LinearLayout.LayoutParams(item.width, ViewGroup.LayoutParams.MATCH_PARENT));
			if (item.background != null) {
				button.setBackgroundDrawable(item.background);
			}
			// In the vertical button, an icon is placed above the title; either part is skipped
			// when unset (icon 0, title null).
			if (item.icon != 0) {
				ImageView icon = new ImageView(getContext());
				icon.setImageResource(item.icon);
				button.addView(icon);
			}
			if (item.title != null) {
				TextView title = new TextView(getContext());
				title.setText(item.title);
				title.setTextSize(TypedValue.COMPLEX_UNIT_SP, item.titleSize);
				title.setTextColor(item.titleColor);
				title.setGravity(Gravity.CENTER);
				button.addView(title);
			}
			return button;
		}
	}
}

package com.dralenex.swipemenulistview;

import android.content.Context;
import android.util.AttributeSet;

/** A SwipeMenuListView that shows all its rows (for use inside a ScrollView). */
public class MySwipeMenuListView extends SwipeMenuListView {

	public MySwipeMenuListView(Context context) {
		super(context);
	}

	public MySwipeMenuListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
	}
}

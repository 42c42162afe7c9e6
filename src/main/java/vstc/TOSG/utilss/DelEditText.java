/*
 * The clear button is the right compound drawable from the layout, or the system delete icon when
 * none is set. It is attached only while the field has focus and text, kept up to date by the text
 * watcher and onFocusChanged. A touch released inside the button's horizontal span empties the
 * field.
 */
package vstc.TOSG.utilss;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

/**
 * An EditText with a clear button at its right end, shown while it has focus and text; a tap on it empties the field.
 */
public class DelEditText extends EditText {
	private Drawable clearDrawable;

	public DelEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Index 2 is the right-hand compound drawable.
		clearDrawable = getCompoundDrawables()[2];
		if (clearDrawable == null) {
			clearDrawable = context.getResources().getDrawable(android.R.drawable.ic_input_delete);
		}
		// Bounds are needed because setCompoundDrawables draws each drawable with the bounds it
		// already has.
		clearDrawable.setBounds(0, 0, clearDrawable.getIntrinsicWidth(), clearDrawable.getIntrinsicHeight());
		setClearVisible(false);
		addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				setClearVisible(hasFocus() && s.length() > 0);
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}

	@Override
	protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
		super.onFocusChanged(focused, direction, previouslyFocusedRect);
		setClearVisible(focused && getText().length() > 0);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The right drawable is non-null only while the button is shown, so a hidden button
		// ignores taps.
		if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null) {
			int left = getWidth() - getPaddingRight() - clearDrawable.getIntrinsicWidth();
			// Only x is tested, e.g. width 400, right padding 10 and a 48 px icon accept x from
			// 342 to 390.
			if (event.getX() >= left && event.getX() <= getWidth() - getPaddingRight()) {
				setText("");
				return true;
			}
		}
		return super.onTouchEvent(event);
	}

	private void setClearVisible(boolean visible) {
		Drawable[] d = getCompoundDrawables();
		// The other three compound drawables are kept as they are.
		setCompoundDrawables(d[0], d[1], visible ? clearDrawable : null, d[3]);
	}
}

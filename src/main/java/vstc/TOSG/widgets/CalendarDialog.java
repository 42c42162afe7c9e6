/*
 * Builds a dialog whose only content is a CalendarView. Window settings are applied after
 * setContentView to place it at the bottom, full width, with the custom animation.
 */
package vstc.TOSG.widgets;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CalendarView;

import vstc.TOSG.client.R;

/**
 * Month calendar sliding up from the bottom of the screen; picking a day closes it.
 */
public class CalendarDialog extends Dialog {

	public CalendarDialog(Context context) {
		super(context, R.style.Theme_Light_FullScreenDialogAct);
		CalendarView calendarView = new CalendarView(context);
		calendarView.setOnDateChangeListener(new CalendarView.OnDateChangeListener() {
			@Override
			public void onSelectedDayChange(CalendarView view, int year, int month, int dayOfMonth) {
				// The year, month and day are not stored or passed on; the listener only closes
				// the dialog.
				dismiss();
			}
		});
		setContentView(calendarView);
		Window window = getWindow();
		window.setWindowAnimations(R.style.calendardialogAnim);
		window.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
		WindowManager.LayoutParams lp = window.getAttributes();
		// MATCH_PARENT stretches the dialog across the screen; setAttributes applies the change.
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		window.setAttributes(lp);
	}
}

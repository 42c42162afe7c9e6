package vstc.TOSG.widgets.recordsliderview.utils;

import android.view.View;
import android.view.ViewGroup;

/** Sizes views from code. */
public class LayoutUtils {
	/** Gives the view this width and height in pixels, keeping its other layout parameters. */
	public static void setLayout(View view, int width, int height) {
		ViewGroup.LayoutParams params = view.getLayoutParams();
		if (params == null) {
			params = new ViewGroup.LayoutParams(width, height);
		} else {
			params.width = width;
			params.height = height;
		}
		view.setLayoutParams(params);
	}
}

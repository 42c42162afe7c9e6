package elle.home.utils;

import android.content.Context;
import android.widget.Toast;

/** A short toast with a string resource. */
public class ShowToast {

	public static void show(Context context, int resId) {
		// A Toast needs a thread with a Looper, such as the UI thread.
		Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
	}
}

/*
 * Shows the given text as a short toast in the given context and keeps no state of its own.
 */
package vstc.TOSG.activity.tools;

import android.content.Context;
import android.widget.Toast;

/** Short toast shortcut. */
public class AutoToast {
	public static void showText(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}
}

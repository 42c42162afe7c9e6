package vstc.TOSG.able;

import android.text.TextWatcher;

/** TextWatcher for listeners that only need afterTextChanged. */
public abstract class MyTextWatcher implements TextWatcher {
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}
}

package vstc.TOSG;

import android.support.v4.app.Fragment;

/** Base of the camera setting pages and the alarm-message page: subclasses fill their views and listeners. */
public abstract class BaseMenuFragment extends Fragment {

	public BaseMenuFragment() {
	}

	public abstract void initValues();

	public abstract void initListener();
}

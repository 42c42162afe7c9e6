package vstc.TOSG.sdvideo;

import android.app.Fragment;

/** Common base of the SD-card playback fragments (framework fragments of ITFPlayActivity's layout). */
public abstract class BaseFragment extends Fragment {
}

package vstc.TOSG;

import android.app.Activity;

/** Plain base activity of the older smart-device screens (PlugSettingActivity). */
public class BaseActivity extends Activity {
}

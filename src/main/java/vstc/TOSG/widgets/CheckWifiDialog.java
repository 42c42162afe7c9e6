package vstc.TOSG.widgets;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import vstc.TOSG.client.R;

/**
 * Told when a search on the home network found no device: asks the user to check the device's Wi-Fi.
 * OK reports true, the close icon false.
 */
public class CheckWifiDialog extends Dialog {
	private View okBtn;
	private View closeIv;

	public CheckWifiDialog(Context context) {
		super(context, R.style.Theme_Light_FullScreenDialogAct);
		setContentView(R.layout.dialog_check_wifi);
		okBtn = findViewById(R.id.dcw_ok);
		closeIv = findViewById(R.id.dcw_close);
	}

	public void setOnSelectListenner(final onSelectListennner listenner) {
		okBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listenner != null) {
					listenner.onFinsh(true);
				}
			}
		});
		closeIv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listenner != null) {
					listenner.onFinsh(false);
				}
			}
		});
	}

	public interface onSelectListennner {
		void onFinsh(boolean isWiFiSuccess);
	}
}

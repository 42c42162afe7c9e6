/*
 * Stops any playing alarm sound when its broadcast arrives, by releasing the player in the
 * RingtonePlayUtil instance held on BridgeService.
 */
package vstc.TOSG.utilss;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import vstc.TOSG.service.BridgeService;

public class StopPlayBroadcast extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		Log.d("mytag", "\ufffd\u3ca5\u0363\u05b9");
		BridgeService.ringTonePlayUtil.releasePlayRingtone();
	}

}

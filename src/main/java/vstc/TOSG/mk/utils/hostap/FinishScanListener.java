/*
 * Callback interface that receives the list of client results once a scan finishes.
 */
package vstc.TOSG.mk.utils.hostap;

import java.util.ArrayList;

public interface FinishScanListener {
	public void onFinishScan(ArrayList<ClientScanResult> results);
}

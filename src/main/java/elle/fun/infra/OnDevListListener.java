/*
 * Declares a callback that receives a device-name list plus success flag and result code.
 */
package elle.fun.infra;

import java.util.ArrayList;

public interface OnDevListListener {
    public void recvDevListListener(boolean issucc, int result, ArrayList<String> devlist);
}

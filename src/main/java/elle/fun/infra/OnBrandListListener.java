/*
 * Declares a callback that receives a brand-name list plus success flag and result code.
 */
package elle.fun.infra;

import java.util.ArrayList;

public interface OnBrandListListener {
    public void recvBrandList(boolean issucc, int result, ArrayList<String> brandlist);
}

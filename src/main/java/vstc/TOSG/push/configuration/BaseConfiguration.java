/*
 * Contract that each push back-end implements to start, stop and check push delivery for an
 * Android Context.
 */
package vstc.TOSG.push.configuration;

import android.content.Context;

public interface BaseConfiguration
{
    public void registerPush(Context mContext);
    public void unRegisterPush(Context mContext);
    public boolean checkPush(Context mContext);
}

/*
 * Push back-end whose register and unregister methods do nothing and whose checkPush returns
 * false, so choosing it sets up no delivery.
 */
package vstc.TOSG.push.configuration;

import android.content.Context;

public class GoogleConfiguration implements BaseConfiguration
{
    public GoogleConfiguration()
    {

    }

    @Override
    public void registerPush(Context mContext)
    {

    }

    @Override
    public void unRegisterPush(Context mContext)
    {

    }

    @Override
    public boolean checkPush(Context mContext)
    {
        return false;
    }

}

/*
 * Drives the igexin PushManager singleton to start and stop push for the app. registerPush runs
 * the full setup in order: initialize with the service class, turn push on, then attach
 * DemoIntentService to receive callbacks. registerService and registerIntentService split those
 * same steps for callers that run them separately. getToken returns the client id from
 * PushManager, and bindAlias links an account name to it.
 */
package vstc.TOSG.push.configuration;

import android.content.Context;

import com.getui.demo.DemoIntentService;
import com.getui.demo.DemoPushService;
import com.igexin.sdk.PushManager;

public class GeConfiguration implements BaseConfiguration
{
    /**
     * Service class passed to initialize by both registerPush and registerService.
     */
    private Class userPushService = DemoPushService.class;
    public GeConfiguration()
    {

    }

    @Override
    public void registerPush(Context mContext)
    {
        PushManager.getInstance().initialize(mContext.getApplicationContext(), userPushService);
        PushManager.getInstance().turnOnPush(mContext.getApplicationContext());
        PushManager.getInstance().registerPushIntentService(mContext.getApplicationContext(), DemoIntentService.class);

    }

    @Override
    public void unRegisterPush(Context mContext)
    {
        PushManager.getInstance().turnOffPush(mContext);
        PushManager.getInstance().stopService(mContext);
    }

    @Override
    public boolean checkPush(Context mContext)
    {
        return false;
    }

    /**
     * Repeats the last two steps of registerPush and leaves initialize to registerService.
     */
    public void registerIntentService(Context mContext)
    {
        PushManager.getInstance().turnOnPush(mContext.getApplicationContext());
        PushManager.getInstance().registerPushIntentService(mContext.getApplicationContext(), DemoIntentService.class);
    }

    public void registerService(Context mContext)
    {
        PushManager.getInstance().initialize(mContext.getApplicationContext(), userPushService);
    }

    public void turnOnPush(Context mContext)
    {
        PushManager.getInstance().turnOnPush(mContext);
    }

    public String getToken(Context mContext)
    {
      return PushManager.getInstance().getClientid(mContext);
    }

    public void bindAlias(Context mContext, String accountName)
    {
        PushManager.getInstance().bindAlias(mContext, accountName);
    }
}

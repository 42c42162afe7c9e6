/*
 * Keeps one process-wide choice of push provider and routes calls to it by the integer pushType in
 * ConfigurationPara. Types 0, 1, 2 and 3 pick a single GE, MI, Huawei or Google configuration, 6
 * picks a mix listed in mixPara, and any other value falls back to NullConfiguration. initPush
 * must run first: it stores the chosen BaseConfiguration and exposes a typed wrapper (GeConfig,
 * MiConfig, HuaweiConfig, GoogleConfig or MixConfig) through a public field. unInitPush and
 * checkPush switch again on the pushType they are given and act only when the stored configuration
 * has the matching runtime type, and each wrapper repeats that guard before it casts and forwards.
 */
package vstc.TOSG.push.configuration;

import android.content.Context;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class ConfigurationManager
{
    /**
     * Set by initPush for every pushType except 6. After a mix init it keeps whatever an earlier
     * call stored, which is null on a fresh instance, and unInitPush never clears it.
     */
    private BaseConfiguration mBaseConfiguration = null;
    /**
     * Wrappers for single-provider mode. Each one is created only by its own initPush case and set
     * to null by unInitPush when the matching type check passes. In mix mode the wrappers live
     * inside mMixConfig instead.
     */
    public GeConfig mGeConfig = null;
    public MiConfig mMiConfig = null;
    public HuaweiConfig mHuaweiConfig = null;
    public GoogleConfig mGoogleConfig = null;
    public MixConfig mMixConfig = null;

    /**
     * volatile so that the double-checked locking in getInstance hands other threads a fully built
     * instance.
     */
    private static volatile ConfigurationManager instance = null;

    private ConfigurationManager()
    {

    }
    /**
     * Builds the single instance lazily. The second null check inside the lock stops two threads
     * that both passed the first check from each creating a manager.
     */
    public static ConfigurationManager getInstance()
    {
        if(instance == null)
        {
            synchronized (ConfigurationManager.class)
            {
                if(instance == null) {
                    instance = new ConfigurationManager();
                }
            }
        }
        return instance;
    }

    /**
     * Picks the provider for mConfigurationPara.pushType, registers it in the cases that call
     * registerPush, and stores both the configuration and its wrapper. Exceptions from
     * registerPush are not caught here and reach the caller. A later call replaces
     * mBaseConfiguration but does not clear wrappers built by earlier calls. The result is false
     * on every path, so it carries no success information.
     */
    public boolean initPush(Context mContext, ConfigurationPara mConfigurationPara)
    {
        switch (mConfigurationPara.pushType)
        {
            case 0:
                // The GE case builds its configuration and wrapper without calling registerPush.
                // Work on it goes through GeConfig's registerService, registerIntentService and
                // turnOnPush.
                mBaseConfiguration = new GeConfiguration();
                mGeConfig = new GeConfig(mBaseConfiguration);
                break;

            case 1:
                mBaseConfiguration = new MiConfiguration();
                mBaseConfiguration.registerPush(mContext);
                mMiConfig = new MiConfig(mBaseConfiguration);
                break;

            case 2:
                mBaseConfiguration = new HuaweiConfiguration();
                mBaseConfiguration.registerPush(mContext);
                mHuaweiConfig = new HuaweiConfig(mBaseConfiguration);
                break;

            case 3:
                mBaseConfiguration = new GoogleConfiguration();
                mBaseConfiguration.registerPush(mContext);
                mGoogleConfig = new GoogleConfig(mBaseConfiguration);
                break;

            // Mix mode: MixConfig builds one configuration per listed provider and registerMixPush
            // registers them, while mBaseConfiguration is left as it was.
            case 6:
                mMixConfig = new MixConfig(mConfigurationPara.mixPara);
                mMixConfig.registerMixPush(mContext, mConfigurationPara);
                break;

            // Any unlisted pushType, including 4 and 5, gets a NullConfiguration, and no
            // registerPush call is made.
            default:
                mBaseConfiguration = new NullConfiguration();
                break;
        }

        return false;
    }

    /**
     * Unregisters only when the stored configuration's runtime type matches the pushType passed
     * in. For example, after initPush with 1, a call with 2 finds a MiConfiguration, fails the
     * HuaweiConfiguration check and does nothing. Exceptions are printed and swallowed, and the
     * result is false on every path.
     */
    public boolean unInitPush(Context mContext, ConfigurationPara mConfigurationPara)
    {
        try
        {
            switch (mConfigurationPara.pushType)
            {
                case 0:
                    if(mBaseConfiguration instanceof GeConfiguration)
                    {
                        mBaseConfiguration.unRegisterPush(mContext);
                        mGeConfig = null;
                    }
                    break;

                case 1:
                    if(mBaseConfiguration instanceof MiConfiguration)
                    {
                        mBaseConfiguration.unRegisterPush(mContext);
                        mMiConfig = null;
                    }
                    break;

                case 2:
                    if(mBaseConfiguration instanceof HuaweiConfiguration)
                    {
                        mBaseConfiguration.unRegisterPush(mContext);
                        mHuaweiConfig = null;
                    }
                    break;

                case 3:
                    if(mBaseConfiguration instanceof GoogleConfiguration)
                    {
                        mBaseConfiguration.unRegisterPush(mContext);
                        mGoogleConfig = null;
                    }
                    break;

                case 6:
                    // In mix mode the guard is on mMixConfig instead, and setting it to null makes
                    // a repeated call do nothing.
                    if(mMixConfig!= null)
                    {
                        mMixConfig.unRegisterMixPush(mContext, mConfigurationPara);
                        mMixConfig = null;
                    }
                    break;

                default:
                    // Even the default branch checks the runtime type, so a NullConfiguration is
                    // unregistered only when initPush actually fell back to it.
                    if(mBaseConfiguration instanceof NullConfiguration)
                    {
                        mBaseConfiguration.unRegisterPush(mContext);
                    }
                    break;
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Returns the provider's own check result. It returns false when the pushType does not match
     * the stored configuration, when mix mode has no MixConfig, or when a check throws, in which
     * case the exception is printed.
     */
    public boolean checkPush(Context mContext, ConfigurationPara mConfigurationPara)
    {
        boolean checkStatus = false;
        try
        {
            switch (mConfigurationPara.pushType)
            {
                case 0:
                    if(mBaseConfiguration instanceof GeConfiguration)
                    {
                        checkStatus =  mBaseConfiguration.checkPush(mContext);
                    }
                    break;

                case 1:
                    if(mBaseConfiguration instanceof MiConfiguration)
                    {
                        checkStatus =  mBaseConfiguration.checkPush(mContext);
                    }
                    break;

                case 2:
                    if(mBaseConfiguration instanceof HuaweiConfiguration)
                    {
                        checkStatus =  mBaseConfiguration.checkPush(mContext);
                    }
                    break;

                case 3:
                    if(mBaseConfiguration instanceof GoogleConfiguration)
                    {
                        checkStatus =  mBaseConfiguration.checkPush(mContext);
                    }
                    break;

                case 6:
                    if(mMixConfig != null)
                    {
                        // The outer class may read MixConfig's private pushMap because MixConfig
                        // is an inner class of it.
                        for(BaseConfiguration config : mMixConfig.pushMap.values())
                        {
                            // Because checkPush is called before the ||, every provider is checked
                            // even after one has returned true, and the result is true if any one
                            // did. Example: with GE false then MI true, the status goes false,
                            // then true. With true then false, it goes true, then true.
                            checkStatus = config.checkPush(mContext) || checkStatus;
                        }
                    }
                    break;

                default:
                    if(mBaseConfiguration instanceof NullConfiguration)
                    {
                        checkStatus = mBaseConfiguration.checkPush(mContext);
                    }
                    break;
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return checkStatus;
    }

    /**
     * Typed front for the GE provider. Every method acts only when pushType is 0 or 6 and the held
     * configuration is a GeConfiguration, and otherwise does nothing. Exceptions are printed and
     * swallowed.
     */
    public class GeConfig
    {
        /**
         * Shadows the outer field. It holds the configuration passed at construction, which in mix
         * mode is the pushMap entry rather than the outer mBaseConfiguration.
         */
        private BaseConfiguration mBaseConfiguration = null;

        /**
         * Non-static inner class, so instances can only be created through an enclosing
         * ConfigurationManager, as initPush and registerMixPush do.
         */
        protected GeConfig(BaseConfiguration mBaseConfiguration)
        {
            this.mBaseConfiguration = mBaseConfiguration;
        }

        public void registerIntentService(Context mContext, ConfigurationPara mConfigurationPara)
        {
            try
            {
                // Accepting 6 as well lets the same wrapper serve mix mode, where the held
                // configuration is the GE entry of pushMap.
                if(((mConfigurationPara.pushType == 0) || (mConfigurationPara.pushType == 6))
                        && (mBaseConfiguration instanceof GeConfiguration))
                {
                    GeConfiguration mGeConfiguration = (GeConfiguration) mBaseConfiguration;
                    mGeConfiguration.registerIntentService(mContext);
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }

        public void registerService(Context mContext, ConfigurationPara mConfigurationPara)
        {
            try
            {
                if(((mConfigurationPara.pushType == 0) || (mConfigurationPara.pushType == 6))
                        && (mBaseConfiguration instanceof GeConfiguration))
                {
                    GeConfiguration mGeConfiguration = (GeConfiguration) mBaseConfiguration;
                    mGeConfiguration.registerService(mContext);
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }

        public void turnOnPush(Context mContext, ConfigurationPara mConfigurationPara)
        {
            try
            {
                if(((mConfigurationPara.pushType == 0) || (mConfigurationPara.pushType == 6))
                        && (mBaseConfiguration instanceof GeConfiguration))
                {
                    GeConfiguration mGeConfiguration = (GeConfiguration) mBaseConfiguration;
                    mGeConfiguration.turnOnPush(mContext);
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }

        /**
         * Returns "0" when the guard fails or the provider throws, and otherwise whatever
         * GeConfiguration.getToken returns.
         */
        public String getToken(Context mContext, ConfigurationPara mConfigurationPara)
        {
            try
            {
                if(((mConfigurationPara.pushType == 0) || (mConfigurationPara.pushType == 6))
                        && (mBaseConfiguration instanceof GeConfiguration))
                {
                    GeConfiguration mGeConfiguration = (GeConfiguration) mBaseConfiguration;
                    return mGeConfiguration.getToken(mContext);
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            return "0";
        }

        /**
         * accountName is passed through unchanged; ConfigurationPara is used here only for the
         * type check.
         */
        public void bindAlias(Context mContext, String accountName, ConfigurationPara mConfigurationPara)
        {
            try
            {
                if(((mConfigurationPara.pushType == 0) || (mConfigurationPara.pushType == 6))
                        && (mBaseConfiguration instanceof GeConfiguration))
                {
                    GeConfiguration mGeConfiguration = (GeConfiguration) mBaseConfiguration;
                    mGeConfiguration.bindAlias(mContext, accountName);
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    }

    /**
     * Typed front for the MI provider. Its methods act only when pushType is 1 or 6 and the held
     * configuration is a MiConfiguration. Alias, account and topic values are read from the
     * matching ConfigurationPara fields. Only setAcceptTime and getToken catch exceptions; the
     * others let them reach the caller.
     */
    public class MiConfig
    {
        private BaseConfiguration mBaseConfiguration = null;

        protected MiConfig(BaseConfiguration mBaseConfiguration)
        {
            this.mBaseConfiguration = mBaseConfiguration;
        }

        public void setAlias(Context mContext, ConfigurationPara mConfigurationPara)
        {
            if(((mConfigurationPara.pushType == 1) || (mConfigurationPara.pushType == 6))
                    && (mBaseConfiguration instanceof MiConfiguration))
            {
                MiConfiguration mMiConfiguration = (MiConfiguration) mBaseConfiguration;
                mMiConfiguration.setAlias(mContext, mConfigurationPara.alias);
            }
        }

        public void unSetAlias(Context mContext, ConfigurationPara mConfigurationPara)
        {
            if(((mConfigurationPara.pushType == 1) || (mConfigurationPara.pushType == 6))
                    && (mBaseConfiguration instanceof MiConfiguration))
            {
                MiConfiguration mMiConfiguration = (MiConfiguration) mBaseConfiguration;
                mMiConfiguration.unSetAlias(mContext, mConfigurationPara.alias);
            }
        }

        public void setAccount(Context mContext, ConfigurationPara mConfigurationPara)
        {
            if(((mConfigurationPara.pushType == 1) || (mConfigurationPara.pushType == 6))
                    && (mBaseConfiguration instanceof MiConfiguration))
            {
                MiConfiguration mMiConfiguration = (MiConfiguration) mBaseConfiguration;
                mMiConfiguration.setAccount(mContext, mConfigurationPara.account);
            }
        }

        public void unSetAccount(Context mContext,  ConfigurationPara mConfigurationPara)
        {
            if(((mConfigurationPara.pushType == 1) || (mConfigurationPara.pushType == 6))
                    && (mBaseConfiguration instanceof MiConfiguration))
            {
                MiConfiguration mMiConfiguration = (MiConfiguration) mBaseConfiguration;
                mMiConfiguration.unSetAccount(mContext, mConfigurationPara.account);
            }
        }

        public void setTopic(Context mContext, ConfigurationPara mConfigurationPara)
        {

            if(((mConfigurationPara.pushType == 1) || (mConfigurationPara.pushType == 6))
                    && (mBaseConfiguration instanceof MiConfiguration))
            {
                MiConfiguration mMiConfiguration = (MiConfiguration) mBaseConfiguration;
                mMiConfiguration.setTopic(mContext, mConfigurationPara.topic);
            }
        }

        public void unSetTopic(Context mContext, ConfigurationPara mConfigurationPara)
        {

            if(((mConfigurationPara.pushType == 1) || (mConfigurationPara.pushType == 6))
                    && (mBaseConfiguration instanceof MiConfiguration))
            {
                MiConfiguration mMiConfiguration = (MiConfiguration) mBaseConfiguration;
                mMiConfiguration.unSetTopic(mContext, mConfigurationPara.topic);
            }
        }

        public void pausePush(Context mContext, ConfigurationPara mConfigurationPara)
        {

            if(((mConfigurationPara.pushType == 1) || (mConfigurationPara.pushType == 6))
                    && (mBaseConfiguration instanceof MiConfiguration))
            {
                MiConfiguration mMiConfiguration = (MiConfiguration) mBaseConfiguration;
                mMiConfiguration.pausePush(mContext);
            }
        }

        public void resumePush(Context mContext, ConfigurationPara mConfigurationPara)
        {

            if(((mConfigurationPara.pushType == 1) || (mConfigurationPara.pushType == 6))
                    && (mBaseConfiguration instanceof MiConfiguration))
            {
                MiConfiguration mMiConfiguration = (MiConfiguration) mBaseConfiguration;
                mMiConfiguration.resumePush(mContext);
            }
        }

        /**
         * Forwards the window from ConfigurationPara as four separate values, in the order start
         * hour, start minute, end hour, end minute.
         */
        public void setAcceptTime(Context mContext, ConfigurationPara mConfigurationPara)
        {
            try
            {
                if(((mConfigurationPara.pushType == 1) || (mConfigurationPara.pushType == 6))
                        && (mBaseConfiguration instanceof MiConfiguration))
                {
                    MiConfiguration mMiConfiguration = (MiConfiguration) mBaseConfiguration;
                    mMiConfiguration.setAcceptTime(mContext, mConfigurationPara.startHour, mConfigurationPara.startMin
                            , mConfigurationPara.endHour, mConfigurationPara.endMin);
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }

        /**
         * The token starts as "0" and keeps that value when the guard fails or getRegId throws, so
         * callers see "0" on both failure paths.
         */
        public String getToken(Context mContext, ConfigurationPara mConfigurationPara)
        {
            String token = "0";
            try
            {
                if(((mConfigurationPara.pushType == 1) || (mConfigurationPara.pushType == 6))
                        && (mBaseConfiguration instanceof MiConfiguration))
                {
                    MiConfiguration mMiConfiguration = (MiConfiguration) mBaseConfiguration;
                    token = mMiConfiguration.getRegId(mContext);
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            return token;
        }
    }

    /**
     * Typed front for the Huawei provider, guarded on pushType 2 or 6 and a HuaweiConfiguration.
     * The Context argument is only part of the signatures; none of the forwarded calls receive it.
     */
    public class HuaweiConfig
    {
        private BaseConfiguration mBaseConfiguration = null;

        protected HuaweiConfig(BaseConfiguration mBaseConfiguration)
        {
            this.mBaseConfiguration = mBaseConfiguration;
        }


        /**
         * Neither token method returns a value here, so any token stays inside
         * HuaweiConfiguration. Exceptions are printed and swallowed.
         */
        public void getTokenSync(Context mContext,  ConfigurationPara mConfigurationPara)
        {
            try
            {
                if(((mConfigurationPara.pushType == 2) || (mConfigurationPara.pushType == 6))
                        && (mBaseConfiguration instanceof HuaweiConfiguration))
                {
                    HuaweiConfiguration mHuaweiConfiguration = (HuaweiConfiguration) mBaseConfiguration;
                    mHuaweiConfiguration.getTokenSync();
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }

        public void getTokenAsyn(Context mContext,  ConfigurationPara mConfigurationPara)
        {
            try
            {
                if(((mConfigurationPara.pushType == 2) || (mConfigurationPara.pushType == 6))
                        && (mBaseConfiguration instanceof HuaweiConfiguration))
                {
                    HuaweiConfiguration mHuaweiConfiguration = (HuaweiConfiguration) mBaseConfiguration;
                    mHuaweiConfiguration.getTokenAsyn();
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }

        /**
         * getPushStatus, setReceiveNormalMsg and deleteToken have no try block, so exceptions
         * thrown by the provider reach the caller.
         */
        public void getPushStatus(Context mContext,  ConfigurationPara mConfigurationPara)
        {
            if(((mConfigurationPara.pushType == 2) || (mConfigurationPara.pushType == 6))
                    && (mBaseConfiguration instanceof HuaweiConfiguration))
            {
                HuaweiConfiguration mHuaweiConfiguration = (HuaweiConfiguration) mBaseConfiguration;
                mHuaweiConfiguration.getPushStatus();
            }
        }

        public void setReceiveNormalMsg(Context mContext,  ConfigurationPara mConfigurationPara, boolean flag)
        {
            if(((mConfigurationPara.pushType == 2) || (mConfigurationPara.pushType == 6))
                    && (mBaseConfiguration instanceof HuaweiConfiguration))
            {
                HuaweiConfiguration mHuaweiConfiguration = (HuaweiConfiguration) mBaseConfiguration;
                mHuaweiConfiguration.setReceiveNormalMsg(flag);
            }
        }

        public  void deleteToken(Context mContext,  ConfigurationPara mConfigurationPara)
        {
            if(((mConfigurationPara.pushType == 2) || (mConfigurationPara.pushType == 6))
                    && (mBaseConfiguration instanceof HuaweiConfiguration))
            {
                HuaweiConfiguration mHuaweiConfiguration = (HuaweiConfiguration) mBaseConfiguration;
                mHuaweiConfiguration.deleteToken();
            }
        }

    }

    /**
     * Holds the Google configuration but has no operations of its own. Registration happens in
     * initPush or registerMixPush.
     */
    public class GoogleConfig
    {
        private BaseConfiguration mBaseConfiguration = null;

        protected GoogleConfig(BaseConfiguration mBaseConfiguration)
        {
            this.mBaseConfiguration = mBaseConfiguration;
        }

    }

    /**
     * Mix mode: builds one configuration per provider code in mixPara and keys them by name in
     * pushMap. registerMixPush must run before the wrapper fields are set, and the outer checkPush
     * reads pushMap directly.
     */
    public class MixConfig
    {
        private int[] mixPara = null;
        public GeConfig mGeConfig = null;
        public MiConfig mMiConfig = null;
        public HuaweiConfig mHuaweiConfig = null;
        public GoogleConfig mGoogleConfig = null;
        /**
         * Holds at most one entry per key, so at most four providers, under the keys GE, MI, HUA
         * and GOOGLE.
         */
        private Map<String, BaseConfiguration> pushMap;

        protected MixConfig(int[] para)
        {
            // Copies para element by element, so later changes to the caller's array do not reach
            // mixPara. A null para throws here, and initPush does not catch that exception.
            mixPara = new int[para.length];
            for(int i = 0; i < para.length; i++)
            {
                mixPara[i] = para[i];
            }
            pushMap = new HashMap<String, BaseConfiguration>();
            // A duplicate code replaces the earlier entry with a fresh instance, and codes outside
            // 0 to 3 add nothing. For example, {1, 2, 1, 9} yields MI and HUA entries, with the MI
            // entry built by the third element.
            for(int i = 0; i < mixPara.length; i++)
            {
                if(mixPara[i] == 0)
                {
                    pushMap.put("GE", new GeConfiguration());
                }
                else if(mixPara[i] == 1)
                {
                    pushMap.put("MI", new MiConfiguration());
                }
                else if(mixPara[i] == 2)
                {
                    pushMap.put("HUA", new HuaweiConfiguration());
                }
                else if(mixPara[i] == 3)
                {
                    pushMap.put("GOOGLE", new GoogleConfiguration());
                }
                else if(mixPara[i] == 4)
                {
                }
            }
        }

        /**
         * Does nothing unless pushType is 6. HashMap iteration order is unspecified, so providers
         * are not registered in any guaranteed order relative to mixPara. If one registerPush
         * throws, the loop stops and later entries are left unregistered and without wrappers.
         */
        public void registerMixPush(Context mContext, ConfigurationPara mConfigurationPara)
        {
            try
            {
                if(mConfigurationPara.pushType == 6)
                {
                    Iterator<Map.Entry<String, BaseConfiguration>> iterator1 = pushMap.entrySet().iterator();
                    while (iterator1.hasNext())
                    {
                        Map.Entry<String, BaseConfiguration> entry = iterator1.next();
                        if(entry.getKey().equals("GE"))
                        {
                            // As in single mode, GE gets a wrapper without a registerPush call.
                            mGeConfig = new GeConfig(entry.getValue());
                        }
                        else if(entry.getKey().equals("MI"))
                        {
                            entry.getValue().registerPush(mContext);
                            mMiConfig = new MiConfig(entry.getValue());
                        }
                        else if(entry.getKey().equals("HUA"))
                        {
                            entry.getValue().registerPush(mContext);
                            mHuaweiConfig = new HuaweiConfig(entry.getValue());
                        }
                        else if(entry.getKey().equals("GOOGLE"))
                        {
                            entry.getValue().registerPush(mContext);
                            mGoogleConfig = new GoogleConfig(entry.getValue());
                        }

                    }
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }

        /**
         * Unregisters every entry, GE included, but leaves the wrapper fields set. An exception
         * stops the loop and skips the remaining entries.
         */
        public void unRegisterMixPush(Context mContext, ConfigurationPara mConfigurationPara)
        {
            try
            {
                if(mConfigurationPara.pushType == 6)
                {
                    Iterator<Map.Entry<String, BaseConfiguration>> iterator1 = pushMap.entrySet().iterator();
                    while (iterator1.hasNext())
                    {
                        Map.Entry<String, BaseConfiguration> entry = iterator1.next();
                        if(entry.getKey().equals("GE"))
                        {
                            entry.getValue().unRegisterPush(mContext);
                        }
                        else if(entry.getKey().equals("MI"))
                        {
                            entry.getValue().unRegisterPush(mContext);
                        }
                        else if(entry.getKey().equals("HUA"))
                        {
                            entry.getValue().unRegisterPush(mContext);
                        }
                        else if(entry.getKey().equals("GOOGLE"))
                        {
                            entry.getValue().unRegisterPush(mContext);
                        }
                    }
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    }
}

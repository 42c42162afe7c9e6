/*
 * Wraps the platform WifiManager and ConnectivityManager to query and toggle Wi-Fi, build saved
 * network configurations and connect to them, sort SSIDs by a set of device name prefixes, drive
 * the soft AP through methods looked up by name, and derive a hotspot SSID and password from
 * device identifiers. Instance methods share the WifiManager captured in the constructor, while
 * static methods fetch their own managers from a Context. Connecting goes quickConnWifi, then
 * createWifiConfig (optionally wrapped by staticWifiConfig and setStaticWifiConfig, which write
 * address settings into fields by reflection, one way for API 20 and below and another above),
 * then removal of any saved entry with the same SSID, then addNetwork and enableNetwork. Many
 * methods catch exceptions and return a default such as null, false, an empty string or a fallback
 * state instead of throwing.
 */
package vstc.TOSG.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import elle.home.hal.WifiAdmin;
import elle.home.publicfun.PublicDefine;

import java.io.BufferedReader;
import java.io.FileReader;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Wifi helper class.
 */
public class WifiUtils {
    protected static final String TAG = "WifiUtils";

    /**
     * Shared by every instance method. It is set once in the constructor and never reassigned, so
     * all instance calls act on the same system service.
     */
    protected WifiManager mWifiManager;

    public WifiUtils(Context mContext) {
        // Only the service is kept, not the context, so later calls do not depend on the context
        // staying alive.
        this.mWifiManager = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
    }

    public WifiManager getWifiManager() {
        return mWifiManager;
    }

    public boolean isOpenWifi() {
        return mWifiManager.isWifiEnabled();
    }

    /**
     * A change is requested only when the current enabled state differs, so calling this while
     * Wi-Fi is already on sends nothing.
     */
    public void openWifi() {
        if (!isOpenWifi()) {
            mWifiManager.setWifiEnabled(true);
        }
    }

    public void closeWifi() {
        if (isOpenWifi()) {
            mWifiManager.setWifiEnabled(false);
        }
    }

    public void toggleWifiEnabled() {
        // The new state is the inverse of isWifiEnabled as read at the moment of the call.
        mWifiManager.setWifiEnabled(!isOpenWifi());
    }

    public int getWifiState() {
        return mWifiManager.getWifiState();
    }

    public boolean startScan() {
        // The boolean only tells whether the scan request was accepted. Results are read
        // afterwards through getWifiList.
        return mWifiManager.startScan();
    }

    public List<WifiConfiguration> getConfiguration() {
        // The list can be null. Every lookup in this class that reads it treats null as no saved
        // networks.
        return mWifiManager.getConfiguredNetworks();
    }

    public List<ScanResult> getWifiList() {
        return mWifiManager.getScanResults();
    }

    public WifiInfo getWifiInfo() {
        return mWifiManager.getConnectionInfo();
    }

    /**
     * These accessors call straight through and need a non-null WifiInfo, such as the one from
     * getWifiInfo.
     */
    public String getMacAddress(WifiInfo wifiInfo) {
        return wifiInfo.getMacAddress();
    }

    public String getBSSID(WifiInfo wifiInfo) {
        return wifiInfo.getBSSID();
    }

    public int getIPAddress(WifiInfo wifiInfo) {
        return wifiInfo.getIpAddress();
    }

    public int getNetworkId(WifiInfo wifiInfo) {
        return wifiInfo.getNetworkId();
    }

    /**
     * Security classes returned by getSecurity. They are separate from the WPA, WEP and NOPWD
     * codes below, which pick the type when a configuration is built.
     */
    static final int SECURITY_NONE = 0;
    static final int SECURITY_WEP = 1;
    static final int SECURITY_PSK = 2;
    static final int SECURITY_EAP = 3;

    /**
     * Type codes used by createWifiConfig and the string conversions. Each number doubles as its
     * string form, so WPA is 2 and getWifiType(2) returns the text 2.
     */
    public final static int WPA = 2;
    public final static int WEP = 1;
    public final static int NOPWD = 0;

    /**
     * Soft-AP states as compared with the integer from getWifiApState. FAILED is also the fallback
     * when that call cannot be made.
     */
    public final static int WIFI_AP_STATE_DISABLING = 10;
    public final static int WIFI_AP_STATE_DISABLED = 11;
    public final static int WIFI_AP_STATE_ENABLING = 12;
    public final static int WIFI_AP_STATE_ENABLED = 13;
    public final static int WIFI_AP_STATE_FAILED = 14;

    public static int getWifiType(String strType) {
        // Tests by substring, with WPA checked before WEP, so a capabilities text such as
        // [WPA2-PSK-CCMP][WEP] gives WPA. Text with neither substring gives NOPWD, and a null
        // argument throws.
        if (strType.contains("WPA")) {
            return WPA;
        } else if (strType.contains("WEP")) {
            return WEP;
        } else {
            return NOPWD;
        }
    }

    public static int getWifiTypeInt(String strType) {
        // Parses only the exact texts 2 and 1. Anything else, including text with spaces around
        // the digit or a 3, falls back to NOPWD, and null throws.
        if (strType.equals("2")) {
            return WPA;
        } else if (strType.equals("1")) {
            return WEP;
        } else {
            return NOPWD;
        }
    }

    public static String getWifiType(int strType) {
        // Unknown codes collapse to the text 0, the same as NOPWD, so a round trip through
        // getWifiTypeInt turns any unknown code into NOPWD.
        switch (strType) {
            case WPA:
                return "2";
            case WEP:
                return "1";
            case NOPWD:
                return "0";
            default:
                return "0";
        }
    }

    public static String getWifiTypeStr(int strType) {
        // Gives the label that getWifiType(String) searches for, so WPA and WEP survive a round
        // trip through the two methods. NOPWD and unknown codes give a label with neither
        // substring, which classifies back as NOPWD.
        switch (strType) {
            case WPA:
                return "WPA";
            case WEP:
                return "WEP";
            case NOPWD:
                return "";
            default:
                return "";
        }
    }

    public String getPassword(String pwd, boolean isJudge) {
        // Without isJudge the password is always wrapped in double quotes, the ASCII-key form
        // WifiConfiguration uses. With isJudge, a hex WEP key of 10, 26 or 58 digits is returned
        // bare and anything else is still quoted.
        if (!isJudge) {
            return "\"" + pwd + "\"";
        } else if (isHexWepKey(pwd)) {
            return pwd;
        } else {
            return "\"" + pwd + "\"";
        }
    }

    protected boolean isHexWepKey(String wepKey) {
        // Both rules must hold: a length of 10, 26 or 58 characters, then hex digits only. The
        // length test runs first, so isHex is reached only for those sizes.
        final int len = wepKey.length();

        // WEP-40, WEP-104, and some vendors using 256-bit WEP (WEP-232?)
        if (len != 10 && len != 26 && len != 58) {
            return false;
        }
        return isHex(wepKey);
    }

    protected boolean isHex(String key) {
        // Scans from the end and stops at the first character outside 0-9, A-F and a-f, so upper
        // and lower case are both accepted.
        for (int i = key.length() - 1; i >= 0; i--) {
            final char c = key.charAt(i);
            if (!(c >= '0' && c <= '9' || c >= 'A' && c <= 'F' || c >= 'a' && c <= 'f')) {
                return false;
            }
        }
        return true;
    }

    public static boolean isConnNull(String ssid) {
        // Null, and any SSID containing the lower-case substring unknown anywhere in it, count as
        // no connection. The match is case-sensitive.
        if (ssid == null || ssid.indexOf("unknown") != -1) {
            return true;
        }
        return false;
    }

    public static String formatSSID(String ssid) {
        if (ssid != null) {
            // Strips one pair of surrounding double quotes, the form in which WifiInfo reports
            // named networks. For example, Home wrapped in quotes becomes Home, while unquoted
            // text and null pass through unchanged.
            if (ssid.startsWith("\"") && ssid.endsWith("\"")) {
                try {
                    // A lone quote character passes both tests, but substring(1, 0) then throws.
                    // The empty catch leaves that input unchanged.
                    ssid = ssid.substring(1, ssid.length() - 1);
                } catch (Exception e) {
                }
            }
        }
        return ssid;
    }

    public static String formatSSID(String ssid, boolean isOp) {
        // With isOp true, quotes are added unconditionally, even to text that is already quoted or
        // to null, which gives the word null in quotes. With isOp false, formatSSID strips them.
        if (isOp) {
            ssid = "\"" + ssid + "\"";
        } else {
            ssid = formatSSID(ssid);
        }
        return ssid;
    }

    public static String getSSID(WifiInfo wifiInfo) {
        String ssid = null;
        // A null wifiInfo makes getSSID throw, and the catch turns that into a null result.
        try {
            ssid = wifiInfo.getSSID();
            ssid = formatSSID(ssid, false);
        } catch (Exception e) {
        }
        return ssid;
    }

    public static String getSSID(Context mContext) {
        String ssid = null;
        // Any failure, such as a missing service or no connection info, yields null instead of an
        // exception.
        try {
            WifiManager mWifiManager = (WifiManager) mContext
                    .getSystemService(Context.WIFI_SERVICE);
            WifiInfo wifiInfo = mWifiManager.getConnectionInfo();
            ssid = wifiInfo.getSSID();
            ssid = formatSSID(ssid, false);
        } catch (Exception e) {
        }
        return ssid;
    }

    public static boolean isConnectAphot(Context mContext) {
        // Returns true only when the Wi-Fi network state is CONNECTED and the unquoted current
        // SSID starts with one of the device prefixes checked by cameraFilter. Any exception, for
        // example a null NetworkInfo, gives false.
        try {
            String currWifiSSID = getSSID(mContext);

            ConnectivityManager connManager = (ConnectivityManager) mContext
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo.State wifi = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState();
            if (wifi == NetworkInfo.State.CONNECTED && currWifiSSID != null &&
                    cameraFilter(currWifiSSID, false)) {
                return true;
            }
        } catch (Exception e) {
        }
        return false;
    }

    public static int getSecurity(WifiConfiguration wifiConfig) {
        // Checks run in a fixed order: WPA_PSK wins over the EAP flags, and only when neither is
        // set does a non-null first WEP key mean WEP. A NOPWD config from createWifiConfig sets
        // only KeyMgmt.NONE and no key, so it reports SECURITY_NONE.
        if (wifiConfig.allowedKeyManagement.get(WifiConfiguration.KeyMgmt.WPA_PSK)) {
            return SECURITY_PSK;
        }
        if (wifiConfig.allowedKeyManagement.get(WifiConfiguration.KeyMgmt.WPA_EAP) ||
                wifiConfig.allowedKeyManagement.get(WifiConfiguration.KeyMgmt.IEEE8021X)) {
            return SECURITY_EAP;
        }
        return (wifiConfig.wepKeys[0] != null) ? SECURITY_WEP : SECURITY_NONE;
    }

    public WifiConfiguration isExsits(String SSID) {
        // Compares each saved SSID with the argument wrapped in quotes, so callers pass an
        // unquoted name. Returns the first match, or null when the list is null or nothing
        // matches.
        List<WifiConfiguration> listWifiConfigs = getConfiguration();
        WifiConfiguration wConfig;
        if (listWifiConfigs != null) {
            int cSize = listWifiConfigs.size();
            for (int i = 0; i < cSize; i++) {
                wConfig = listWifiConfigs.get(i);
                if (wConfig != null) {
                    if (wConfig.SSID.equals("\"" + SSID + "\"")) {
                        return wConfig;
                    }
                }
            }
            return null;
        }
        return null;
    }

    public WifiConfiguration isExsits(int networkId) {
        // Same lookup keyed by networkId. It returns the first config with that id, or null.
        List<WifiConfiguration> listWifiConfigs = getConfiguration();
        WifiConfiguration wConfig;
        if (listWifiConfigs != null) {
            int cSize = listWifiConfigs.size();
            for (int i = 0; i < cSize; i++) {
                wConfig = listWifiConfigs.get(i);
                if (wConfig != null) {
                    if (wConfig.networkId == networkId) {
                        return wConfig;
                    }
                }
            }
            return null;
        }
        return null;
    }

    public static boolean isExsitsPwd(WifiConfiguration wifiConfig) {
        // True for PSK, EAP and WEP configs. It is false only when getSecurity reports
        // SECURITY_NONE.
        int wifiSecurity = getSecurity(wifiConfig);
        if (wifiSecurity == SECURITY_NONE) {
            return false;
        }
        return true;
    }

    public static void delWifiConfigToCamera(Context mContext) {
        // Removes every saved network whose SSID starts with a device prefix, with or without a
        // leading quote because isQMarks is false. The list is then saved once; nothing is saved
        // when the list is null, and an exception ends the pass silently, possibly after some
        // removals.
        try {
            WifiManager mWifiManager = (WifiManager) mContext
                    .getSystemService(Context.WIFI_SERVICE);
            List<WifiConfiguration> listWifiConfigs = mWifiManager.getConfiguredNetworks();
            WifiConfiguration wConfig;
            if (listWifiConfigs != null) {
                int cSize = listWifiConfigs.size();
                for (int i = 0; i < cSize; i++) {
                    wConfig = listWifiConfigs.get(i);
                    if (wConfig != null) {
                        if (cameraFilter(wConfig.SSID, false)) {
                            mWifiManager.removeNetwork(wConfig.networkId);
                        }
                    }
                }
                // Persisting once after the loop writes all removals together.
                mWifiManager.saveConfiguration();
            }
        } catch (Exception e) {
        }
    }

    public static void delWifiConfig(Context mContext, String SSID) {
        // Unlike isExsits, which stops at the first hit, every saved entry whose SSID equals the
        // quoted name is removed here, so duplicates all go.
        try {
            WifiManager mWifiManager = (WifiManager) mContext
                    .getSystemService(Context.WIFI_SERVICE);
            List<WifiConfiguration> listWifiConfigs = mWifiManager.getConfiguredNetworks();
            WifiConfiguration wConfig;
            if (listWifiConfigs != null) {
                int cSize = listWifiConfigs.size();
                for (int i = 0; i < cSize; i++) {
                    wConfig = listWifiConfigs.get(i);
                    if (wConfig != null) {
                        if (wConfig.SSID.equals("\"" + SSID + "\"")) {
                            mWifiManager.removeNetwork(wConfig.networkId);
                        }
                    }
                }
                mWifiManager.saveConfiguration();
            }
        } catch (Exception e) {
        }
    }

    public WifiConfiguration quickConnWifi(Context mContext, String SSID, String pwd, int wType) {
        // Delegates with isStatic false, which leaves address assignment to the network.
        return quickConnWifi(mContext, SSID, pwd, wType, false);
    }

    public WifiConfiguration quickConnWifi(Context mContext, String SSID, String pwd, int wType,
                                           boolean isStatic) {
        // With isStatic, a config with a fixed address is tried first, and a plain one is built
        // when staticWifiConfig returns null. Any saved entry for the same SSID is removed and
        // persisted before the new one is added. The returned config carries the id from
        // addNetwork, or -1 when both add attempts fail.
        WifiConfiguration connWifiConfig;
        if (isStatic) {
            connWifiConfig = staticWifiConfig(SSID, pwd, wType);
            if (connWifiConfig == null) {
                connWifiConfig = createWifiConfig(SSID, pwd, wType);
            }
        } else {
            connWifiConfig = createWifiConfig(SSID, pwd, wType);
        }

        // The raw SSID argument is passed because isExsits adds the quotes itself.
        WifiConfiguration preWifiConfig = isExsits(SSID);
        if (preWifiConfig != null) {
            mWifiManager.removeNetwork(preWifiConfig.networkId);
            mWifiManager.saveConfiguration();
        }

        // addNetwork returns -1 when the platform rejects the configuration, which sends control
        // to the retry branch below.
        int _nId = mWifiManager.addNetwork(connWifiConfig);
        if (_nId != -1) {
            try {
                // The network now in use is disabled and disconnected before the new one is
                // enabled. Any exception here is printed and does not stop the enable step.
                WifiInfo wifiInfo = getWifiInfo();
                int networdId = wifiInfo.getNetworkId();
                mWifiManager.disableNetwork(networdId);
                mWifiManager.disconnect();
            } catch (Exception e) {
                e.printStackTrace();
            }
            
            // enableNetwork is given attemptConnect true, and it is retried once if the first call
            // reports failure. The outcome of the second try is not passed back.
            boolean isResult = mWifiManager.enableNetwork(_nId, true);
            if (!isResult) { // 尝试2次
                isResult = mWifiManager.enableNetwork(_nId, true);
            }
        } else {
            // Retry after a rejected add: the quotes that createWifiConfig put around the SSID are
            // stripped, and the same config is added again.
            connWifiConfig.SSID = formatSSID(connWifiConfig.SSID, false);
            _nId = mWifiManager.addNetwork(connWifiConfig);
            if (_nId != -1) {
                try {
                    WifiInfo wifiInfo = getWifiInfo();
                    int networdId = wifiInfo.getNetworkId();
                    mWifiManager.disableNetwork(networdId);
                    mWifiManager.disconnect();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                
                boolean isResult = mWifiManager.enableNetwork(_nId, true);
                if (!isResult) { // 尝试2次
                    isResult = mWifiManager.enableNetwork(_nId, true);
                }
            }
        }
        // Records the id, possibly -1, on the returned config so it can later be handed to
        // removeWifiConfig or disconnectWifi.
        connWifiConfig.networkId = _nId;
        return connWifiConfig;
    }

    private WifiConfiguration createWifiConfig(String SSID, String pwd, int wType) {
        // Starts from a fresh configuration with every bit set cleared and the SSID quoted. Key
        // management and ciphers are then filled by type, and each of the three known types marks
        // the network hidden. An unknown wType matches no case, which leaves no key management bit
        // set. Null is returned only if building throws.
        try {
            WifiConfiguration newConfig = new WifiConfiguration();
            newConfig.allowedAuthAlgorithms.clear();
            newConfig.allowedGroupCiphers.clear();
            newConfig.allowedKeyManagement.clear();
            newConfig.allowedPairwiseCiphers.clear();
            newConfig.allowedProtocols.clear();
            newConfig.priority = 0;
            newConfig.SSID = formatSSID(SSID, true);

            switch (wType) {
                case NOPWD:
                    newConfig.hiddenSSID = true;
                    newConfig.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
                    break;
    
                case WEP:
                    newConfig.hiddenSSID = true;
                    // A hex key of valid length is stored bare and anything else is quoted as
                    // ASCII, the same rule as getPassword with isJudge true. The key goes in slot
                    // 0, which wepTxKeyIndex selects and which getSecurity inspects.
                    if (isHexWepKey(pwd)) {
                        newConfig.wepKeys[0] = pwd;
                    } else {
                        newConfig.wepKeys[0] = "\"" + pwd + "\"";
                    }
                    newConfig.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.SHARED);
                    newConfig.allowedGroupCiphers
                            .set(WifiConfiguration.GroupCipher.WEP104);
                    newConfig.allowedGroupCiphers
                            .set(WifiConfiguration.GroupCipher.WEP40);
                    newConfig.allowedGroupCiphers
                            .set(WifiConfiguration.GroupCipher.TKIP);
                    newConfig.allowedGroupCiphers
                            .set(WifiConfiguration.GroupCipher.CCMP);
                    newConfig.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
                    newConfig.wepTxKeyIndex = 0;
                    break;
    
                case WPA:
                    // The passphrase is always quoted here, with no hex check like the one in the
                    // WEP branch.
                    newConfig.preSharedKey = "\"" + pwd + "\"";
                    newConfig.hiddenSSID = true;
                    newConfig.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.OPEN);
                    newConfig.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.TKIP);
                    newConfig.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
                    newConfig.allowedPairwiseCiphers
                            .set(WifiConfiguration.PairwiseCipher.TKIP);
                    newConfig.allowedGroupCiphers
                            .set(WifiConfiguration.GroupCipher.CCMP);
                    newConfig.allowedPairwiseCiphers
                            .set(WifiConfiguration.PairwiseCipher.CCMP);
                    newConfig.status = WifiConfiguration.Status.ENABLED;
                    break;
            }
            return newConfig;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public boolean removeWifiConfig(WifiConfiguration wcg) {
        // Null returns false without touching the manager. Otherwise the network is removed by its
        // networkId, and the list is persisted whatever the removal result.
        if (wcg == null) {
            return false;
        }
        boolean result = mWifiManager.removeNetwork(wcg.networkId);
        mWifiManager.saveConfiguration();
        return result;
    }

    public void disconnectWifi(int netId) {
        // The given network is disabled first, then the current connection is dropped.
        mWifiManager.disableNetwork(netId);
        mWifiManager.disconnect();
    }

    private static boolean quickFilter(String ssid, String fName, boolean isQMarks) {

        // Prefix test on an SSID that is already lower-cased. With isQMarks true only a plain
        // prefix counts; with false the prefix may also follow one leading double quote, so a
        // prefix ab- matches both ab-1 and ab-1 preceded by a quote.
        boolean isSWith = ssid.startsWith(fName);
        if (!isQMarks) {
            if (isSWith || (ssid.startsWith("\"" + fName))) {
                isSWith = true;
            } else {
                isSWith = false;
            }
        }
        return isSWith;
    }

    // 判断是否是 Z2M1,Z1设备
    public static boolean cameraFilter(String ssid, boolean isQMarks) {
        // The SSID and each prefix are lower-cased, so matching ignores case. The five device
        // prefixes are tried in turn and the first hit returns true, while null gives false.
        try {
            if (ssid != null) {
                String lSSID = ssid.toLowerCase();
                boolean isZ2M1 = quickFilter(lSSID, Z2M1_PREFIX.toLowerCase(), isQMarks);

                if (isZ2M1) {
                    return true;
                } else {
                    boolean isZ1 = quickFilter(lSSID, Z1_PREFIX.toLowerCase(), isQMarks);
                    if (isZ1) {
                        return true;
                    } else {
                        boolean isZ2IPai = quickFilter(lSSID, OEM_Z2_IPAI_PREFIX.toLowerCase(),
                                isQMarks);
                        if (isZ2IPai) {
                            return true;
                        } else {
                            boolean isZ2Viowo = quickFilter(lSSID,
                                    OEM_Z2_VIOWO_PREFIX.toLowerCase(), isQMarks);
                            if (isZ2Viowo) {
                                return true;
                            } else {
                                boolean isZ2EnShow = quickFilter(lSSID,
                                        OEM_Z2_ENSHOW_PREFIX.toLowerCase(), isQMarks);
                                if (isZ2EnShow) {
                                    return true;
                                }
                            }
                        }
                    }
                }
            }
            return false;
        } catch (Exception e) {
        }
        return false;
    }

    public static String getSSIDPrefix(String ssid, boolean isQMarks) {
        // Runs the same checks in the same order as cameraFilter but returns the matching constant
        // in its original case. When nothing matches, or ssid is null and the exception is caught,
        // it falls back to Z2M1_PREFIX. The result is therefore never null and does not tell a
        // match on that prefix apart from no match.
        String uidPrefix = Z2M1_PREFIX;
        try {
            String lSSID = ssid.toLowerCase();
            boolean isZ2M1 = quickFilter(lSSID, Z2M1_PREFIX.toLowerCase(), isQMarks);

            if (isZ2M1) {
                return Z2M1_PREFIX;
            }
            boolean isZ1 = quickFilter(lSSID, Z1_PREFIX.toLowerCase(), isQMarks);
            if (isZ1) {
                return Z1_PREFIX;
            } else {
                boolean isZ2IPai = quickFilter(lSSID, OEM_Z2_IPAI_PREFIX.toLowerCase(), isQMarks);
                if (isZ2IPai) {
                    return OEM_Z2_IPAI_PREFIX;
                } else {
                    boolean isZ2Viowo = quickFilter(lSSID, OEM_Z2_VIOWO_PREFIX.toLowerCase(),
                            isQMarks);
                    if (isZ2Viowo) {
                        return OEM_Z2_VIOWO_PREFIX;
                    } else {
                        boolean isZ2EnShow = quickFilter(lSSID,
                                OEM_Z2_ENSHOW_PREFIX.toLowerCase(), isQMarks);
                        if (isZ2EnShow) {
                            return OEM_Z2_ENSHOW_PREFIX;
                        }
                    }
                }
            }
        } catch (Exception e) {
        }
        return uidPrefix;
    }

    public static boolean quickCheckOEM(int vsIndexOf, String ssid) {
        return true;
    }

    public int getWifiApState() {
        // Looks up getWifiApState by name on the runtime class of the manager and invokes it. If
        // the method is absent or the call fails, WIFI_AP_STATE_FAILED is returned.
        int wifiApState = WIFI_AP_STATE_FAILED;
        try {
            Method method = mWifiManager.getClass().getMethod("getWifiApState");
            wifiApState = (Integer) method.invoke(mWifiManager);
        } catch (Exception e) {
        }
        return wifiApState;
    }

    public WifiConfiguration getWifiApConfiguration() {
        // Same lookup-by-name pattern. It returns null when the method cannot be found or invoked.
        WifiConfiguration configuration = null;
        try {
            Method method = mWifiManager.getClass().getMethod("getWifiApConfiguration");
            configuration = (WifiConfiguration) method.invoke(mWifiManager);
        } catch (Exception e) {
        }
        return configuration;
    }

    public boolean isOpenWifiAp() {
        // Only ENABLED counts as open. Enabling, disabling, failed and any value outside the five
        // constants all give false.
        boolean isOpen = false;
        int wifiApState = getWifiApState();
        switch (wifiApState) {
            case WifiUtils.WIFI_AP_STATE_ENABLED:
                isOpen = true;
                break;

            case WifiUtils.WIFI_AP_STATE_DISABLING:
                break;

            case WifiUtils.WIFI_AP_STATE_DISABLED:
                break;

            case WifiUtils.WIFI_AP_STATE_FAILED:
                break;

            case WifiUtils.WIFI_AP_STATE_ENABLING:
                break;
        }
        return isOpen;
    }

    public boolean closeWifiApCheck(boolean isExecute) {
        // isOpen starts true, so FAILED and unknown values count as open, and only DISABLED gives
        // false. DISABLING keeps isOpen true but clears isExecute, so no close is sent while the
        // AP is already shutting down. The return value is the state seen before any close call.
        boolean isOpen = true;
        int wifiApState = getWifiApState();
        switch (wifiApState) {
            case WifiUtils.WIFI_AP_STATE_ENABLED:
                isOpen = true;
                break;

            case WifiUtils.WIFI_AP_STATE_DISABLING:
                isExecute = false;
                break;

            case WifiUtils.WIFI_AP_STATE_DISABLED:
                isOpen = false;
                break;

            case WifiUtils.WIFI_AP_STATE_FAILED:
                break;

            case WifiUtils.WIFI_AP_STATE_ENABLING:
                isOpen = true;
                break;
        }

        if (isOpen && isExecute) {
            closeWifiAp();
        }
        return isOpen;
    }

    public void closeWifiAp() {
        // Invokes setWifiApEnabled(config, false) by name with a filled-in WPA-PSK config. Any
        // failure, including a missing method, is swallowed, so the caller gets no signal.
        try {
            Method method = mWifiManager.getClass().getMethod("setWifiApEnabled",
                                                              WifiConfiguration.class, boolean.class);
            WifiConfiguration netConfig = new WifiConfiguration();
            netConfig.allowedAuthAlgorithms.clear();
            netConfig.allowedGroupCiphers.clear();
            netConfig.allowedKeyManagement.clear();
            netConfig.allowedPairwiseCiphers.clear();
            netConfig.allowedProtocols.clear();
            netConfig.SSID = "CloseWifiAp";
            netConfig.allowedAuthAlgorithms
                    .set(WifiConfiguration.AuthAlgorithm.OPEN);
            netConfig.allowedProtocols.set(WifiConfiguration.Protocol.RSN);
            netConfig.allowedProtocols.set(WifiConfiguration.Protocol.WPA);
            netConfig.allowedKeyManagement
                    .set(WifiConfiguration.KeyMgmt.WPA_PSK);
            netConfig.allowedPairwiseCiphers
                    .set(WifiConfiguration.PairwiseCipher.CCMP);
            netConfig.allowedPairwiseCiphers
                    .set(WifiConfiguration.PairwiseCipher.TKIP);
            netConfig.allowedGroupCiphers
                    .set(WifiConfiguration.GroupCipher.CCMP);
            netConfig.allowedGroupCiphers
                    .set(WifiConfiguration.GroupCipher.TKIP);
            netConfig.preSharedKey = "CloseWifiAp";
            method.invoke(mWifiManager, netConfig, false);
        } catch (Exception e) {
        }
    }

    public void stratWifiAp(String ssid, String pwd) {
        // Builds a visible WPA-PSK AP config with the given SSID and passphrase, passed without
        // quotes unlike station configs, and enables it through setWifiApEnabled looked up by
        // name. Failures are silent, so success shows only through getWifiApState.
        try {
            Method method = mWifiManager.getClass().getMethod("setWifiApEnabled",
                                                              WifiConfiguration.class, boolean.class);
            WifiConfiguration netConfig = new WifiConfiguration();
            netConfig.allowedAuthAlgorithms.clear();
            netConfig.allowedGroupCiphers.clear();
            netConfig.allowedKeyManagement.clear();
            netConfig.allowedPairwiseCiphers.clear();
            netConfig.allowedProtocols.clear();
            netConfig.SSID = ssid;
            netConfig.preSharedKey = pwd;
            netConfig.hiddenSSID = false;
            netConfig.allowedAuthAlgorithms
                    .set(WifiConfiguration.AuthAlgorithm.OPEN);
            netConfig.allowedKeyManagement
                    .set(WifiConfiguration.KeyMgmt.WPA_PSK);
            netConfig.allowedGroupCiphers
                    .set(WifiConfiguration.GroupCipher.CCMP);
            netConfig.allowedGroupCiphers
                    .set(WifiConfiguration.GroupCipher.TKIP);
            netConfig.allowedPairwiseCiphers
                    .set(WifiConfiguration.PairwiseCipher.CCMP);
            netConfig.allowedPairwiseCiphers
                    .set(WifiConfiguration.PairwiseCipher.TKIP);
            netConfig.status = WifiConfiguration.Status.ENABLED;
            method.invoke(mWifiManager, netConfig, true);
        } catch (Exception e) {
        }
    }

    /**
     * Device SSID prefixes used by cameraFilter and getSSIDPrefix. Matching lower-cases them, so
     * their case matters only for the value getSSIDPrefix returns.
     */
    public static final String Z2M1_PREFIX = "VeePai-";
    public static final String Z1_PREFIX = "Qlippie-";

    /**
     * Prefix placed before the digest characters in the hotspot SSID built by buildWifiMsg.
     */
    public static final String OEM_WIFISPOT_PREFIX = "VPaiHot_";
    public static final boolean IS_OEM = false;
    public static final String OEM_PREFIX = IS_OEM ? "VeePai-" : "VeePai-";

    public static final String DF_OEM_PREFIX = "VeePai-";
    public static final String OEM_Z2_IPAI_PREFIX = "Ipai-";
    public static final String OEM_Z2_VIOWO_PREFIX = "viowo-";
    public static final String OEM_Z2_ENSHOW_PREFIX = "Enshow-";

    private String intToString(int data) {
        StringBuffer sb = new StringBuffer();

        // Reads the packed address lowest byte first, the byte order DhcpInfo uses. For example,
        // 0x0101A8C0 gives 192, 168, 1 and 1, so the text is 192.168.1.1.
        int b = (data >> 0) & 0xff;
        sb.append(b + ".");

        b = (data >> 8) & 0xff;
        sb.append(b + ".");

        b = (data >> 16) & 0xff;
        sb.append(b + ".");

        b = (data >> 24) & 0xff;
        sb.append(b);

        return sb.toString();
    }

    public boolean isConnectHot() {
        // Reads the kernel ARP table and returns true at the first line that has at least four
        // columns and whose first column splits on dots into three or more parts. The header line
        // starts with a word without dots, so it never counts, and any read error gives false.
        try {
            BufferedReader br = new BufferedReader(new FileReader("/proc/net/arp"));
            for (String line; (line = br.readLine()) != null; ) {
                String[] splitted = line.split(" +");
                if (splitted != null && splitted.length >= 4) {
                    String ipAdr = splitted[0];
                    if (ipAdr != null) {
                        String[] ipArrays = ipAdr.split("\\.");
                        if (ipArrays.length >= 3) {
                            return true;
                        }
                    }
                }
            }
        } catch (Exception e) {
        }
        return false;
    }

    public String getHotspotServiceIp() {
        // Returns the DHCP server address of the current Wi-Fi link in dotted form, or null if
        // getDhcpInfo throws.
        String hsAdr = null;
        try {
            DhcpInfo dhcpinfo = mWifiManager.getDhcpInfo();
            hsAdr = intToString(dhcpinfo.serverAddress);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return hsAdr;
    }

    public String getHotspotAllotIp() {
        try {
            BufferedReader br = new BufferedReader(new FileReader("/proc/net/arp"));
            for (String line; (line = br.readLine()) != null; ) {
                String[] splitted = line.split(" +");
                if (splitted != null && splitted.length >= 4) {
                    String ipAdr = splitted[0];
                    if (ipAdr != null) {
                        String[] ipArrays = ipAdr.split("\\.");
                        if (ipArrays.length >= 3) {
                            return ipAdr;
                        }
                    }
                }
            }
        } catch (Exception e) {
        }
        return null;
    }

    public String getHotspotSplitIpMask(String df, String ipAdr) {
        String hsMask = df;
        try {
            if (ipAdr != null) {
                int length = ipAdr.lastIndexOf(".");
                hsMask = ipAdr.substring(0, length) + ".255";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return hsMask;
    }

    public static String getBuildWifiSSID(Context mContext) {
        // Returns the SSID element built by buildWifiMsg. An empty element or a failure while
        // building gives an empty string.
        String wifiDeviceSSID = "";
        try {
            String[] wifiMsgs = buildWifiMsg(mContext);
            wifiDeviceSSID = TextUtils.isEmpty(wifiMsgs[0]) ? "" : wifiMsgs[0];
        } catch (Exception e) {
        }
        return wifiDeviceSSID;
    }

    public static String[] buildWifiMsg(Context mContext) {
        // Concatenating with an empty string turns a null serial into the text null instead of
        // throwing.
        String serialNumber = "" + Build.SERIAL;
        String androidId = "";

        try {
            androidId = Settings.Secure.getString(mContext.getContentResolver(),
                                                  Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
            e.printStackTrace();
            // A failed lookup is replaced by the text null, so a UUID is still built from the
            // other identifiers.
            androidId = "null";
        }

        String deviceId = "";
        try {
            TelephonyManager tpManager = (TelephonyManager) mContext
                    .getSystemService(Context.TELEPHONY_SERVICE);
            // The same concatenation turns a null device id into the text null.
            deviceId = "" + tpManager.getDeviceId();
        } catch (Exception e) {
            e.printStackTrace();
            deviceId = "null";
        }

        // The high 64 bits are the ANDROID_ID hash. The low 64 bits hold the device-id hash
        // shifted into the upper half, OR-ed with the serial hash, so the same three identifiers
        // always give the same UUID.
        UUID deviceUuid = new UUID(androidId.hashCode(),
                                   ((long) deviceId.hashCode() << 32) | serialNumber.hashCode());
        String uniqueId = deviceUuid.toString();
        // The digest text must be at least 18 characters long, or substring throws. The first 18
        // characters, upper-cased, follow the hotspot prefix to form the SSID, and the last 13
        // form the password.
        String uuidMD5 = EncryptionUtils.MD5(uniqueId);
        int uMD5Length = uuidMD5.length();
        String wifiSpotSSID = OEM_WIFISPOT_PREFIX
                + uuidMD5.substring(0, 18).toUpperCase();
        String wifiSpotPwd = uuidMD5.substring(uMD5Length - 13, uMD5Length);
        return new String[] {
                wifiSpotSSID, wifiSpotPwd
        };
    }

    private void getConnectedHotMsg() {
        try {
            BufferedReader br = new BufferedReader(new FileReader("/proc/net/arp"));
            for (String line; (line = br.readLine()) != null; ) {
                String[] splitted = line.split(" +");

                if (splitted != null && splitted.length >= 4) {
                    String ipAdr = splitted[0];
                    String mAdr = splitted[3];
                }
            }
        } catch (Exception e) {
        }
    }

    public WifiConfiguration staticWifiConfig(String SSID, String pwd, int wType) {
        // The address is 192.168.168 plus a last part from RandomUtils.getRandom(100, 201). A null
        // result from any static step makes quickConnWifi fall back to a plain config.
        String ip = "192.168.168." + RandomUtils.getRandom(100, 201);
        return setStaticWifiConfig(createWifiConfig(SSID, pwd, wType), ip);
    }

    // Uses the x.x.x.1 address of the ip's /24 network as gateway
    private WifiConfiguration setStaticWifiConfig(WifiConfiguration wifiConfig, String ip) {
        WifiConfiguration configuration = null;
        String gateway = null;

        // With a null ip the gateway stays null, and the four-argument overload then returns null.
        if (ip != null) {
            try {
                InetAddress intetAddress = InetAddress.getByName(ip);
                int intIp = inetAddressToInt(intetAddress);
                String dns = (intIp & 0xFF) + "." + ((intIp >> 8) & 0xFF) + "."
                             + ((intIp >> 16) & 0xFF) + "." + 1;
                gateway = dns;
            } catch (Exception e) {
                // An unparsable ip returns null at once, before any field of wifiConfig is
                // touched.
                return configuration;
            }
        }

        configuration = setStaticWifiConfig(wifiConfig, ip, gateway, null, 24);
        return configuration;
    }

    private WifiConfiguration setStaticWifiConfig(WifiConfiguration wifiConfig, String ip,
                                                  String gateway, String dns, int networkPrefixLength) {
        // Edits wifiConfig in place and returns it. Null comes back when ip or gateway is null or
        // when any reflective step throws, and in that case the config may already be partly
        // changed.
        WifiConfiguration configuration = null;
        try {
            InetAddress intetAddress;

            if (ip == null || gateway == null) {
                return configuration;
            }

            intetAddress = InetAddress.getByName(ip);
            // For API 20 and below the fields are set on WifiConfiguration itself, with DNS
            // written only when given. Above that they are set on the object read from its private
            // mIpConfiguration field.
            if (Build.VERSION.SDK_INT <= 20) {
                setEnumField(wifiConfig, "STATIC", "ipAssignment");
                setEnumField(wifiConfig, "NONE", "proxySettings");
                setIpAddress(intetAddress, networkPrefixLength, wifiConfig);
                setGateway(InetAddress.getByName(gateway), wifiConfig);
                if (dns != null) {
                    setDNS(InetAddress.getByName(dns), wifiConfig);
                }
            } else {
                Object ObjIpConfiguration = getDeclaredField(wifiConfig, "mIpConfiguration");
                setEnumField(ObjIpConfiguration, "STATIC", "ipAssignment");
                setEnumField(ObjIpConfiguration, "NONE", "proxySettings");
                setStaticIpConfig(ip, gateway, dns, networkPrefixLength, ObjIpConfiguration);
            }
            configuration = wifiConfig;
        } catch (Exception e) {
            e.printStackTrace();
            configuration = null;
        }
        return configuration;
    }
    
    /**
     * 将IP地址转换为整数
     *
     * @param inetAddr 要转换为的地址
     * @return
     * @throws Exception
     */
    public static int inetAddressToInt(InetAddress inetAddr) throws Exception {
        byte[] addr = inetAddr.getAddress();
        if (addr.length != 4) {
            throw new IllegalArgumentException("Not an IPv4 address");
        }
        return ((addr[3] & 0xff) << 24) | ((addr[2] & 0xff) << 16) | ((addr[1] & 0xff) << 8)
               | (addr[0] & 0xff);
    }

    /**
     * 设置mDnses mWifiInfo
     *
     * @param dns
     * @param wifiConfig
     * @throws Exception
     */
    public void setDNS(InetAddress dns, WifiConfiguration wifiConfig) throws Exception {
        // Reaches the public linkProperties field. Its private mDnses list is cleared and given
        // the single server, so the list the config already holds is changed in place.
        Object linkProperties = getField(wifiConfig, "linkProperties");
        if (linkProperties == null)
            throw new NullPointerException();
        @SuppressWarnings("unchecked")
        ArrayList<InetAddress> mDnses = (ArrayList<InetAddress>)getDeclaredField(linkProperties, "mDnses");
        // mDnses = LinkProperties.mDnses
        mDnses.clear(); // 删除所有dns
        mDnses.add(dns);
    }

    /**
     * 设置mRoutes mWifiInfo
     *
     * @param gateway
     * @param wifiConfig
     * @throws Exception
     */
    public void setGateway(InetAddress gateway, WifiConfiguration wifiConfig) throws Exception {
        // Builds an android.net.RouteInfo through its one-InetAddress constructor, found by name,
        // and makes it the only entry in the private mRoutes list.
        Object linkProperties = getField(wifiConfig, "linkProperties");
        if (linkProperties == null)
            throw new NullPointerException();

        Class<?> routeInfoClass;
        routeInfoClass = Class.forName("android.net.RouteInfo");

        Constructor<?> routeInfoConstructor;
        routeInfoConstructor = routeInfoClass.getConstructor(new Class[] {
                InetAddress.class
        });
        Object routeInfo = routeInfoConstructor.newInstance(gateway);
        @SuppressWarnings("unchecked")
        ArrayList<Object> mRoutes = (ArrayList<Object>)getDeclaredField(linkProperties, "mRoutes");
        // mRoutes = LinkProperties.mRoutes;
        mRoutes.clear();
        mRoutes.add(routeInfo);
    }

    /**
     * 设置mLinkAddresses(ip mask) mWifiInfo
     *
     * @param addr
     * @param prefixLength
     * @param wifiConfig
     * @throws Exception
     */
    public void setIpAddress(InetAddress addr, int prefixLength, WifiConfiguration wifiConfig)
            throws Exception {
        // Builds an android.net.LinkAddress from the address and prefix length, such as 24 for a
        // /24. It becomes the only entry in the private mLinkAddresses list.
        Object linkProperties = getField(wifiConfig, "linkProperties");
        if (linkProperties == null)
            throw new NullPointerException();
        Class<?> laClass = Class.forName("android.net.LinkAddress");
        Constructor<?> laConstructor = laClass.getConstructor(new Class[] {
                InetAddress.class,
                int.class
        });
        Object linkAddress = laConstructor.newInstance(addr, prefixLength);
        @SuppressWarnings("unchecked")
        ArrayList<Object> mLinkAddresses = (ArrayList<Object>)getDeclaredField(linkProperties, "mLinkAddresses");
        // mLinkAddresses = LinkProperties.mLinkAddresses
        mLinkAddresses.clear();
        mLinkAddresses.add(linkAddress);
    }

    /**
     * 设置固定IP Android 5.0后
     *
     * @param ip
     * @param gateway
     * @param dns
     * @param prefixLength
     * @param obj
     * @throws Exception
     */
    public void setStaticIpConfig(String ip, String gateway, String dns, int prefixLength,
                                  Object obj) throws Exception {
        // Reuses the staticIpConfiguration already on the object, or creates one with its
        // no-argument constructor when it is null. It then sets ipAddress and gateway, replaces
        // dnsServers only when dns is given, and writes the object back, which is what attaches a
        // newly created one.
        Object staticIpConfigClass = getField(obj, "staticIpConfiguration");
        // staticIpConfiguration = WifiConfiguration.mIpConfiguration
        if (staticIpConfigClass == null)
            staticIpConfigClass = Class.forName("android.net.StaticIpConfiguration").newInstance();

        Class<?> laClass = Class.forName("android.net.LinkAddress");
        Constructor<?> laConstructor = laClass.getConstructor(new Class[] {
                InetAddress.class,
                int.class
        });
        Object linkAddress = laConstructor.newInstance(InetAddress.getByName(ip), prefixLength);
        // ipAddress = staticIpConfiguration.ipAddress
        setValueField(staticIpConfigClass, linkAddress, "ipAddress");
        // gateway = staticIpConfiguration.gateway
        setValueField(staticIpConfigClass, InetAddress.getByName(gateway), "gateway");
        // dnsServers = staticIpConfiguration.dnsServers
        if (dns != null) {
            @SuppressWarnings("unchecked")
            ArrayList<InetAddress> mDnses = (ArrayList<InetAddress>)getDeclaredField(staticIpConfigClass, "dnsServers");
            mDnses.clear();
            mDnses.add(InetAddress.getByName(dns));
        }

        // WifiConfiguration.mIpConfiguration
        setValueField(obj, staticIpConfigClass, "staticIpConfiguration");
    }

    // 通过反射获取字段，属性不含私有
    private Object getField(Object obj, String name) throws Exception {
        // Class.getField also finds public fields declared in superclasses of the runtime class.
        Field f = obj.getClass().getField(name);
        Object out = f.get(obj);
        return out;
    }

    // 通过反射获取字段，属性含私有
    private Object getDeclaredField(Object obj, String name) throws Exception {
        // Searches only fields declared by the object's own runtime class, not its superclasses.
        // setAccessible lifts the access check so private values can be read.
        Field f = obj.getClass().getDeclaredField(name);
        f.setAccessible(true);
        Object out = f.get(obj);
        return out;
    }

    private void setEnumField(Object obj, String value, String name) throws Exception {
        // The field must be public. The enum constant is chosen by name from the field's declared
        // type, and an unknown name makes Enum.valueOf throw IllegalArgumentException.
        Field f = obj.getClass().getField(name);
        f.set(obj, Enum.valueOf((Class<Enum>)f.getType(), value));
    }

    private void setValueField(Object obj, Object val, String name) throws Exception {
        // Public fields only, and the value must fit the field type or Field.set throws.
        Field f = obj.getClass().getField(name);
        f.set(obj, val);
    }

    public static String getCurrentSSID(Context mContext) {
        // When PublicDefine.isWiFiConnect is true, the SSID is read through WifiAdmin, and its
        // first and last characters are trimmed if it contains a quote anywhere. Otherwise
        // PublicDefine.toggleWiFi is called with true and the empty string is returned.
        WifiAdmin wifiadmin = new WifiAdmin(mContext);
        String conssid = "";
        if (PublicDefine.isWiFiConnect(mContext)) {
            conssid = wifiadmin.getWifiInfo().getSSID();
            if (conssid != null && conssid.contains("\"")) {
                conssid = conssid.substring(1, conssid.length() - 1);
            }
        } else {
            PublicDefine.toggleWiFi(mContext, true);
        }
        return conssid;
    }
    
    public static boolean isWifiConnected(Context context) {
        // A null NetworkInfo for the Wi-Fi type makes isConnected throw NullPointerException,
        // since nothing here catches it.
        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifiNetworkInfo = connectivityManager
                .getNetworkInfo(ConnectivityManager.TYPE_WIFI);

        return wifiNetworkInfo.isConnected();
    }
    
    /**
     * 获取已连接的wifi名字
     * @return 若返回的ssid为!NULL,说明Wifi已经连接,并且已经连接上的wifi的名字;若为null，说明wifi没有连接
     */
    public static String getCurrentSSIDName(Context mContext) {
        // Null comes back only when getConnectionInfo returns null. Otherwise the SSID is returned
        // exactly as reported, quotes included, which is why is5GWifi strips them itself.
        WifiManager wifiMgr = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifiMgr.getConnectionInfo();
        return (null != info ? info.getSSID() : null);
    }
    
    /**
     * 判断是否为5Gwifi网络
     * @param mContext 上下文
     * @param ssid 基站名字（通过getCurrentSSIDName()方法获取）
     * @return true:基站为5G网络；false：基站为2.4G网络或者无此网络；
     */
    public static boolean is5GWifi(Context mContext, String ssid){
        // Compares each scan result's bare SSID with formatSSID(ssid), so quoted and unquoted
        // input both work, and decides on the first match only. Its frequency in MHz must start
        // with 5 and not 2, so 5180 gives true and 2437 gives false. No match, or a null ssid,
        // gives false.
        WifiManager wifiManager = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE); 
    	List<ScanResult> scanResults = wifiManager.getScanResults();
    	for (ScanResult scanResult : scanResults) {
			if (scanResult.SSID.equals(formatSSID(ssid))) {
				int frequency = scanResult.frequency;
				if (!(""+frequency).startsWith("2") && (""+frequency).startsWith("5")) {
					return true;
				}else{
					return false;
				}
			}
		}
    	return false;
    }
}

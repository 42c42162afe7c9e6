/*
 * Answers locale questions for the app using the JVM default locale; the exception is isZh, which
 * reads the locale from the Context's resource configuration. getLanguageEnv turns the default
 * locale into a tag such as "zh-CN" or "pt-BR", or into the bare language code for other locales.
 * Most is...Language checks test that tag with contains. getCurrent runs those checks in a fixed
 * order and returns the first match, so the order decides which code wins.
 */
package vstc.TOSG.utilss;

import android.content.Context;
import android.util.Log;

import java.util.Locale;

public class LanguageUtil {

    /**
     * True for zh-CN, zh-TW and zh-HK. isCN below leaves out zh-HK, and isZhLunarSetting accepts
     * only zh-CN.
     */
    public static boolean isLunarSetting() { // 如果是中国、香港、台湾需要添加农历
        String lag = getLanguageEnv();
        if (lag != null && (lag.trim().equals("zh-CN")
                || lag.trim().equals("zh-TW")
                || lag.trim().equals("zh-HK"))) {
            return true;
        }
        return false;
    }

    public static boolean isCN() {// 如果是中国、台湾需要添加农历
        String lag = getLanguageEnv();
        if (lag != null && (lag.trim().equals("zh-CN")
                || lag.trim().equals("zh-TW"))) {
            return true;
        }
        return false;
    }

    public static boolean isZh(Context mContext) {
        // endsWith("zh") on the language code is true for Chinese in any region, such as zh_SG,
        // unlike the tag-based checks.
        Locale locale = mContext.getResources().getConfiguration().locale;
        String language = locale.getLanguage();
        System.out.println(language + ">>>>>>>>>>>>>>>>>>>>>>>>>>");
        if (language.endsWith("zh"))
            return true;
        else
            return false;
    }


    public static boolean isZhLunarSetting() { // 如果是中国添加农历
        String lag = getLanguageEnv();
        if (lag != null && lag.trim().equals("zh-CN")) {
            return true;
        }
        return false;
    }


    /**
     * Tests the country rather than the language, and also accepts "kr", so a ko_KR locale returns
     * true.
     */
    public static boolean isUsOrCn() {
        Locale l = Locale.getDefault();
        String country = l.getCountry().toLowerCase();
        if (country.equals("us") || country.equals("cn") || country.equals("kr")) {
            return true;
        } else {
            return false;
        }
    }

    public static String getLanguageEnv() {

        Locale l = Locale.getDefault();
        String language = l.getLanguage();
        String country = l.getCountry().toLowerCase();

        // Only zh and pt get a region suffix, and only for the countries listed. zh with any other
        // country, such as sg, stays "zh". ru, ko and every other language are returned as the
        // bare code.
        if ("zh".equals(language)) {
            if ("cn".equals(country)) {
                language = "zh-CN";
            } else if ("tw".equals(country)) {
                language = "zh-TW";
            } else if ("hk".equals(country)) {
                language = "zh-HK";
            }

        } else if ("pt".equals(language)) {
            if ("br".equals(country)) {
                language = "pt-BR";
            } else if ("pt".equals(country)) {
                language = "pt-PT";
            }
        } else if ("ru".equals(language)) {
            language = "ru";
        } else if ("ko".equals(language)) {
            language = "ko";
        }
        return language;

    }

    public static boolean isRueeLanguage() {
        String lag = getLanguageEnv();

        // contains lets this check, and the ones below, match a longer tag, so "pt-BR" and "pt-PT"
        // both satisfy isPTLanguage.
        if (lag != null && lag.trim().contains("ru")) {
            return true;
        }
        return false;

    }

    public static boolean isDeLanguage() {
        String lag = getLanguageEnv();

        if (lag != null && lag.trim().contains("de")) {
            return true;
        }
        return false;

    }

    public static boolean isEsLanguage() {
        String lag = getLanguageEnv();

        if (lag != null && lag.trim().contains("es")) {
            return true;
        }
        return false;

    }

    public static boolean isEnLanguage() {
        String lag = getLanguageEnv();

        if (lag != null && lag.trim().contains("en")) {
            return true;
        }
        return false;

    }

    public static boolean isFrLanguage() {
        String lag = getLanguageEnv();

        if (lag != null && lag.trim().contains("fr")) {
            return true;
        }
        return false;

    }

    public static boolean isItLanguage() {
        String lag = getLanguageEnv();

        if (lag != null && lag.trim().contains("it")) {
            return true;
        }
        return false;

    }

    public static boolean isJaLanguage() {
        String lag = getLanguageEnv();

        if (lag != null && lag.trim().contains("ja")) {
            return true;
        }
        return false;

    }

    public static boolean isHkLanguage() {
        String lag = getLanguageEnv();

        // getLanguageEnv adds "-HK" only for country hk, so this is true only for a zh_HK default
        // locale.
        if (lag != null && lag.trim().contains("zh-HK")) {
            return true;
        }
        return false;

    }

    public static boolean isTWLanguage() {
        String lag = getLanguageEnv();

        if (lag != null && lag.trim().contains("zh-TW")) {
            return true;
        }
        return false;

    }

    /**
     * Accepts "kr" or "ko"; getLanguageEnv returns Korean as "ko", which is what matches here.
     */
    public static boolean isKRLanguage() {
        String lag = getLanguageEnv();
        Log.e("vst", "language.trim()" + lag.trim());
        if (lag != null && (lag.trim().contains("kr") || lag.trim().contains("ko"))) {
            return true;
        }
        return false;
    }

    public static boolean isViLanguage() {
        String lag = getLanguageEnv();
        Log.e("vst", "language.trim()" + lag.trim());
        if (lag != null && lag.trim().contains("vi")) {
            return true;
        }
        return false;
    }

    public static boolean isPLLanguage() {
        String lag = getLanguageEnv();
        Log.e("vst", "language.trim()" + lag.trim());
        if (lag != null && lag.trim().contains("pl")) {
            return true;
        }
        return false;
    }

    public static boolean isTHLanguage() {
        String lag = getLanguageEnv();
        Log.e("vst", "language.trim()" + lag.trim());
        if (lag != null && lag.trim().contains("th")) {
            return true;
        }
        return false;
    }

    public static boolean isPTLanguage() {
        String lag = getLanguageEnv();
        Log.e("vst", "language.trim()" + lag.trim());
        if (lag != null && lag.trim().contains("pt")) {
            return true;
        }
        return false;
    }

    public static boolean isNLLanguage() {
        String lag = getLanguageEnv();
        Log.e("vst", "language.trim()" + lag.trim());
        if (lag != null && lag.trim().contains("nl")) {
            return true;
        }
        return false;
    }

    /**
     * Returns the code for the first check that matches, in the order shown. zh-HK and zh-TW both
     * give "zh_FT", and zh-CN gives "zh". A bare "zh" tag, for example from zh_SG, matches none of
     * the checks and falls through to "en", as does a language such as "ar".
     */
    public static String getCurrent() {
        if (isKRLanguage()) {
            return "ko";
        } else if (isRueeLanguage()) {
            return "ru";
        } else if (isDeLanguage()) {
            return "de";
        } else if (isEsLanguage()) {
            return "es";
        } else if (isHkLanguage()) {
            return "zh_FT";
        } else if (isItLanguage()) {
            return "it";
        } else if (isFrLanguage()) {
            return "fr";
        } else if (isJaLanguage()) {
            return "ja";
        } else if (isTWLanguage()) {
            return "zh_FT";
        } else if (isZhLunarSetting()) {
            return "zh";
        } else if (isViLanguage()) {
            return "vi";
        } else if (isNLLanguage()) {
            return "nl";
        } else if (isPLLanguage()) {
            return "pl";
        } else if (isPTLanguage()) {
            return "pt";
        } else if (isTHLanguage()) {
            return "th";
        } else {
            return "en";
        }

    }
}

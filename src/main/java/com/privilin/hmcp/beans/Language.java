/*
 * Builds, once at class load, the list of languages the SDK can use from a default simplified
 * Chinese config plus the configs in BuildConfig.SUPPORT_LANGUAGE_CONFIG_ARRAY. Each entry is a
 * Language holding a display name, a "language_country" config string and a Locale.
 * isSupportConfig and getLanguageByConfig resolve a config string against that list by exact
 * match, then by its first two parts, then by a substring match on the language part. The static
 * block itself uses getLanguageByConfig to skip configs already covered. Current-language queries
 * are handed to a shared AbsLanguageManager instance.
 */
package com.privilin.hmcp.beans;

import android.text.TextUtils;

import com.privilin.hmcp.BuildConfig;
import com.privilin.hmcp.language.AbsLanguageManager;
import com.privilin.hmcp.utils.JsonUtil;
import com.privilin.hmcp.utils.LogUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Locale;

/**
 * 语言切换工具类
 */
public class Language {
    private static final String TAG = "Language";
    public static final String LANGUAGE_CONFIG = "language_config";

    public static String getSimplifiedChineseConfig() {
        return "zh_CN";
    }

    public static String getAmericanEnglishConfig() {
        return "en_US";
    }

    private final String mName;
    /**
     * Config string in "language_country" form, for example "zh_CN"; every lookup in this class
     * compares against this value.
     */
    private final String mConfig;

    private final Locale mLocale;

    /**
     * Private, so instances come only from the static block; list membership and lookups then rest
     * on object identity, since equals is not overridden.
     */
    private Language(String name, String config, Locale locale) {
        mName = name;
        mConfig = config;
        mLocale = locale;
    }

    /**
     * Filled once by the static block and returned as is by getSupportedLanguages, so every caller
     * and every lookup shares this one list.
     */
    private static final ArrayList<Language> SUPPORTED_LANGUAGES = new ArrayList<>();
    /**
     * Anonymous subclass with no overrides; all current-language queries in this class delegate to
     * it.
     */
    private static final AbsLanguageManager LANGUAGE_MANAGER = new AbsLanguageManager() {
    };
    /**
     * Raw config strings: zh_CN plus every BuildConfig entry, with duplicates collapsed by the
     * set.
     */
    private static final HashSet<String> SUPPORTED_LANGUAGE_CONFIG_SET = new HashSet<>();

    static {
        String[] SUPPORT_LANGUAGE_CONFIG_ARRAY = BuildConfig.SUPPORT_LANGUAGE_CONFIG_ARRAY;
        // The second test compares two different constants and always holds, so the array alone
        // decides. en_US is left out only when the array exists and is empty; otherwise it is
        // added first, named in its own locale.
        if (SUPPORT_LANGUAGE_CONFIG_ARRAY != null && SUPPORT_LANGUAGE_CONFIG_ARRAY.length < 1
                && !TextUtils.equals(getAmericanEnglishConfig(), "zh_CN")) {
            LogUtils.d(TAG, "BuildConfig.SDK_DEFAULT_LANGUAGE zh_CN , BuildConfig.SUPPORT_LANGUAGE_CONFIG_ARRAY " + JsonUtil.toJsonString(SUPPORT_LANGUAGE_CONFIG_ARRAY));
        } else {
            Locale locale = Locale.US;
            SUPPORTED_LANGUAGES.add(new Language(locale.getDisplayName(locale), getAmericanEnglishConfig(), locale));
        }
        LogUtils.d(TAG, "BuildConfig.SDK_DEFAULT_LANGUAGE zh_CN , BuildConfig.SUPPORT_LANGUAGE_CONFIG_ARRAY " + JsonUtil.toJsonString(SUPPORT_LANGUAGE_CONFIG_ARRAY));

        // zh_CN is always in the set, so it is considered even when BuildConfig lists nothing.
        SUPPORTED_LANGUAGE_CONFIG_SET.add(getSimplifiedChineseConfig());
        Collections.addAll(SUPPORTED_LANGUAGE_CONFIG_SET, SUPPORT_LANGUAGE_CONFIG_ARRAY);
        // Iteration follows HashSet order, which is unspecified, so entries after en_US are not in
        // BuildConfig order.
        for (String config : SUPPORTED_LANGUAGE_CONFIG_SET) {
            // A config is skipped when getLanguageByConfig already resolves it to an entry, fuzzy
            // matches included. For example, with en_US present, "en_GB" resolves to en_US and is
            // not added. zh_CN resolves to null, and contains(null) is false, so zh_CN is added.
            if (!TextUtils.isEmpty(config) && !SUPPORTED_LANGUAGES.contains(getLanguageByConfig(config))) {
                String[] languageAndCountry = config.split("_");
                if (languageAndCountry == null) {
                    LogUtils.d(TAG, "languageAndCountry == null,continue");
                    continue;
                }
                String language = languageAndCountry[0];
                // Only a config with exactly two parts keeps its country; "zh_CN_x" splits into
                // three parts and builds a Locale with an empty country, while its config string
                // keeps all three parts.
                String country = languageAndCountry.length == 2 ? languageAndCountry[1] : "";
                LogUtils.d(TAG, " languageAndCountry " + JsonUtil.toJsonString(languageAndCountry));
                Locale locale = new Locale(language, country);
                Language languageBean = new Language(locale.getDisplayName(locale), config, locale);
                LogUtils.d(TAG, "static init SupportedLanguages by BuildConfig.SUPPORT_LANGUAGE_CONFIG_ARRAY " + languageBean);
                SUPPORTED_LANGUAGES.add(languageBean);
            }
        }

        LogUtils.d(TAG, "static init SupportedLanguages " + JsonUtil.toJsonString(SUPPORTED_LANGUAGES));
    }

    public static int getCurrentLanguageConfigLevel() {
        return LANGUAGE_MANAGER.getCurrentLanguageConfigLevel();
    }

    /**
     * Resolves zh_CN through getLanguageByConfig, so it returns the same instance that is held in
     * the supported list.
     */
    public static Language getDefaultLanguage() {
        return getLanguageByConfig(getSimplifiedChineseConfig());
    }

    /**
     * Delegates to the shared manager; the result depends on that manager's state, not on this
     * class.
     */
    public static Language getCurrentLanguage() {
        return LANGUAGE_MANAGER.getCurrentLanguage();
    }

    /**
     * Returns null when isSupportConfig rejects the input; otherwise the three passes mirror the
     * checks in isSupportConfig and return the first list entry that matches.
     */
    public static Language getLanguageByConfig(String languageConfig) {
        if (isSupportConfig(languageConfig)) {
            String[] languageAndCountry = languageConfig.split("_");
            String language = languageAndCountry[0];
            String country = languageAndCountry.length > 1 ? languageAndCountry[1] : "";
            for (Language supportedLanguageByBuildConfig : SUPPORTED_LANGUAGES) {
                if (TextUtils.equals(supportedLanguageByBuildConfig.mConfig, languageConfig)) {
                    LogUtils.d(TAG, languageConfig + " is matched");
                    return supportedLanguageByBuildConfig;
                }
            }
            // Second pass rebuilds the config from its first two parts, so "zh_CN_x" is matched by
            // the zh_CN entry.
            for (Language supportedLanguageByBuildConfig : SUPPORTED_LANGUAGES) {
                if (TextUtils.equals(supportedLanguageByBuildConfig.mConfig, language + "_" + country)) {
                    LogUtils.d(TAG, languageConfig + " is matched by " + language + "_" + country);
                    return supportedLanguageByBuildConfig;
                }
            }
            // Last pass is a plain substring test on the whole config, so "en" or even "US"
            // matches "en_US", and the first such entry in list order wins.
            for (Language supportedLanguage : SUPPORTED_LANGUAGES) {
                if (supportedLanguage.mConfig.contains(language)) {
                    LogUtils.d(TAG, languageConfig + " is fuzzy matched by " + language);
                    return supportedLanguage;
                }
            }
        }
        return null;
    }

    /**
     * 是否支持指定的语言config
     * 1. 精准对应到SUPPORTED_LANGUAGES中的config
     * 2. 能够模糊对应到SUPPORTED_LANGUAGES中的config
     */
    public static boolean isSupportConfig(String language) {
        // Null or empty input is rejected before any splitting.
        if (TextUtils.isEmpty(language)) {
            return false;
        }
        // None of the three checks returns early, so the result is true when any one of exact,
        // first-two-parts or substring matching succeeds.
        boolean isSupport = false;
        for (Language languageBean : SUPPORTED_LANGUAGES) {
            if (TextUtils.equals(languageBean.mConfig, language)) {
                LogUtils.d(TAG, language + " is exact match");
                isSupport = true;
                break;
            }
        }
        String[] languageAndCountry = language.split("_");
        if (languageAndCountry == null || languageAndCountry.length < 1) {
            LogUtils.d(TAG, language + " split end is empty or null,return " + isSupport);
            return isSupport;
        }
        String languageStr = languageAndCountry[0];
        String country = languageAndCountry.length > 1 ? languageAndCountry[1] : "";
        for (Language languageBean : SUPPORTED_LANGUAGES) {
            if (TextUtils.equals(languageBean.mConfig, languageStr + "_" + country)) {
                LogUtils.d(TAG, language + " is exact match");
                isSupport = true;
                break;
            }
        }
        // Substring test: "en_GB" gives "en", which "en_US" contains, so en_GB is reported as
        // supported.
        for (Language languageBean : SUPPORTED_LANGUAGES) {
            if (languageBean.mConfig.contains(languageStr)) {
                LogUtils.d(TAG, language + " is fuzzy match");
                isSupport = true;
                break;
            }
        }
        return isSupport;
    }

    public String getName() {
        return mName;
    }

    public Locale getLocale() {
        return mLocale;
    }

    public String getConfig() {
        return mConfig;
    }

    @Override
    public String toString() {
        return "Language{" +
                "name='" + mName + '\'' +
                ", config='" + mConfig + '\'' +
                ", Locale=" + mLocale +
                '}';
    }

    /**
     * Returns the live shared list rather than a copy, so changes made by a caller affect all
     * later lookups.
     */
    public static ArrayList<Language> getSupportedLanguages() {
        return SUPPORTED_LANGUAGES;
    }

    /**
     * Returns the live set built in the static block, not a copy.
     */
    public static HashSet<String> getSupportedLanguageConfigSet() {
        return SUPPORTED_LANGUAGE_CONFIG_SET;
    }
}

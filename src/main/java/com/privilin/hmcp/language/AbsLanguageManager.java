package com.privilin.hmcp.language;

import com.privilin.hmcp.beans.Language;
import com.privilin.hmcp.business.ResourceManager;
import com.privilin.hmcp.utils.LogUtils;

/**
 * The SDK's language: a supported config ("zh_CN", "en_US", "en" …) set at init or play becomes the
 * language of the SDK's own resources. Shared by every manager instance.
 */
public class AbsLanguageManager {
    private static final String TAG = "AbsLanguageManager";
    public static boolean IS_AUTO_BY_SYSTEM;
    private static Language sCurrentLanguage;
    private static int sCurrentLanguageConfigLevel;

    public Language getCurrentLanguage() { return sCurrentLanguage; }
    public int getCurrentLanguageConfigLevel() { return sCurrentLanguageConfigLevel; }

    public void updateLanguage(String languageConfig, String str, int languageConfigLevel) {
        Language language = Language.getLanguageByConfig(languageConfig);
        LogUtils.d(TAG, str + ": language " + languageConfig + " -> " + language + ", level " + languageConfigLevel);
        if (language == null) {
            return;
        }
        sCurrentLanguage = language;
        sCurrentLanguageConfigLevel = languageConfigLevel;
        ResourceManager.getInstance().updateLanguage(language);
    }
}

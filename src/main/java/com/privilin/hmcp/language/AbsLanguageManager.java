package com.privilin.hmcp.language;

import com.privilin.hmcp.beans.Language;

public class AbsLanguageManager {
    public static boolean IS_AUTO_BY_SYSTEM;
    public Language getCurrentLanguage() { return null; }
    public int getCurrentLanguageConfigLevel() { return 0; }
    public void updateLanguage(String languageConfig, String str, int languageConfigLevel) {}
}

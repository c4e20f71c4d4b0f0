package com.privilin.hmcp.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * Text helpers.
 */
public class StringUtils {

    public static String encodeToBase64String(String text) {
        return text == null ? "" : encodeToBase64String(text.getBytes(StandardCharsets.UTF_8));
    }

    public static String encodeToBase64String(byte[] bytes) {
        return bytes == null ? "" : Base64.encodeToString(bytes, Base64.NO_WRAP);
    }

    /** Removes tabs, carriage returns and line feeds, so the text fits in one report line. */
    public static String replaceSpecialStr(String text) {
        return text == null ? "" : text.replaceAll("\t|\r|\n", "");
    }

    /** Puts replacement into the template's "%s" placeholder. */
    public static String replaceString(String template, String replacement) {
        if (template == null) {
            return "";
        }
        if (replacement == null || !template.contains("%s")) {
            return template;
        }
        return template.replace("%s", replacement);
    }
}

package org.zallenor.utils;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for org.zallenor.utils.FiledStringParser of the renamed WebRTC, which cannot be had
 * here: reads "name:value" fields separated by ',' or ';' (e.g. "enable:1,debug_log:0").
 */
public class FiledStringParser {
    private final Map<String, String> mFields = new HashMap<>();

    public FiledStringParser(String config) {
        if (config == null) {
            return;
        }
        for (String field : config.split("[,;]")) {
            int colon = field.indexOf(':');
            if (colon > 0) {
                mFields.put(field.substring(0, colon).trim(), field.substring(colon + 1).trim());
            }
        }
    }

    public String getStringValue(String name, String defaultValue) {
        String value = mFields.get(name);
        return value == null ? defaultValue : value;
    }

    public boolean getBoolValue(String name, boolean defaultValue) {
        String value = mFields.get(name);
        if (value == null) {
            return defaultValue;
        }
        return "1".equals(value) || "true".equalsIgnoreCase(value);
    }

    public int getIntValue(String name, int defaultValue) {
        try {
            String value = mFields.get(name);
            return value == null ? defaultValue : Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public float getFloatValue(String name, float defaultValue) {
        try {
            String value = mFields.get(name);
            return value == null ? defaultValue : Float.parseFloat(value);
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }
}

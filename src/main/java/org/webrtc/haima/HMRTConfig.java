/*
 * Holds an on/off flag for a feature whose settings come from a config string read by
 * FiledStringParser, and keeps the parser so subclasses can read more fields from it. The string
 * constructor and loadData use the given value, or the default string when the value is null, and
 * then read the enable field, falling back to default_enable.
 */
package org.webrtc.haima;

import android.annotation.SuppressLint;

import org.zallenor.utils.FiledStringParser;

import java.lang.reflect.Method;

public class HMRTConfig {
    private static final String FIELD_NAME_ENABLE = "enable";

    protected FiledStringParser mParser;
    protected boolean mEnable;

    public HMRTConfig(String value, String key, String default_value, boolean default_enable) {
        String config = value;
        if (null == value) {
            config = default_value;
        }
        mParser = new FiledStringParser(config);
        mEnable = mParser.getBoolValue(FIELD_NAME_ENABLE, default_enable);
    }

    /**
     * Leaves mParser null, so getFieldParser returns null until loadData has been called.
     */
    public HMRTConfig(boolean enable) {
        mEnable = enable;
    }

    /**
     * Reads an Android system property by reflection on the hidden SystemProperties class; any
     * failure is printed and gives the empty string.
     */
    @SuppressLint("PrivateApi")
    public static String getSystemProp(String key) {
        String value = "";
        try {
            Class spClz = Class.forName("android.os.SystemProperties");
            Method method = spClz.getMethod("get", String.class);
            value = (String) method.invoke(spClz, key);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }

    /**
     * Writes the flag in the same key:value form as the default config strings, e.g. enable:1 when
     * on.
     */
    public String ToString() {
        return FIELD_NAME_ENABLE + ":" + (mEnable ? "1" : "0");
    }

    public FiledStringParser getFieldParser() {
        return mParser;
    }

    public boolean isEnable() {
        return mEnable;
    }

    public void loadData(String value, String key, String default_value, boolean default_enable) {
        String config = value;
        if (null == value) {
            config = default_value;
        }
        mParser = new FiledStringParser(config);
        mEnable = mParser.getBoolValue(FIELD_NAME_ENABLE, default_enable);
    }

    public void setEnable(boolean flag) {
        mEnable = flag;
    }
}

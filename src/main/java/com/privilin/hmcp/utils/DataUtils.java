package com.privilin.hmcp.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The SDK's persisted settings (one SharedPreferences file).
 */
public class DataUtils {
    private static final String SP_NAME = "hmcp_sdk_data";
    private static final String KEY_DATA_REPORT_ENABLE = "data_report_enable";
    private static DataUtils sInstance;
    private final SharedPreferences mPreferences;

    private DataUtils(Context context) {
        mPreferences = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public static synchronized DataUtils getSharedInstance(Context context) {
        if (sInstance == null) {
            sInstance = new DataUtils(context.getApplicationContext() != null ? context.getApplicationContext() : context);
        }
        return sInstance;
    }

    public String getPreferences(String key, String defValue) {
        return mPreferences.getString(key, defValue);
    }

    public int getPreferences(String key, int defValue) {
        return mPreferences.getInt(key, defValue);
    }

    public long getPreferences(String key, long defValue) {
        return mPreferences.getLong(key, defValue);
    }

    public boolean getPreferences(String key, boolean defValue) {
        return mPreferences.getBoolean(key, defValue);
    }

    public void putPreferences(String key, String value) {
        mPreferences.edit().putString(key, value).apply();
    }

    public void putPreferences(String key, int value) {
        mPreferences.edit().putInt(key, value).apply();
    }

    public void putPreferences(String key, long value) {
        mPreferences.edit().putLong(key, value).apply();
    }

    public void putPreferences(String key, boolean value) {
        mPreferences.edit().putBoolean(key, value).apply();
    }

    /** Whether the user allows data reporting; allowed until updateDataReportEnable(false). */
    public boolean readDataReportIsEnabled() {
        return mPreferences.getBoolean(KEY_DATA_REPORT_ENABLE, true);
    }

    public void updateDataReportEnable(boolean isEnable) {
        mPreferences.edit().putBoolean(KEY_DATA_REPORT_ENABLE, isEnable).apply();
    }
}

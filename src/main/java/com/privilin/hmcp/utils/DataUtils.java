package com.privilin.hmcp.utils;

import android.content.Context;

public class DataUtils {
    public long getPreferences(String str, long dEFAULT_CID_CACHE_INTERVAL) { return 0; }
    public static DataUtils getSharedInstance(Context appContext) { return null; }
    public void putPreferences(String str, String str2) {}
    public boolean readDataReportIsEnabled() { return false; }
    public void updateDataReportEnable(boolean isEnable) {}
}

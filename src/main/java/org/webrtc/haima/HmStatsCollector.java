/*
 * Holds a fixed-length row of named stats values. The constructor fixes the field order and seeds
 * each slot with its default. setValues overwrites the slots by position from a string array, and
 * getStats hands out a copy of the array. Both lock on the same array, so a reader never sees a
 * partly written row.
 */
package org.webrtc.haima;

import org.zallenor.Logging;
import org.zallenor.StatsReport;

public class HmStatsCollector {
    private final static String TAG = "stats_collector";

    public static enum FieldType{
        kINT,
        kLong,
        KString,
    };

    public static class  FieldInfo {
        FieldType type;
        String name;
        String defValue;

        public FieldInfo(FieldType type, String name, String defValue) {
            this.type = type;
            this.name = name;
            this.defValue = defValue;
        }
    }

    final FieldInfo[] mFileldInfo;
    private StatsReport.Value[] mReportArray;
    /*
    return false if fail; use default value
    return true if success;
     */
    public boolean setValues(int start, String[] strValueArray) {
        // Fails, and keeps the previous values, when fewer values remain after start than there
        // are fields; extra trailing values are ignored. Example: with three fields, start 2 and
        // seven values, indices 2, 3 and 4 are used.
        if ( strValueArray.length - start < mReportArray.length) {
            Logging.d(TAG, "setValues: failed " + start);
            return false;
        }

        synchronized(mReportArray) {
            int j = 0;
            for (int i = start; i < strValueArray.length; i++) {
                mReportArray[j] = new StatsReport.Value(mFileldInfo[j].name, strValueArray[i]);
                j++;
                if (j >= mReportArray.length) {
                    break;
                }
            }
        }

        return true;
    }

    public HmStatsCollector(FieldInfo[] fieldInfo) {
        if (fieldInfo == null || fieldInfo.length == 0) {
            throw new IllegalArgumentException("Invalid fields size!");
        }

        mFileldInfo = new FieldInfo[fieldInfo.length];
        mReportArray = new StatsReport.Value[fieldInfo.length];
        int j = 0;
        for (FieldInfo aInfo:fieldInfo) {
            mFileldInfo[j] = aInfo;
            mReportArray[j] = new StatsReport.Value(aInfo.name, aInfo.defValue);
            j++;
        }
    }

    public StatsReport.Value[] getStats() {
        synchronized(mReportArray) {
            // The clone is shallow: a new array holding the same Value objects.
            return mReportArray.clone();
        }
    }
}

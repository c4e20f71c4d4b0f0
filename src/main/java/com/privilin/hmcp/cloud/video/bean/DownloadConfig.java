/*
 * Holds the download tuning settings and parses them from a string map: the keep-alive time, the
 * progress check interval and freeze limit, three millisecond delay lists, and the accepted
 * content types. Each setting starts at a default. parseConfig resets it and replaces it only when
 * its key is present with a non-empty value, clamping or substituting values that are out of range
 * or cannot be parsed. Delay lists are comma-separated numbers. The content type list takes either
 * the word all or a comma-separated list.
 */
package com.privilin.hmcp.cloud.video.bean;

import android.text.TextUtils;
import android.util.Log;

import com.privilin.hmcp.utils.LogUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class DownloadConfig {
    private static final String TAG = DownloadConfig.class.getSimpleName();
    public static final int KEEP_ALIVE_TIME_MIN = 60;
    /**
     * Inclusive upper bound that parseConfig applies to keep_alive_default_time.
     */
    public static final int KEEP_ALIVE_TIME_MAX = 3600;
    /**
     * Default freeze limit, used when progress_freeze_counts is missing, zero or negative, or not
     * a number.
     */
    public static final int PROGRESS_FREEZE_COUNT = 10;
    public static final String CONTENT_TYPE_STREAM = "application/octet-stream";
    public static final String CONTENT_TYPE_JPEG = "image/jpeg";
    /**
     * Default accepted types. Every use copies them into a new ArrayList, so later clear or add
     * calls on contentTypeList leave this array untouched.
     */
    public static final String[] CONTENT_LIST_DEFAULT = new String[]{CONTENT_TYPE_STREAM, CONTENT_TYPE_JPEG};
    /**
     * Defaults to 1800; a configured value outside 600 to 3600 also falls back to 1800.
     */
    public int keepAliveDefaultTime;
    /**
     * Defaults to 1000, and a configured value is kept only when it is above 1000, so 1000 is the
     * effective minimum.
     */
    public long progressCheckInterval;
    /**
     * Defaults to PROGRESS_FREEZE_COUNT; only a positive configured value replaces it.
     */
    public int progressFreezeCounts;
    /**
     * Millisecond delays, default 1000, 3000, 5000. The array length follows the number of
     * non-empty entries in the config string.
     */
    public Long[] keepAliveRetryStrategy;
    /**
     * Defaults to three 15000 ms entries; an entry below 1000 or one that cannot be parsed becomes
     * 15000.
     */
    public Long[] keepAliveWaitStrategy;
    /**
     * Accepted content types, or the single entry all.
     */
    public List<String> contentTypeList;
    /**
     * Defaults to three 2000 ms entries; an entry below 1000 or one that cannot be parsed becomes
     * 2000.
     */
    public Long[] downloadRetryStrategy;

    /**
     * Builds a config with every default and parses nothing.
     */
    public DownloadConfig() {
        this.keepAliveDefaultTime = 1800;
        this.progressCheckInterval = 1000;
        this.progressFreezeCounts = PROGRESS_FREEZE_COUNT;
        this.keepAliveRetryStrategy = new Long[]{1000L, 3000L, 5000L};
        this.keepAliveWaitStrategy = new Long[]{15000L, 15000L, 15000L};
        this.contentTypeList = new ArrayList<String>(Arrays.asList(CONTENT_LIST_DEFAULT));
        this.downloadRetryStrategy = new Long[]{2000L, 2000L, 2000L};
    }

    /**
     * Sets the same defaults and then overrides them from config. config must not be null, because
     * parseConfig calls containsKey on it.
     */
    public DownloadConfig(HashMap<String, String> config) {
        this.keepAliveDefaultTime = 1800;
        this.progressCheckInterval = 1000;
        this.progressFreezeCounts = PROGRESS_FREEZE_COUNT;
        this.keepAliveRetryStrategy = new Long[]{1000L, 3000L, 5000L};
        this.keepAliveWaitStrategy = new Long[]{15000L, 15000L, 15000L};
        this.contentTypeList = new ArrayList<String>(Arrays.asList(CONTENT_LIST_DEFAULT));
        this.downloadRetryStrategy = new Long[]{2000L, 2000L, 2000L};
        parseConfig(config);
    }

    /**
     * Resets each setting to its default before reading its key, so a missing key restores the
     * default and does not keep an earlier value. Each raw value is logged at debug level before
     * it is parsed.
     */
    private void parseConfig(HashMap<String, String> config) {
        String desc;
        String content;
        this.keepAliveDefaultTime = 1800;
        if (config.containsKey("keep_alive_default_time")) {
            content = config.get("keep_alive_default_time");
            desc = "download-file:  config -> keep_alive_default_time = " + content;
            LogUtils.d(TAG, desc);
            // A NumberFormatException is swallowed and leaves the 1800 set above.
            if (!TextUtils.isEmpty(content)) {
                try {
                    int keepAlive = Integer.parseInt(content);
                    // Accepts 600 to 3600 inclusive. For example, 300 or 4000 give 1800, and 900
                    // stays 900.
                    if (keepAlive < 600 || keepAlive > KEEP_ALIVE_TIME_MAX) {
                        this.keepAliveDefaultTime = 1800;
                    } else {
                        this.keepAliveDefaultTime = keepAlive;
                    }
                } catch (NumberFormatException e) {
                }
            }
        }

        this.progressCheckInterval = 1000;
        if (config.containsKey("progress_check_interval")) {
            content = config.get("progress_check_interval");
            desc = "download-file:  config -> progress_check_interval = " + content;
            LogUtils.d(TAG, desc);
            // If parsing fails, the exception is ignored and the interval stays 1000.
            if (!TextUtils.isEmpty(content)) {
                try {
                    long checkInterval = Long.parseLong(content);
                    // Only values strictly above 1000 are kept. For example, 500 and 1000 both end
                    // as 1000, and 2500 stays 2500.
                    if (checkInterval > 1000L) {
                        this.progressCheckInterval = checkInterval;
                    } else {
                        this.progressCheckInterval = 1000;
                    }
                } catch (NumberFormatException e) {
                }
            }
        }

        this.progressFreezeCounts = PROGRESS_FREEZE_COUNT;
        if (config.containsKey("progress_freeze_counts")) {
            content = config.get("progress_freeze_counts");
            desc = "download-file:  config -> progress_freeze_counts = " + content;
            LogUtils.d(TAG, desc);
            if (!TextUtils.isEmpty(content)) {
                try {
                    int freezeCounts = Integer.parseInt(content);
                    // A zero or negative count restores 10. For example, 0 gives 10 and 3 stays 3.
                    if (freezeCounts > 0) {
                        this.progressFreezeCounts = freezeCounts;
                    } else {
                        this.progressFreezeCounts = PROGRESS_FREEZE_COUNT;
                    }
                } catch (NumberFormatException e) {
                }
            }
        }

        this.keepAliveRetryStrategy = new Long[]{1000L, 3000L, 5000L};
        if (config.containsKey("keep_alive_retry_strategy")) {
            content = config.get("keep_alive_retry_strategy");
            desc = "download-file:  config -> keep_alive_retry_strategy = " + content;
            LogUtils.d(TAG, desc);
            if (!TextUtils.isEmpty(content)) {
                // split drops trailing empty strings, and the isEmpty check below skips inner
                // ones, such as the middle of 1000,,3000.
                String[] splitArr = content.split(",");
                if (splitArr != null && splitArr.length > 0) {
                    ArrayList<Long> tmpList = new ArrayList<Long>();
                    // sn counts only non-empty entries, so skipped blanks do not shift the
                    // fallback position.
                    int sn = 0;

                    for (String subStr : splitArr) {
                        if (!TextUtils.isEmpty(subStr)) {
                            ++sn;
                            try {
                                long subStrTime = Long.parseLong(subStr);
                                // For example, 500,2000,x gives 1000 for the first entry (sn 1),
                                // keeps 2000, and gives 5000 for x (sn 3).
                                if (subStrTime >= 1000L) {
                                    tmpList.add(subStrTime);
                                } else {
                                    // fall back to 1s, 3s, 5s, ... by position
                                    tmpList.add((sn * 2L - 1L) * 1000L);
                                }
                            } catch (NumberFormatException ex) {
                                // A value that fails to parse is logged with its stack trace and
                                // gets the same positional fallback as a value below 1000.
                                String log = "config -> keep_alive_retry_strategy parse error: " + Log.getStackTraceString(ex);
                                LogUtils.d(TAG, "download-file:  " + log);
                                tmpList.add((sn * 2L - 1L) * 1000L);
                            }
                        }
                    }

                    // A string made only of commas yields no entries and keeps the 1000, 3000,
                    // 5000 default.
                    if (!tmpList.isEmpty()) {
                        this.keepAliveRetryStrategy = tmpList.toArray(new Long[tmpList.size()]);
                    }
                }
            }
        }

        this.keepAliveWaitStrategy = new Long[]{15000L, 15000L, 15000L};
        if (config.containsKey("keep_alive_wait_strategy")) {
            content = config.get("keep_alive_wait_strategy");
            desc = "download-file:  config -> keep_alive_wait_strategy = " + content;
            LogUtils.d(TAG, desc);
            if (!TextUtils.isEmpty(content)) {
                String[] splitArr = content.split(",");
                if (splitArr != null && splitArr.length > 0) {
                    ArrayList<Long> tmpList = new ArrayList<Long>();

                    for (String subStr : splitArr) {
                        if (!TextUtils.isEmpty(subStr)) {
                            try {
                                long subStrTime = Long.parseLong(subStr);
                                // Unlike the retry list, a small or unparsable entry here becomes
                                // a fixed 15000 whatever its position. For example, 500,20000
                                // gives 15000, 20000.
                                if (subStrTime >= 1000L) {
                                    tmpList.add(subStrTime);
                                } else {
                                    tmpList.add(15000L);
                                }
                            } catch (NumberFormatException ex) {
                                String log = "config -> keep_alive_wait_strategy parse error: " + Log.getStackTraceString(ex);
                                LogUtils.d(TAG, "download-file:  " + log);
                                tmpList.add(15000L);
                            }
                        }
                    }

                    // Replaces the default only when at least one entry was kept.
                    if (!tmpList.isEmpty()) {
                        this.keepAliveWaitStrategy = tmpList.toArray(new Long[tmpList.size()]);
                    }
                }
            }
        }

        // Clearing first means a missing or empty key leaves an empty list, which the check after
        // this block refills with the defaults.
        this.contentTypeList.clear();
        if (config.containsKey("content_type_list")) {
            content = config.get("content_type_list");
            desc = "download-file:  config -> content_type_list = " + content;
            LogUtils.d(TAG, desc);
            if (!TextUtils.isEmpty(content)) {
                // Checks whether the word all contains the lowercased value, so All and ALL both
                // store only the single entry all.
                if ("all".contains(content.toLowerCase())) {
                    this.contentTypeList.add("all");
                } else {
                    // Entries are stored as given, with no trimming or case change; empty pieces
                    // are skipped.
                    String[] types = content.split(",");
                    if (types.length > 0) {
                        for (String subStr : types) {
                            if (!TextUtils.isEmpty(subStr)) {
                                this.contentTypeList.add(subStr);
                            }
                        }
                    }
                }
            }
        }

        // Also reached when content_type_list held only commas, so the list always ends up
        // non-empty.
        if (this.contentTypeList.isEmpty()) {
            this.contentTypeList = new ArrayList<String>(Arrays.asList(CONTENT_LIST_DEFAULT));
        }

        this.downloadRetryStrategy = new Long[]{2000L, 2000L, 2000L};
        if (config.containsKey("download_retry_strategy")) {
            content = config.get("download_retry_strategy");
            desc = "download-file:  config -> download_retry_strategy = " + content;
            LogUtils.d(TAG, desc);
            if (!TextUtils.isEmpty(content)) {
                String[] splitArr = content.split(",");
                if (splitArr != null && splitArr.length > 0) {
                    ArrayList<Long> tmpList = new ArrayList<Long>();

                    for (String subStr : splitArr) {
                        if (!TextUtils.isEmpty(subStr)) {
                            try {
                                long subStrTime = Long.parseLong(subStr);
                                // For example, 3000,abc gives 3000 and 2000, since the unparsable
                                // entry takes the 2000 fallback.
                                if (subStrTime >= 1000L) {
                                    tmpList.add(subStrTime);
                                } else {
                                    tmpList.add(2000L);
                                }
                            } catch (NumberFormatException ex) {
                                String log = "config -> download_retry_strategy parse error: " + Log.getStackTraceString(ex);
                                LogUtils.d(TAG, "download-file:  " + log);
                                tmpList.add(2000L);
                            }
                        }
                    }

                    if (!tmpList.isEmpty()) {
                        this.downloadRetryStrategy = tmpList.toArray(new Long[tmpList.size()]);
                    }
                }
            }
        }

    }

    @Override
    public String toString() {
        // Prints every field except downloadRetryStrategy, with arrays formatted by
        // Arrays.toString.
        return "DownloadConfig{keepAliveDefaultTime=" + this.keepAliveDefaultTime + ", progressCheckInterval=" + this.progressCheckInterval + ", progressFreezeCounts=" + this.progressFreezeCounts + ", keepAliveRetryStrategy=" + Arrays.toString(this.keepAliveRetryStrategy) + ", keepAliveWaitStrategy=" + Arrays.toString(this.keepAliveWaitStrategy) + ", contentTypeList=" + this.contentTypeList + '}';
    }
}

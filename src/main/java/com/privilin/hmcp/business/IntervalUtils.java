package com.privilin.hmcp.business;

import android.text.TextUtils;

import com.privilin.hmcp.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Maps a measured ping-pong time to the period of the next ping. The config is a list of
 * "minPingPongMs,intervalSeconds" pairs separated by ';', e.g. "20,10;10,20;0,60": the first pair
 * whose minimum the ping-pong time reaches gives the interval.
 */
public class IntervalUtils {
    private static final String TAG = "IntervalUtils";
    private final List<long[]> mSteps = new ArrayList<>();

    public IntervalUtils(String config) {
        if (TextUtils.isEmpty(config)) {
            return;
        }
        try {
            for (String pair : config.split(";")) {
                String[] values = pair.trim().split(",");
                if (values.length == 2) {
                    mSteps.add(new long[]{Long.parseLong(values[0].trim()), Long.parseLong(values[1].trim())});
                }
            }
        } catch (NumberFormatException e) {
            LogUtils.e(TAG, "bad interval config: " + config);
            mSteps.clear();
        }
    }

    public boolean isInitSuccess() {
        return !mSteps.isEmpty();
    }

    /** The ping period in milliseconds for this ping-pong time. */
    public int getIntervalTimeByUseTime(long pingPongTime) {
        for (long[] step : mSteps) {
            if (pingPongTime >= step[0]) {
                return (int) (step[1] * 1000);
            }
        }
        return mSteps.isEmpty() ? 0 : (int) (mSteps.get(mSteps.size() - 1)[1] * 1000);
    }
}

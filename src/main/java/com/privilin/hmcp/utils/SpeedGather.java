package com.privilin.hmcp.utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Gathers the speeds of the speed tests: each one measured (myStd) is kept, and the report takes the
 * list, its standard deviation, median and lower quartile, and the speed with an outlier evened out.
 */
public class SpeedGather {
    private final List<Float> mSpeeds = new ArrayList<>();

    public String getListString() {
        StringBuilder sb = new StringBuilder();
        for (Float speed : mSpeeds) {
            sb.append(sb.length() == 0 ? "" : "|").append(speed);
        }
        return sb.toString();
    }

    public float getMedian() { return percentile(0.5f); }

    public float getQuarter() { return percentile(0.25f); }

    /** A speed more than one standard deviation from the median is taken as the median. */
    public float getSpeed(float value, float value2) {
        float median = getMedian();
        return value2 > 0 && Math.abs(value - median) > value2 ? median : value;
    }

    /** Adds the speed and gives the standard deviation of all gathered speeds. */
    public float myStd(float value) {
        mSpeeds.add(value);
        float mean = 0;
        for (Float speed : mSpeeds) {
            mean += speed / mSpeeds.size();
        }
        float sum = 0;
        for (Float speed : mSpeeds) {
            sum += (speed - mean) * (speed - mean);
        }
        return (float) Math.sqrt(sum / mSpeeds.size());
    }

    private float percentile(float p) {
        if (mSpeeds.isEmpty()) {
            return 0;
        }
        List<Float> sorted = new ArrayList<>(mSpeeds);
        Collections.sort(sorted);
        return sorted.get((int) ((sorted.size() - 1) * p));
    }
}

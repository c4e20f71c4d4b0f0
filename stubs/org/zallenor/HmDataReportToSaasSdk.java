package org.zallenor;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for org.zallenor.HmDataReportToSaasSdk of the renamed WebRTC, which cannot be had here:
 * collects the SEI data of decoded frames and hands it to the receiver in batches.
 */
public class HmDataReportToSaasSdk {
    private static final HmDataReportToSaasSdk INSTANCE = new HmDataReportToSaasSdk();
    private boolean mEnable;
    private int mIntervalSeconds;
    private SeiDataReportEvent mReceiver;
    private final List<SeiData> mPending = new ArrayList<>();
    private long mLastReport;

    public static HmDataReportToSaasSdk getInstance() {
        return INSTANCE;
    }

    public synchronized void initInstance(boolean enable, int intervalSeconds, SeiDataReportEvent receiver) {
        this.mEnable = enable;
        this.mIntervalSeconds = intervalSeconds;
        this.mReceiver = receiver;
        mPending.clear();
    }

    /** Adds a frame's SEI; a batch goes out once the interval has passed. */
    public synchronized void onSeiData(SeiData data) {
        if (!mEnable || mReceiver == null || data == null) {
            return;
        }
        mPending.add(data);
        long now = System.currentTimeMillis();
        if (now - mLastReport >= mIntervalSeconds * 1000L) {
            mLastReport = now;
            List<SeiData> batch = new ArrayList<>(mPending);
            mPending.clear();
            mReceiver.onFrameSeiDataReportCallback(batch);
        }
    }
}

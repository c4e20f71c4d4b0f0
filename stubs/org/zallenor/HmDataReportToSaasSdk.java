package org.zallenor;

import com.privilin.hmcp.widgets.AbsIjkVideoView;

/**
 * Stand-in for HmDataReportToSaasSdk of the renamed WebRTC (org.zallenor), which cannot be had here.
 */
public class HmDataReportToSaasSdk {
    public static HmDataReportToSaasSdk getInstance() { return null; }
    public void initInstance(boolean enable, int seiDataReportInterval, AbsIjkVideoView absIjkVideoView) {}
}

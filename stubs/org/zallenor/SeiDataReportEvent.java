package org.zallenor;

import java.util.List;

/**
 * Stand-in for org.zallenor.SeiDataReportEvent of the renamed WebRTC, which cannot be had here.
 */
public interface SeiDataReportEvent {
    void onFrameSeiDataReportCallback(List<SeiData> seiDataList);
}

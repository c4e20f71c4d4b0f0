package org.zallenor;


/**
 * Stand-in for SeiDataReportEvent of the renamed WebRTC (org.zallenor), which cannot be had here.
 */
public interface SeiDataReportEvent {

}

package com.privilin.hmcp.beans;

/**
 * The device's location sent to the instance.
 */
public class GPSWsMessage extends BaseWsMessage<GPSData> {
}

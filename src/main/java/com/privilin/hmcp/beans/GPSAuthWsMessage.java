package com.privilin.hmcp.beans;

/**
 * The instance asks for location permission (data: the request JSON).
 */
public class GPSAuthWsMessage extends BaseWsMessage<String> {
}

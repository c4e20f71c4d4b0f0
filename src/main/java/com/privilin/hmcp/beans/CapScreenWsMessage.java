package com.privilin.hmcp.beans;

/**
 * A screen capture request for the instance.
 */
public class CapScreenWsMessage extends BaseWsMessage<CapScreenData> {
}

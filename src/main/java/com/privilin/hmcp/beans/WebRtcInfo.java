package com.privilin.hmcp.beans;

/**
 * Where an RTC stream is negotiated: the TURN server, the signal server and room, and the game
 * server's version and instance.
 */
public class WebRtcInfo {
    public String coturnUrl;
    public String signalServerUrl;
    public String roomId;
    public String gsVersion;
    public String instanceId;

    @Override
    public String toString() {
        return "WebRtcInfo{coturnUrl='" + coturnUrl + "', signalServerUrl='" + signalServerUrl + "', roomId='" + roomId
                + "', gsVersion='" + gsVersion + "', instanceId='" + instanceId + "'}";
    }
}

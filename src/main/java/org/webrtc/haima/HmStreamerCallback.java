/*
 * Declares what a streamer reports back: connection and switch results, signalling traffic and
 * status for both signalling versions, data and common messages, frame resolution, remote encoder
 * adaptation, errors, IP information and the x86 input channel's open, close and pong events.
 */
package org.webrtc.haima;


import org.json.JSONObject;

public interface HmStreamerCallback {
    void onAccProxyConnectStateChange(Integer integer);
    void onCatchExceptionMsg(String content, boolean reportOnly);
    void onCommonMessage(MsgId msgId, long time, MsgPayload payload);
    void onConnectFailed(String errMsg);
    void onConnected();
    void onCreateAnswer();
    void onCurrentIpAddress(JSONObject ipListJson);
    void onDisconnect(String str);
    void onFrameResolution(long frameWidth, long frameHeigh);
    void onMessage(byte[] data);
    void onRemoteVideoEncodeAdaptation(String codecName, short fps, short width, short height);
    void onRtcError(String rtcErrorMsg);
    void onSignalConnected();
    void onSignalDisconnected();
    void onSignalReceiveMessage(String sdp, String str);
    void onSignalSendMessage(String str, String type, JSONObject essageJson);
    void onSignalStatus(String pingStr);
    void onSignalV2Connected();
    void onSignalV2Disconnected();
    void onSignalV2RecvOffer();
    void onSignalV2Status(String s);
    void onSwitchConnectionCallback(Integer integer, Integer integer2);
    void onSwitchToRtmpStreaming();
    void onX86InputClose();
    void onX86InputOpen();
    void onX86InputPong(String payload, Long longValue);
    /** Kinds of common message. */
    enum MsgId {
        kGeneralJson,
        kStreamerBwe,
        kVideoFrameDelayFromCapToDec,
        AvailableBandWidth
    }
    /**
     * Carrier for onCommonMessage data: a byte body and a spare string, both public and mutable,
     * null unless set.
     */
    public static class MsgPayload {
        public byte[] bytes;
        public String reserve;
    }
}

package org.webrtc.haima;

/*?MsgPayload */
import org.json.JSONObject;

public interface HmStreamerCallback {
    void onAccProxyConnectStateChange(Integer integer);
    void onCatchExceptionMsg(String content, boolean reportOnly);
    void onCommonMessage(String kGeneralJson, long time, MsgPayload payload);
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
    public static class MsgId {
        public String kGeneralJson;
        public String kStreamerBwe;
        public String kVideoFrameDelayFromCapToDec;
        public static class AvailableBandWidth {

        }
    }
    public static class MsgPayload {
        public byte[] bytes;
        public String reserve;
    }
}

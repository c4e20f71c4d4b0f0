/*
 * Picks one status code for the session by checking inherited progress flags in a fixed order:
 * first whether the stream URL was obtained, then each step of the WebRTC handshake, then the
 * later steps after connecting. The first flag that fails decides the code. The result is stored
 * in reportStatusCode before it is returned, so the inherited state keeps the last code reported.
 * A missing webSocketManager, or an exception during the checks, is sent to CountlyUtil as an
 * error event and leaves the code empty.
 */
package com.privilin.hmcp.rtc.widgets.beans;

import android.util.Log;

import com.privilin.hmcp.beans.VelteFenInfo;
import com.privilin.hmcp.business.WebSocketManager;
import com.privilin.hmcp.countly.CountlyUtil;

public class RtcVelteFenInfo extends VelteFenInfo {

    @Override
    public String toStatusCode() {
        // When reporting is turned off, the method returns early and reportStatusCode keeps its
        // previous value.
        if (!isStatusCodeEnable) {//不允许上报状态码
            return "";
        }
        String statusCode = "";
        if (webSocketManager != null) {
            try {
                // The order of these checks decides the code. For example, if the cloud service
                // succeeded but the stream type did not match, the result is 100666017 whatever
                // the state of the access socket.
                if (!isGetStreamUrlSuccess) {
                    if (!isGetCloudServiceSuccess) {
                        statusCode = "100666001";
                    } else if (!isMatchStreamType) {
                        statusCode = "100666017";
                    } else if (!webSocketManager.isConnect(WebSocketManager.WebSocketType.TYPE_ACCESS)) {
                        statusCode = "100666002";
                    } else if (!isPingPongNormal()) {
                        statusCode = "100666003";
                    } else {
                        statusCode = "100666004";
                    }
                } else if (isGetCloudServiceSuccess && !isWebrtcConnectSuccess) {
                    if (!isSignalConnectSuccess) {
                        statusCode = "100666005";
                    } else if (!isReceiveOffer) {
                        statusCode = "100666006";
                    } else if (!isSendAnswer) {
                        statusCode = "100666007";
                    } else if (!isSendCandidate) {
                        statusCode = "100666008";
                    } else if (!isReceiveCandidate) {
                        statusCode = "100666009";
                    } else if (isWebrtcConnectTimeout) {
                        statusCode = "100666010";
                    } else if (isWebrtcConnectFailed) {
                        if (webSocketManager.isConnect(WebSocketManager.WebSocketType.TYPE_INSTANCE)) {
                            statusCode = "100666015";
                        } else {
                            statusCode = "100666016";
                        }
                    } else if (webSocketManager.isConnect(WebSocketManager.WebSocketType.TYPE_INSTANCE)) {
                        if (!isFirstFrameArrival) {
                            statusCode = "100666012";
                        } else {
                            statusCode = "100666011";
                        }
                    } else {
                        if (!isFirstFrameArrival) {
                            statusCode = "100666014";
                        } else {
                            statusCode = "100666013";
                        }
                    }
                } else {
                    if (!isGetOperationFiveSuccess) {
                        statusCode = "100666019";
                    } else if (!isTurnOnVideoSuccess) {
                        statusCode = "100666020";
                    }
                }
            } catch (Exception e) {
                CountlyUtil.recordErrorEvent("VelteFenInfo toStatusCode error : " + Log.getStackTraceString(e));
            }
        } else {
            CountlyUtil.recordErrorEvent("VelteFenInfo toStatusCode : webSocketManager null ");
        }
        reportStatusCode = statusCode;
        return statusCode;
    }
}

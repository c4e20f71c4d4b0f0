/*
 * Tracks how far a streaming connection got by keeping one flag per connection stage plus ping and
 * pong counters. toStatusCode combines these flags with live WebSocketManager connection checks
 * and returns the code of the first stage that failed, also storing it in reportStatusCode.
 * setWebSocketManager must be called first; without a manager, toStatusCode records an error and
 * yields an empty code. reset clears every stage, syncStatus copies another instance's stages, and
 * disable turns code generation off.
 */
package com.privilin.hmcp.beans;

import android.util.Log;

import com.privilin.hmcp.business.WebSocketManager;
import com.privilin.hmcp.countly.CountlyUtil;
import com.privilin.hmcp.utils.LogUtils;

public class VelteFenInfo {
    public boolean isGetStreamUrlSuccess = false;
    public boolean isGetCloudServiceSuccess = false;
    public boolean isGetOperationFiveSuccess = false;
    public boolean isTurnOnVideoSuccess = false;
    public boolean isVideoConnectSuccess = false;
    public boolean isAudioConnectSuccess = false;
    public boolean isSignalConnectSuccess = false;
    public boolean isReceiveOffer = false;
    public boolean isSendAnswer = false;
    public boolean isSendCandidate = false;
    public boolean isReceiveCandidate = false;
    public boolean isWebrtcConnectSuccess = false;
    public boolean isWebrtcConnectFailed = false;
    public boolean isWebrtcConnectTimeout = false;
    public boolean isFirstFrameArrival = false;
    /**
     * isMatchStreamType starts as true, unlike the other flags, so code 100999009 appears only
     * after it is explicitly set to false; reset restores it to true.
     */
    public boolean isMatchStreamType = true;
    public int pingCount = 0;
    public int pongCount = 0;
    public String reportStatusCode = "";//上报的状态码,由toStatusCode()生成

    protected WebSocketManager webSocketManager;
    /**
     * Once disable() clears this flag, toStatusCode returns "" and leaves reportStatusCode
     * untouched. Neither reset nor syncStatus turns it back on.
     */
    protected boolean isStatusCodeEnable = true;

    public boolean isPingPongNormal() {
        LogUtils.d("velteFenInfo", "pingCount : " + pingCount + "pongCount : " + pongCount);
        // Both counts must be non-zero and equal: 3 pings with 3 pongs is normal, 3 with 2 is not,
        // and 0 with 0 is not.
        if (pingCount != 0 && pongCount != 0) {
            if (pingCount == pongCount) {
                return true;
            }
        }
        return false;
    }

    public void disable() {
        isStatusCodeEnable = false;
    }

    public void pingCountPlus1() {
        pingCount++;
    }

    public void pongCountPlus1() {
        pongCount++;
    }

    public void reset() {
        LogUtils.d("velteFenInfo", "reset()");
        isGetStreamUrlSuccess = false;
        isGetCloudServiceSuccess = false;
        isGetOperationFiveSuccess = false;
        isTurnOnVideoSuccess = false;
        isVideoConnectSuccess = false;
        isAudioConnectSuccess = false;
        isSignalConnectSuccess = false;
        isReceiveOffer = false;
        isSendAnswer = false;
        isSendCandidate = false;
        isReceiveCandidate = false;
        isWebrtcConnectSuccess = false;
        isWebrtcConnectFailed = false;
        isWebrtcConnectTimeout = false;
        isFirstFrameArrival = false;
        isMatchStreamType = true;
        pingCount = 0;
        pongCount = 0;
        reportStatusCode = "";
    }

    /**
     * Same effect as reset().
     */
    public void resetVelteFenInfo() {
        reset();
    }

    public void setCloudServiceSuccess(boolean cloudServiceSuccess) {
        isGetCloudServiceSuccess = cloudServiceSuccess;
    }

    /**
     * Overwrites both counters directly rather than adding to them.
     */
    public void setPingPong(int ping, int pong) {
        pingCount = ping;
        pongCount = pong;
    }

    public void setWebSocketManager(WebSocketManager manager) {
        // Clearing the manager first resets the old manager's listeners; replacing it with another
        // non-null manager does not.
        if (manager == null && webSocketManager != null) {
            webSocketManager.resetListeners();
        }
        webSocketManager = manager;
    }

    /**
     * Copies every stage flag, both counters and reportStatusCode, but not the manager or the
     * enabled flag. A null argument throws NullPointerException.
     */
    public void syncStatus(VelteFenInfo info) {
        this.isGetStreamUrlSuccess = info.isGetStreamUrlSuccess;
        this.isGetCloudServiceSuccess = info.isGetCloudServiceSuccess;
        this.isGetOperationFiveSuccess = info.isGetOperationFiveSuccess;
        this.isTurnOnVideoSuccess = info.isTurnOnVideoSuccess;
        this.isVideoConnectSuccess = info.isVideoConnectSuccess;
        this.isAudioConnectSuccess = info.isAudioConnectSuccess;
        this.isSignalConnectSuccess = info.isSignalConnectSuccess;
        this.isReceiveOffer = info.isReceiveOffer;
        this.isSendAnswer = info.isSendAnswer;
        this.isSendCandidate = info.isSendCandidate;
        this.isReceiveCandidate = info.isReceiveCandidate;
        this.isWebrtcConnectSuccess = info.isWebrtcConnectSuccess;
        this.isWebrtcConnectFailed = info.isWebrtcConnectFailed;
        this.isWebrtcConnectTimeout = info.isWebrtcConnectTimeout;
        this.isFirstFrameArrival = info.isFirstFrameArrival;
        this.isMatchStreamType = info.isMatchStreamType;
        this.pingCount = info.pingCount;
        this.pongCount = info.pongCount;
        this.reportStatusCode = info.reportStatusCode;
    }

    public String toStatusCode() {
        if (!isStatusCodeEnable) return "";
        String code = "";
        if (webSocketManager != null) {
            try {
                //按连接阶段确定状态码
                if (!isGetStreamUrlSuccess) {
                    if (!isGetCloudServiceSuccess) {
                        code = "100999001";
                    } else if (!isMatchStreamType) {
                        code = "100999009";
                    } else if (!webSocketManager.isConnect(WebSocketManager.WebSocketType.TYPE_ACCESS)) {
                        code = "100999002";
                    } else if (!isPingPongNormal()) {
                        code = "100999003";
                    } else {
                        code = "100999004";
                    }
                } else if (!isVideoConnectSuccess) {
                    code = "100999005";
                } else if (!isAudioConnectSuccess) {
                    code = "100999006";
                } else if (!webSocketManager.isConnect(WebSocketManager.WebSocketType.TYPE_INSTANCE)) {
                    code = "100999007";
                } else {
                    code = "100999008";
                }
            } catch (Exception e) {
                CountlyUtil.recordErrorEvent("VelteFenInfo toStatusCode error : " + Log.getStackTraceString(e));
            }
        } else {
            CountlyUtil.recordErrorEvent("VelteFenInfo toStatusCode : webSocketManager null ");
        }
        // The result is stored even when empty, replacing any earlier code.
        reportStatusCode = code;
        return code;
    }

    @Override
    public String toString() {
        // Object's default string is kept when no manager is set or when any call below throws.
        // Otherwise this text calls toStatusCode, which also updates reportStatusCode.
        String rst = super.toString();
        try {
            if (webSocketManager != null) {
                rst = ""
                        + "code : " + toStatusCode()
                        + "\n211、201成功 : " + isGetCloudServiceSuccess
                        + "\nAccess长连接成功 : " + webSocketManager.isConnect(WebSocketManager.WebSocketType.TYPE_ACCESS)
                        + "\n乒乓是否正常 : " + isPingPongNormal() + "ping : " + pingCount + " pong : " + pongCount
                        + "\n获取流地址成功 : " + isGetStreamUrlSuccess
                        + "\n视频流连接成功 : " + isVideoConnectSuccess
                        + "\n音频流连接成功 : " + isAudioConnectSuccess
                        + "\nInput长连接成功 : " + webSocketManager.isConnect(WebSocketManager.WebSocketType.TYPE_INSTANCE)
                        + "\nop5成功 : " + isGetOperationFiveSuccess
                        + "\n打开遮罩成功 : " + isTurnOnVideoSuccess
                ;
            }
        } catch (Exception ignored) {
        }
        return rst;
    }
}

package org.webrtc.haima;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import java.lang.ref.WeakReference;
import org.zallenor.IceCandidate;
import org.zallenor.Logging;
import org.zallenor.RTCStatsReport;
import org.zallenor.SessionDescription;
import org.webrtc.haima.beans.GamePlatformType;
import org.webrtc.haima.countly.RtcCountlyUtil;
import org.webrtc.haima.util.ExceptionUtils;

/**
 * Receives signalling, peer-connection and WebSocket events, ignores any from a client other than
 * the current peerConnectionClient, and hands work to the main-thread handler or to
 * processRunOnUiThread with a numeric code.
 */
public class HmRtcAdapterImpl implements AppRTCClient.SignalingEvents,
        PeerConnectionClient.PeerConnectionEvents,
        WebSocketSignalClient.IWebSocketSignalClientEvent {
    private static final String TAG;
    private long callStartedTimeMs;

    private PeerConnectionClient peerConnectionClient;

    private SocketIORTCClient appRtcClient;
    private WeakReference<Context> mContextRef;
    private boolean isPlaying;

    private HmBandWidthController mHmBandWidthController;
    private String mRoomId;
    private boolean mRtcDisconnected = false;
    //接受main thread handler设置的锁
    private Object mMainHandlerLock = new Object();
    //main thread的handler
    private Handler mMainHandler;

    private GamePlatformType mGamePlatformType = GamePlatformType.ARM;

    private WebSocketRTCClient mWebSocketClient;

    private HmFrameDelayInfo mFrameDelayInfo;
    private HmStreamerCallback mStreamerCallback;

    Boolean currentConnectStatus = false;

    @Override
    public void onConnected(Object client) {
        // Every callback starts with this identity check. An event from a client that is no longer
        // peerConnectionClient is recorded under 13586 with both references and then dropped, so
        // it cannot touch the current session's state.
        if (peerConnectionClient != client) {
            RtcCountlyUtil.recordEvent(13586, "onConnected,current:" + peerConnectionClient + "expired:" + client);
            return;
        }
        RtcCountlyUtil.recordEvent(13216);
        // The connected state, isPlaying and the net time are set before the context and handler
        // checks, so they hold even when the rest of this method bails out.
        currentConnectStatus = true;
        Logging.e(TAG, "peerConnectionClient onConnected:" + currentConnectStatus);
        isPlaying = true;
        // Elapsed time since callStartedTimeMs, e.g. started at 10000 and connected at 10850 gives
        // 850 ms.
        long delta = System.currentTimeMillis() - callStartedTimeMs;
        //设置连接接受方建立连接的时间
        mFrameDelayInfo.setNetTime(delta);
        Context mContext = mContextRef == null ? null : mContextRef.get();
        if (mContext == null) {
            Logging.e(TAG, "Fatal error: context is null when onConnected.");
            RtcCountlyUtil.recordEvent(12200, "context is null when onConnected");
            return;
        }

        boolean result = postRunnableToThread(new Runnable() {
            @Override
            public void run() {
                try {
                    peerConnectionClient.enableStatsEvents(true, 1000);

                } catch (Exception e) {
                    // Failures inside the posted task are reported through throwExceptionMsg
                    // rather than thrown on the handler thread.
                    throwExceptionMsg("onConnected-->" + ExceptionUtils.toString(e));
                }

            }
        });

        if (!result) {
            Logging.e(TAG, "Fatal error: mMainHandler is null when onConnected.");
            RtcCountlyUtil.recordEvent(12200, "mMainHandler is null when onConnected");
            return;
        }
        // Reached only when the stats task was posted; a missing handler also suppresses UI notice
        // 14.
        processRunOnUiThread(14, null, null);
        if (HmRtcGlobalConfig.rtc_upload_video_on) {
            GamePlatformType currentGamePlatformType = mGamePlatformType;
            if (currentGamePlatformType == GamePlatformType.ARM) {

            }
        }
    }

    @Override
    public void onCreatePeerConnectionSuccess(Object client) {
        if (peerConnectionClient != client) {
            RtcCountlyUtil.recordEvent(13586, "onCreatePeerConnectionSuccess,current:" + peerConnectionClient + "expired:" + client);
            return;
        }

        // The null check and the post happen under the same lock that guards mMainHandler, so the
        // handler cannot be cleared between the two steps.
        synchronized (mMainHandlerLock) {
            if (mMainHandler == null) {
                Logging.e(TAG, "mMainHandler is empty");
                return;
            }

            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Only X86 sessions act here. remoteSdpOperate gets no SDP and the flag true;
                    // the ARM path waits for the local description instead.
                    if (mGamePlatformType == GamePlatformType.X86) {
                        remoteSdpOperate(null, true);
                    }
                }
            });
        }

    }

    @Override
    public void onDcJsonMessage(byte[] era, Object client) {
        if (peerConnectionClient != client) {
            RtcCountlyUtil.recordEvent(13586, "onDcJsonMessage, current:" + peerConnectionClient + "expired:" + client);
            return;
        }
        if (mStreamerCallback != null) {
            HmStreamerCallback.MsgPayload payload = new HmStreamerCallback.MsgPayload();
            payload.bytes = era;
            payload.reserve = null;
            mStreamerCallback.onCommonMessage(HmStreamerCallback.MsgId.kGeneralJson, 0L, payload);
        } else {
            Logging.e(TAG, "mStreamCallback is null");
        }
    }

    @Override
    public void onDisconnected(String reason, Object client) {
        if (peerConnectionClient != client) {
            RtcCountlyUtil.recordEvent(13586, "onDisconnected,current:" + peerConnectionClient + "expired:" + client);
            return;
        }
        // The reason is matched case-insensitively here, while onPeerConnectionError needs an
        // exact match before it routes to connectFailedInternal.
        if ("PEER_CONNECTION_FAILED".equalsIgnoreCase(reason)) {
            RtcCountlyUtil.recordEvent(13450);
        }

        if ("ICE_CONNECTION_FAILED".equalsIgnoreCase(reason)) {
            RtcCountlyUtil.recordEvent(13228);
        }
        currentConnectStatus = false;
        Logging.e(TAG, "peerConnectionClient onDisconnected:" + currentConnectStatus);
        Context mContext = mContextRef == null ? null : mContextRef.get();
        if (mContext == null) {
            Logging.e(TAG, "Fatal error: context is null when onDisconnected.");
            return;
        }
        //设置rtc disconnected状态
        mRtcDisconnected = true;
        processRunOnUiThread(15, reason, null);

    }

    @Override
    public void onIceCandidate(final IceCandidate candidate, Object client) {
        if (peerConnectionClient != client) {
            RtcCountlyUtil.recordEvent(13586, "onIceCandidate,current:" + peerConnectionClient + "expired:" + client);
            return;
        }
        Context mContext = mContextRef == null ? null : mContextRef.get();
        // Recorded before the context check, so every candidate is logged even if it is later
        // dropped.
        RtcCountlyUtil.recordEvent(13254, candidate.toString());
        if (mContext == null) {
            Logging.e(TAG, "Fatal error: context is null when onIceCandidate.");
            RtcCountlyUtil.recordEvent(12200, "context is null when onIceCandidate");
            return;
        }
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                try {
                    // An exception from this check is reported but does not stop the candidate
                    // from being sent; only a true result drops it.
                    if (HmRtcGlobalConfig.dropClientCandidate(mRoomId)) {
                        return;
                    }

                } catch (Exception e) {
                    throwExceptionMsg("onIceCandidate-->" + ExceptionUtils.toString(e));
                }
                // Host-generated candidates are never sent to the remote side.
                if (candidate.isHostGenaration()) {// just for local generating
                    Logging.i(TAG, "Ignore this Local Candidate, don't send to ROM.");
                    return;
                }
                // The WebSocket client takes priority; the Socket.IO client is used only when no
                // WebSocket client exists.
                if (mWebSocketClient != null) {
                    mWebSocketClient.sendIceCandidate(candidate);
                } else {
                    if (appRtcClient != null) {
                        try {
                            appRtcClient.sendLocalIceCandidate(candidate);
                        } catch (Exception e) {
                            throwExceptionMsg("sendLocalIceCandidate-->" + ExceptionUtils.toString(e));
                        }
                    }
                }
            }
        };
        boolean result = postRunnableToThread(runnable);
        if (!result) {
            Logging.e(TAG, "Fatal error: mMainHandler is null when onIceCandidate.");
            RtcCountlyUtil.recordEvent(12200, "mMainHandler is null when onIceCandidate");
            return;
        }
        processRunOnUiThread(12, candidate, null);

    }

    @Override
    public void onIceCandidatesRemoved(final IceCandidate[] candidates, Object client) {
        if (peerConnectionClient != client) {
            RtcCountlyUtil.recordEvent(13586, "onIceCandidatesRemoved,current:" + peerConnectionClient + "expired:" + client);
            return;
        }
        Context mContext = mContextRef == null ? null : mContextRef.get();
        if (mContext == null) {
            Logging.e(TAG, "Fatal error: context is null when onIceCandidatesRemoved.");
            RtcCountlyUtil.recordEvent(12200, "context is null when onIceCandidatesRemoved");
            return;
        }
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                // Removals go out only through the Socket.IO client; with a WebSocket client
                // present nothing is sent.
                if (mWebSocketClient == null) {
                    if (appRtcClient != null) {
                        try {
                            appRtcClient.sendLocalIceCandidateRemovals(candidates);
                        } catch (Exception e) {
                            throwExceptionMsg("sendLocalIceCandidateRemovals-->" + ExceptionUtils.toString(e));
                        }
                    }

                }
            }
        };
        boolean result = postRunnableToThread(runnable);
        if (!result) {
            Logging.e(TAG, "Fatal error: mMainHandler is null when onIceCandidatesRemoved.");
            RtcCountlyUtil.recordEvent(12200, "mMainHandler is null when onIceCandidatesRemoved");
            return;
        }
        processRunOnUiThread(13, candidates, null);

    }

    @Override
    public void onLocalDescriptionCreated(SessionDescription description, Object client) {
        if (peerConnectionClient != client) {
            RtcCountlyUtil.recordEvent(13586, "onLocalDescriptionCreated,current:" + peerConnectionClient + "expired:" + client);
            return;
        }
        RtcCountlyUtil.recordEvent(13223);
        Context mContext = mContextRef == null ? null : mContextRef.get();
        if (mContext == null) {
            Logging.e(TAG, "Fatal error: context is null when callbackCreateAnswer.");
            return;
        }
        processRunOnUiThread(10, description, null);

    }

    @Override
    public void onLocalDescriptionSet(final SessionDescription sdp, Object client) {
        if (peerConnectionClient != client) {
            RtcCountlyUtil.recordEvent(13586, "onLocalDescriptionSet,current:" + peerConnectionClient + "expired:" + client);
            return;
        }
        Context mContext = mContextRef == null ? null : mContextRef.get();
        if (mContext == null) {
            Logging.e(TAG, "Fatal error: context is null when onLocalDescription.");
            RtcCountlyUtil.recordEvent(12200, "context is null when onLocalDescriptionSet");
            return;
        }

        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                // For X86 the local SDP is passed to remoteSdpOperate instead of being sent as an
                // answer over signalling.
                if (mGamePlatformType == GamePlatformType.X86) {
                    remoteSdpOperate(sdp, false);
                } else {
                    // add support for websocket sdp answer return.
                    if (mWebSocketClient != null) {
                        mWebSocketClient.sendAnswer(sdp);
                    } else if (appRtcClient != null) {
                        try {
                            appRtcClient.sendAnswerSdp(sdp);
                        } catch (Exception e) {
                            throwExceptionMsg("sendAnswerSdp-->" + ExceptionUtils.toString(e));
                        }
                    }
                }
            }
        };
        boolean result = postRunnableToThread(runnable);

        if (!result) {
            Logging.e(TAG, "Fatal error: mMainHandler is null when onLocalDescriptionSet.");
            RtcCountlyUtil.recordEvent(12200, "mMainHandler is null when onLocalDescriptionSet");
            return;
        }
        processRunOnUiThread(11, sdp, null);
    }

    @Override
    public void onMessage(byte[] data, Object peerConnectionClient) {

        if (this.peerConnectionClient != peerConnectionClient) {
            RtcCountlyUtil.recordEvent(13586, "onMessage,current:" + this.peerConnectionClient + "expired:" + peerConnectionClient);
            return;
        }
        if (mStreamerCallback != null) {
            mStreamerCallback.onMessage(data);
        } else {
            Logging.e(TAG, "mStreamCallback is null");
        }

    }

    @Override
    public void onPeerConnectionError(String description, Object peerConnectionClient) {
        if (this.peerConnectionClient != peerConnectionClient) {
            RtcCountlyUtil.recordEvent(13586, "onPeerConnectionError,current:" + this.peerConnectionClient + "expired:" + peerConnectionClient);
            return;
        }

        Logging.d(TAG, "==HmRtcAdapterImpl->onPeerConnectionError");

        // Only these two exact descriptions count as a connect failure; every other description is
        // reported as a general error.
        if ("ICE_CONNECTION_FAILED".equals(description) || "PEER_CONNECTION_FAILED".equals(description)) {
            connectFailedInternal(description);
        } else {
            reportError(description);
        }

    }

    @Override
    public void onPeerConnectionStatsReady(RTCStatsReport report, Object peerConnectionClient) {
        if (this.peerConnectionClient != peerConnectionClient) {
            RtcCountlyUtil.recordEvent(13586, "onPeerConnectionStatsReady,current:" + this.peerConnectionClient + "expired:" + peerConnectionClient);
            return;
        }
        parseRTCStatsReport(report);

    }

    @Override
    public void onReConnected(Object client) {
        if (peerConnectionClient != client) {
            RtcCountlyUtil.recordEvent(13586, "onReConnected,current:" + peerConnectionClient + "expired:" + client);
            return;
        }
        RtcCountlyUtil.recordEvent(13451);
        currentConnectStatus = true;
        Logging.e(TAG, "peerConnectionClient onReConnected:" + currentConnectStatus);
    }

    @Override
    public void onRemoteVideoEncodeAdaptation(String codecName, int fps, int width, int height, Object o) {
        if (peerConnectionClient != o) {
            RtcCountlyUtil.recordEvent(13586, "onRemoteVideoEncodeAdaptation,current:" + peerConnectionClient + "expired:" + o);
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("codec_name", codecName);
        // Narrowing to short keeps values up to 32767 intact, e.g. 1920x1080 at 60 fps; larger
        // ints wrap.
        bundle.putShort("fps", (short) fps);
        bundle.putShort("width", (short) width);
        bundle.putShort("height", (short) height);
        processRunOnUiThread(18, null, bundle);
    }

    @Override
    public void onSDPError(String error, Object client) {
        if (peerConnectionClient != client) {
            RtcCountlyUtil.recordEvent(13586, "onSDPError,current:" + peerConnectionClient + "expired:" + client);
            return;
        }
        connectFailedInternal(error);

    }

    @Override
    public void onSwitchConnectionCallback(int status_code, int network_type, Object client) {

        if (peerConnectionClient != client) {
            RtcCountlyUtil.recordEvent(13586, "onSwitchConnectionCallback,current:" + peerConnectionClient + "expired:" + client);
            return;
        }
        Bundle bundle = new Bundle();
        // Both numbers are passed to the UI as strings, e.g. 0 becomes "0".
        bundle.putString("code", "" + status_code);
        bundle.putString("network_type", "" + network_type);
        processRunOnUiThread(51, null, bundle);
    }

    @Override
    public void onSwitchToRtmpStreaming(Object client) {

        if (peerConnectionClient != client) {
            RtcCountlyUtil.recordEvent(13586, "onSwitchToRtmpStreaming,current:" + peerConnectionClient + "expired:" + client);
            return;
        }

        processRunOnUiThread(40, null, null);

    }

    @Override
    public void onThrowPeerExceptionMsg(String excetionMsg, Object client) {
        if (peerConnectionClient != client) {
            RtcCountlyUtil.recordEvent(13586, "onThrowPeerExceptionMsg,current:" + peerConnectionClient + "expired:" + client);
            return;
        }


        throwExceptionMsg(excetionMsg);


    }


    @Override
    public void onX86DataChannelClose(Object client) {
        if (peerConnectionClient != client) {
            RtcCountlyUtil.recordEvent(13586, "onX86DataChannelClose, current:" + peerConnectionClient + "expired:" + client);
            return;
        }
        processRunOnUiThread(55, null, null);
    }

    @Override
    public void onX86DataChannelOpen(Object client) {
        if (peerConnectionClient != client) {
            RtcCountlyUtil.recordEvent(13586, "onX86DataChannelOpen, current:" + peerConnectionClient + "expired:" + client);
            return;
        }
        processRunOnUiThread(54, null, null);
    }

    @Override
    public void onX86DataChannelPong(String payload, long recvTime, Object client) {
        if (peerConnectionClient != client) {
            RtcCountlyUtil.recordEvent(13586, "onX86DataChannelPong, current:" + peerConnectionClient + "expired:" + client);
            return;
        }
        Bundle bundle = new Bundle();
        // The string concatenation turns a null payload into the text "null".
        bundle.putString("payload", "" + payload);
        bundle.putString("recvTime", "" + recvTime);
        processRunOnUiThread(56, null, bundle);
    }

    /**
     * Joins the String items of texts with commas and records the result under 16004. Null and
     * non-String items are skipped, an empty array yields "", and a null array throws.
     */
    public void reportWeaklyNetwork(Object[] texts) {
        String information = "";

        int i = -1;
        int length = texts.length;
        for (Object item : texts) {
            i++;
            if (item == null || !(item instanceof String)) {
                continue;
            }

            // The comma is left out only for the last array position, not the last String kept, so
            // {"a", 5} gives "a,".
            if (i == length - 1) {
                information = information + (String) item;
            } else {
                information = information + (String) item + ",";
            }

        }


        if (HmRtcGlobalConfig.rtcEnableWeaklyNetDebug) {
            Logging.d(TAG, "=reportWeaklyNetwork===16004 =" + information);
        }
        RtcCountlyUtil.recordEvent(16004, information);

    }


    public boolean setParameter(String prefix, String key) {

        // A traffic-stats prefix runs the command when key is non-empty but still falls through to
        // return false.
        if (HmRtcParameterHelper.TrafficStats.IsMatched(prefix)) {
            // http traffic statistics controller.
            if (!TextUtils.isEmpty(key)) {
                TrafficStatsHelper.executeCommand(key);
            }
        } else if (mHmBandWidthController != null && !TextUtils.isEmpty(prefix) && !TextUtils.isEmpty(key)
                && HmBandWidthController.isMatchedModuleName(prefix)) {
            // The controller receives "prefix.key", e.g. prefix "p" and key "k" give "p.k". Its
            // result is the only way this method returns true.
            return mHmBandWidthController.executeCommand(prefix + "." + key);
        }

        Logging.d(TAG, "setParameter type" + (prefix == null ? "null" : prefix) + "paramter:"
                + (key == null ? "null" : key));
        return false;
    }


}

package com.privilin.hmcp.rtc.widgets.beans;

import android.content.Context;
import android.widget.FrameLayout;

import com.privilin.hmcp.beans.PlayStreamPayloadData;
import com.privilin.hmcp.beans.WebRtcInfo;
import com.privilin.hmcp.listeners.HmcpVideoPlayerListener;
import com.privilin.hmcp.utils.LogUtils;
import com.privilin.hmcp.widgets.AbsIjkVideoView;

import org.json.JSONObject;
import org.webrtc.haima.HmFrameDelayInfo;
import org.webrtc.haima.HmPlayerCallback;
import org.webrtc.haima.HmRtcAdapter;
import org.webrtc.haima.HmRtcAdapterImpl;
import org.webrtc.haima.HmRtcEnvironment;
import org.webrtc.haima.HmStreamerCallback;
import org.webrtc.haima.WebSocketRTCClient;
import org.webrtc.haima.WebSocketSignalClient;
import org.webrtc.haima.enums.RtcErrorType;
import org.webrtc.haima.listeners.HmGSCallback;
import org.zallenor.SessionDescription;
import org.zallenor.VideoSink;

/**
 * One RTC stream: the adapter that connects to the instance and the renderer it draws into. It
 * is the adapter's streamer, player and game-server callback and its signal websocket provider:
 * the first frame and errors go to the player listener, data channel bytes and delay samples to the
 * video view, a lost peer connects again, and an x86 instance is signalled over its gsm url.
 */
public class BaseRtcPlayer implements HmStreamerCallback, HmPlayerCallback, HmGSCallback,
        WebSocketSignalClient.IWebSocketSignalClientCallback {
    private static final String TAG = "BaseRtcPlayer";
    private final Context mContext;
    private final FrameLayout mRootView;
    private final VideoSink mRenderer;
    private HmRtcAdapterImpl mHmRtcAdapter;
    private PlayStreamPayloadData mPayloadData;
    private String mGsUrl;
    private HmcpVideoPlayerListener mPlayerListener;
    private WebSocketRTCClient mGsSignal;
    private boolean mFirstFrame;
    private boolean mPeerConnected;

    public BaseRtcPlayer(Context context, FrameLayout rootView, VideoSink renderer) {
        this.mContext = context;
        this.mRootView = rootView;
        this.mRenderer = renderer;
    }

    public HmRtcAdapter getmHmRtcAdapter() {
        return mHmRtcAdapter;
    }

    public HmRtcAdapterImpl getAdapter() {
        return mHmRtcAdapter;
    }

    public void setHmcpVideoPlayerListener(HmcpVideoPlayerListener listener) {
        this.mPlayerListener = listener;
    }

    public void setGSUrl(String gsUrl) {
        this.mGsUrl = gsUrl;
    }

    /** Connects to the stream of this payload. */
    public void start(PlayStreamPayloadData payloadData) {
        if (payloadData == null) {
            return;
        }
        mPayloadData = payloadData;
        stop();
        WebRtcInfo info = payloadData.webRtcInfo != null ? payloadData.webRtcInfo : new WebRtcInfo();
        mHmRtcAdapter = new HmRtcAdapterImpl();
        mFirstFrame = false;
        mPeerConnected = false;
        if (mGsUrl != null) {
            mHmRtcAdapter.setGSUrl(mGsUrl);
        }
        mHmRtcAdapter.setHmStreamerCallback(this);
        mHmRtcAdapter.setHmPlayerCallback(this);
        mHmRtcAdapter.registerGSCallback(this);
        LogUtils.i(TAG, "start rtc, signalV2Url=" + payloadData.signalV2Url);
        mHmRtcAdapter.initAdapter(new HmRtcEnvironment(), mContext, mRenderer, null,
                info.coturnUrl, info.signalServerUrl, info.roomId, payloadData.signalV2Url,
                info.gsVersion, info.instanceId, null, this, 0, mRootView);
        mHmRtcAdapter.createConnect(null);
    }

    /** Drops the current connection and connects again to the same stream. */
    public void reconnectRtc(boolean force) {
        LogUtils.i(TAG, "reconnectRtc force=" + force);
        if (mPayloadData != null && (force || mHmRtcAdapter == null || !mHmRtcAdapter.isConnected())) {
            start(mPayloadData);
        }
    }

    public boolean isPlaying() {
        return mHmRtcAdapter != null && mHmRtcAdapter.isPlaying();
    }

    public boolean sendData(byte[] data) {
        return mHmRtcAdapter != null && mHmRtcAdapter.sendData(data);
    }

    public void stop() {
        if (mGsSignal != null) {
            mGsSignal.disconnect();
            mGsSignal = null;
        }
        if (mHmRtcAdapter != null) {
            mHmRtcAdapter.disconnect();
            mHmRtcAdapter = null;
        }
    }

    public void release() {
        stop();
        mPayloadData = null;
        if (mPlayerListener != null) {
            mPlayerListener.onPlayerRelease();
        }
    }

    @Override
    public WebSocketSignalClient createWebSocketSignalClient(String url, final WebSocketSignalClient.IWebSocketSignalConnectionEvent events) {
        return new RtcWebSocketClient(mContext, url, new RtcWebSocketClient.RtcWebSocketConnectOptions(), new IWebSocketConnectionEvent() {
            @Override
            public void onWebSocketConnected() {
                events.onWebSocketConnected();
            }

            @Override
            public void onWebSocketDisconnected(int code) {
                events.onWebSocketDisconnected(code);
            }

            @Override
            public void onWebSocketConnectStatus(String status) {
                events.onWebSocketConnectStatus(status);
            }

            @Override
            public void onWebSocketRecvMessage(String message) {
                events.onWebSocketRecvMessage(message);
            }
        });
    }

    /** x86: the peer connection is made first (sdp null), then the offer comes from the gsm url and the answer goes back there. */
    @Override
    public void callBackToSaasSdk(SessionDescription sdp, boolean isInitiator) {
        if (mHmRtcAdapter == null || mGsUrl == null) {
            return;
        }
        if (sdp == null) {
            mGsSignal = new WebSocketRTCClient(mContext, "", mPayloadData.cid, mGsUrl, "", mHmRtcAdapter, this, new HmRtcEnvironment());
            mGsSignal.connect();
        } else if (mGsSignal != null) {
            mGsSignal.sendAnswer(sdp);
        }
    }

    /** The first decoded frame reports its size: that is the first frame of the stream. */
    @Override
    public void onFrameResolution(long frameWidth, long frameHeigh) {
        LogUtils.i(TAG, "frame " + frameWidth + "x" + frameHeigh);
        if (!mFirstFrame && mPlayerListener != null) {
            mFirstFrame = true;
            mPlayerListener.onFirstFrameArrival();
        }
    }

    /** Bytes from the instance on the data channel. */
    @Override
    public void onMessage(byte[] data) {
        if (mRootView instanceof AbsIjkVideoView) {
            ((AbsIjkVideoView) mRootView).onMessage(data);
        }
    }

    @Override
    public void onConnectFailed(String errMsg) {
        LogUtils.e(TAG, "connect failed: " + errMsg);
        if (mPlayerListener != null) {
            mPlayerListener.onError(1, 0);
        }
    }

    @Override
    public void onRtcError(String rtcErrorMsg) {
        LogUtils.e(TAG, "rtc error: " + rtcErrorMsg);
        if (mPlayerListener != null) {
            mPlayerListener.onError(1, 0);
        }
    }

    @Override
    public void onError(RtcErrorType type, String str, Object obj) {
        LogUtils.e(TAG, "player error " + type + ": " + str);
        if (mPlayerListener != null) {
            mPlayerListener.onError(1, 0);
        }
    }

    @Override
    public void onConnected() {
        LogUtils.i(TAG, "peer connected");
        mPeerConnected = true;
    }

    /** The peer is lost mid-session: the stream connects again, as the view's delay report does for a frozen stream. */
    @Override
    public void onDisconnect(String str) {
        LogUtils.i(TAG, "peer disconnected: " + str);
        if (mPeerConnected) {
            reconnectRtc(false);
        }
    }

    @Override
    public void onX86InputOpen() {
        LogUtils.i(TAG, "input data channel open");
    }

    @Override
    public void onX86InputClose() {
        LogUtils.i(TAG, "input data channel closed");
    }

    @Override
    public void onAccProxyConnectStateChange(Integer state) {
        LogUtils.i(TAG, "acc proxy state " + state);
    }

    @Override
    public void onCatchExceptionMsg(String content, boolean reportOnly) {
        LogUtils.e(TAG, "rtc exception: " + content);
        if (!reportOnly && mPlayerListener != null) {
            mPlayerListener.onError(1, 0);
        }
    }

    @Override
    public void onCommonMessage(MsgId msgId, long time, MsgPayload payload) {
        LogUtils.d(TAG, "common message " + msgId);
    }

    @Override
    public void onCreateAnswer() {
        LogUtils.d(TAG, "answer created");
    }

    @Override
    public void onCurrentIpAddress(JSONObject ipListJson) {
    }

    @Override
    public void onRemoteVideoEncodeAdaptation(String codecName, short fps, short width, short height) {
    }

    @Override
    public void onSignalConnected() {
    }

    /**
     * The signalling only sets the call up, and its close comes after a replaced adapter's too (this callback
     * serves every adapter of the player): a lost peer is told by onDisconnect / onConnectFailed, so it is logged.
     */
    @Override
    public void onSignalDisconnected() {
        LogUtils.i(TAG, "signal disconnected");
    }

    @Override
    public void onSignalReceiveMessage(String sdp, String str) {
    }

    @Override
    public void onSignalSendMessage(String str, String type, JSONObject messageJson) {
    }

    @Override
    public void onSignalStatus(String pingStr) {
    }

    @Override
    public void onSignalV2Connected() {
    }

    @Override
    public void onSignalV2Disconnected() {
        LogUtils.i(TAG, "signal v2 disconnected");
    }

    @Override
    public void onSignalV2RecvOffer() {
        LogUtils.d(TAG, "offer received");
    }

    @Override
    public void onSignalV2Status(String s) {
        LogUtils.d(TAG, "signal: " + s);
    }

    @Override
    public void onSwitchConnectionCallback(Integer code, Integer networkType) {
    }

    @Override
    public void onSwitchToRtmpStreaming() {
    }

    /** The SDK's clock sync reads the pongs of its input socket only (WebSocketManager); a data channel pong is logged. */
    @Override
    public void onX86InputPong(String payload, Long recvTime) {
        LogUtils.d(TAG, "input pong " + payload + " at " + recvTime);
    }

    /** Bitrate, fps and decode time reach the view inside each delay sample (RtcVideoDelayInfo); the view has no other reader. */
    @Override
    public void onBitrate(long videoBitrate) {
        LogUtils.d(TAG, "bitrate " + videoBitrate);
    }

    /** A delay sample of the stats: the video view reports it (VideoViewDelayReportManager). */
    @Override
    public void onDelayInfoNeedSend(HmFrameDelayInfo delayInfo) {
        if (mRootView instanceof AbsIjkVideoView) {
            ((AbsIjkVideoView) mRootView).onDelayInfoNeedSend(delayInfo);
        }
    }

    @Override
    public void onFps(int gameFps) {
        LogUtils.d(TAG, "fps " + gameFps);
    }

    @Override
    public void onFrameDecode(long decodeTime) {
        LogUtils.d(TAG, "decode " + decodeTime + " ms");
    }

    @Override
    public void onIDRArrived(long time) {
    }

    @Override
    public void onIDRDecoded(long time) {
    }

    @Override
    public void onIDRReadyToRender(long time) {
    }

    @Override
    public void onIDRRendered(long time) {
    }
}

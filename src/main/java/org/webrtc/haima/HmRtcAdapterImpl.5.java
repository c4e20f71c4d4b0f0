package org.webrtc.haima;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import java.lang.ref.WeakReference;
import java.util.Map;
import org.zallenor.EglBase;
import org.zallenor.IceCandidate;
import org.zallenor.Logging;
import org.zallenor.RTCStats;
import org.zallenor.RTCStatsReport;
import org.zallenor.RendererCommon;
import org.zallenor.SessionDescription;
import org.zallenor.SurfaceViewDsRenderer;
import org.zallenor.SurfaceViewRenderer;
import org.zallenor.TextureViewDsRenderer;
import org.zallenor.TextureViewRenderer;
import org.zallenor.VideoSink;
import org.json.JSONObject;
import org.webrtc.haima.countly.RtcCountlyUtil;
import org.webrtc.haima.util.ExceptionUtils;

/**
 * Receives signaling and peer connection events and hands them to the streamer callback on the
 * main looper.
 */
public class HmRtcAdapterImpl implements AppRTCClient.SignalingEvents, PeerConnectionClient.PeerConnectionEvents,
        WebSocketSignalClient.IWebSocketSignalClientEvent {
    private static final String TAG;

    private static Object mInstanceLock;

    private static HmRtcAdapterImpl mInstance;

    private static HmCountlyEventRecorderCallback sgCountlyEventRecorderCallback;

    private WeakReference<Context> mContextRef;
    private Handler mMainHandler;
    private Handler sMainHandler;
    private HmStreamerCallback mStreamerCallback;

    // Synchronize methods on this object.
    private Object mStreamerCallbackLock = new Object();

    private long mFrameWidth;
    private long mFrameHeigh;

    private HmFrameDelayInfo mFrameDelayInfo;

    private int imageRotationDegree;

    private SurfaceViewRenderer mSurfaceRenderer;
    private TextureViewRenderer mTextureRenderer;
    private SurfaceViewDsRenderer mSurfaceDsRenderer;
    private TextureViewDsRenderer mTextureDsRenderer;

    private String mGSUrl;

    /**
     * One instance is shared by every renderer that is initialized.
     */
    private final RenderEventCallback renderEventCallback = new RenderEventCallback();

    /**
     * Builds two handlers. mMainHandler runs on a dedicated background thread; sMainHandler runs
     * on the main looper and dispatches callback events by message id.
     */
    @SuppressLint("HandlerLeak")
    private void initHmAdapterHandler(){
        if (mMainHandler != null) {
            Logging.e(TAG, "Did u forget call disconnect?");
            // Quitting the old looper ends the previous handler thread, so a second init without
            // disconnect does not leave it running.
            mMainHandler.getLooper().quit();
            mMainHandler = null;
        }
        HandlerThread handlerThread = new HandlerThread(TAG);
        handlerThread.start();
        mMainHandler = new Handler(handlerThread.getLooper());
        sMainHandler = new Handler(Looper.getMainLooper()) {

            @Override
            public void handleMessage(Message msg) {
                // Every case reads mStreamerCallback while holding this lock. Each null check and
                // the call after it therefore see the same callback, provided every writer of the
                // field uses the same lock.
                synchronized (mStreamerCallbackLock) {
                    switch (msg.what) {
                        case 1:
                            // String.valueOf turns a null obj into the text "null", so the
                            // callback never receives null here.
                            String errMsg = String.valueOf(msg.obj);
                            // Unlike case 6, a connect failure with no callback is still reported
                            // rather than dropped.
                            if (mStreamerCallback == null) {
                                reportError(errMsg);
                            } else {
                                mStreamerCallback.onConnectFailed(errMsg);
                            }
                            break;
                        case 0:
                            String rtcErrorMsg = String.valueOf(msg.obj);
                            if (mStreamerCallback != null) {
                                mStreamerCallback.onRtcError(rtcErrorMsg);
                            }
                            break;
                        case 3:
                            try {
                                SessionDescription sdp = (SessionDescription)msg.obj;
                                if (mStreamerCallback != null) {
                                    mStreamerCallback.onSignalReceiveMessage(sdp.type.canonicalForm(), sdp.description);
                                }
                            } catch (Exception e) {
                                throwExceptionMsg("onRemoteDescription-->" + ExceptionUtils.toString(e));
                            }
                            break;
                        case 4:
                            try {
                                IceCandidate iceCandidate = (IceCandidate) msg.obj;
                                if (mStreamerCallback != null) {
                                    mStreamerCallback.onSignalReceiveMessage(iceCandidate.sdp, "");
                                }
                            } catch (Exception e) {
                                throwExceptionMsg("onRemoteIceCandidate-->" + ExceptionUtils.toString(e));
                            }
                            break;
                        case 10:
                            // The answer callback fires only while no GS URL is set.
                            if (mStreamerCallback != null && TextUtils.isEmpty(mGSUrl)) {
                                mStreamerCallback.onCreateAnswer();
                            }
                            break;
                        case 14:
                            try {
                                if (mStreamerCallback != null) {
                                    mStreamerCallback.onConnected();
                                }
                            } catch (Exception e) {
                                throwExceptionMsg("onConnected-->" + ExceptionUtils.toString(e));
                            }
                            break;
                        case 15:
                            try {
                                Logging.i(TAG, "P2P disconnected");
                                String disconnectReason = String.valueOf(msg.obj);
                                if (mStreamerCallback == null) {
                                    // This return leaves handleMessage entirely, so nothing after
                                    // the switch runs for this message.
                                    return;
                                }
                                // A reason of PEER_CONNECTION_FAILED, compared case-insensitively,
                                // never produces onDisconnect.
                                if ("PEER_CONNECTION_FAILED".equalsIgnoreCase(disconnectReason)) {
                                    return;
                                }
                                mStreamerCallback.onDisconnect("onLostAllConnection");
                            }catch (Exception e) {
                                throwExceptionMsg("onDisconnected-->" + ExceptionUtils.toString(e));
                            }
                            break;
                        case 8:
                            if (mStreamerCallback != null) {
                                mStreamerCallback.onSignalConnected();
                            }
                            break;
                        case 6:
                            String msgStr = String.valueOf(msg.obj);
                            if (mStreamerCallback != null) {
                                mStreamerCallback.onConnectFailed(msgStr);
                            }
                            break;
                        case 16:
                            if (mStreamerCallback != null) {
                                // Width and height are read when the message is handled, not when
                                // it was posted, so a later update wins.
                                mStreamerCallback.onFrameResolution(mFrameWidth, mFrameHeigh);
                            }
                            break;
                        case 17:
                            {
                                Bundle data = msg.getData();
                                // These defaults apply when the bundle lacks the keys: report-only
                                // true and no message text.
                                boolean reportOnly = true;
                                String content = null;
                                if (data != null) {
                                    reportOnly = data.getBoolean("report_only", true);
                                    content = data.getString("throw_exception_msg");
                                }

                                if (mStreamerCallback != null) {
                                    mStreamerCallback.onCatchExceptionMsg(content, reportOnly);
                                }
                                break;
                            }
                        case 52:
                        case 53:
                            {
                                String streamerBwe = String.valueOf(msg.obj);
                                if (mStreamerCallback != null) {
                                    HmStreamerCallback.MsgPayload msgPayload =
                                            new HmStreamerCallback.MsgPayload();

                                    // Encoded with the platform default charset.
                                    msgPayload.bytes = streamerBwe.getBytes();
                                    msgPayload.reserve = null;

                                    if (msg.what == 52) {
                                        // Message 52 carries the capture-to-decode delay, and 53
                                        // the streamer bandwidth estimate, both as text bytes.
                                        mStreamerCallback.onCommonMessage(HmStreamerCallback.MsgId.kVideoFrameDelayFromCapToDec, 0, msgPayload);
                                    } else {
                                        mStreamerCallback.onCommonMessage(HmStreamerCallback.MsgId.kStreamerBwe, 0, msgPayload);
                                    }
                                }
                            }
                            break;
                        case 7:
                            {
                                String pingStr = String.valueOf(msg.obj);
                                if (mStreamerCallback != null) {
                                    mStreamerCallback.onSignalStatus(pingStr);
                                }
                            }
                            break;
                        case 9:
                            if (mStreamerCallback != null) {
                                Bundle data = msg.getData();
                                String str = data.getString("to");
                                String type = data.getString("type");
                                // obj must be a JSONObject for this message; "to" and "type" come
                                // from the bundle.
                                JSONObject messageJson = (JSONObject) msg.obj;
                                mStreamerCallback.onSignalSendMessage(str, type, messageJson);
                            }
                            break;
                        case 50:
                            String accCode = String.valueOf(msg.obj);
                            if (mStreamerCallback != null) {
                                Logging.i(TAG, "call mStreamerCallback.onAccProxyConnectStateChange code:"+accCode);
                                // obj must hold decimal integer text. Anything else throws here,
                                // and this case has no catch.
                                mStreamerCallback.onAccProxyConnectStateChange(Integer.valueOf(accCode));
                            }
                        break;
                        case 51:{
                            Bundle data = msg.getData();
                            if (data != null) {
                                String code = data.getString("code");
                                String network_type = data.getString("network_type");
                                if (mStreamerCallback != null) {
                                    Logging.i(TAG, "call mStreamerCallback.onSwitchConnectionCallback code:"+code+" network_type:"+network_type);
                                    // Both bundle values must be decimal integer text. A missing
                                    // key gives null, and the parse throws.
                                    mStreamerCallback.onSwitchConnectionCallback(Integer.valueOf(code),Integer.valueOf(network_type));
                                }
                            }
                            break;
                        }
                        case 30: {
                            String s = String.valueOf(msg.obj);
                            if (mStreamerCallback != null) {
                                mStreamerCallback.onSignalV2Status(s);
                            }
                        }
                        break;
                        case 31: {
                            if (mStreamerCallback != null) {
                                mStreamerCallback.onSignalV2Connected();
                            }
                        }
                        break;
                        case 54:
                            if (mStreamerCallback != null) {
                                mStreamerCallback.onX86InputOpen();
                            }
                            break;
                        case 55:
                            if (mStreamerCallback != null) {
                                mStreamerCallback.onX86InputClose();
                            }
                            break;
                        case 56: {
                            Bundle data = msg.getData();
                            if (data != null) {
                                String payload = data.getString("payload");
                                String recvTime = data.getString("recvTime");

                                if (mStreamerCallback != null) {
                                    Logging.i(TAG, "call mStreamerCallback.onX86InputPong payload:"+payload+" recvTime:"+recvTime);
                                    // A recvTime that does not parse as a long is only logged, and
                                    // that pong never reaches the callback.
                                    try {
                                        mStreamerCallback.onX86InputPong(payload, Long.valueOf(recvTime));
                                    }catch (Exception exception) {
                                        Logging.w(TAG, "call mStreamerCallback.onX86InputPong error:"+exception.toString());
                                    }
                                }
                            }
                            break;
                        }
                        case 18:
                            Bundle data = msg.getData();
                            if(data != null){
                                String codecName = data.getString("codec_name");
                                // getShort returns 0 for a missing key, so absent fields arrive as
                                // zero.
                                short fps = data.getShort("fps");
                                short width = data.getShort("width");
                                short height = data.getShort("height");

                                if(mStreamerCallback != null){
                                    mStreamerCallback.onRemoteVideoEncodeAdaptation(codecName, fps, width,height);
                                }
                            }

                            break;
                        case 40: {
                            try {
                                Logging.i(TAG, "P2P switch to rtmp");
                                if (mStreamerCallback != null) {
                                    mStreamerCallback.onSwitchToRtmpStreaming();
                                }
                            } catch (Exception e) {
                                throwExceptionMsg("onSwitchToRtmpStreaming-->" + ExceptionUtils.toString(e));
                            }
                            break;
                        }
                        case 19:
                            // Runs even when no streamer callback is set.
                            switchDisplayView();
                            break;
                        default:
                            break;
                    }
                }
            }
        };
    }

    /**
     * Initialize renderer.
     */
    private VideoSink initRender(EglBase rootEglBase) {
        if(mSurfaceDsRenderer != null){
            RtcCountlyUtil.recordEvent(13283, "DS render view type is SurfaceView,layout is:" + mSurfaceDsRenderer.getRenderLayout() + ",imageRotationDegree:" + imageRotationDegree);
            mSurfaceDsRenderer.init(renderEventCallback);
            // DS renderers are initialized without the EGL context that the plain renderers
            // receive.
            mSurfaceDsRenderer.setScalingType(RendererCommon.ScalingType.SCALE_ASPECT_FILL);
            Logging.d(TAG, "initRender: thread = " + Thread.currentThread() + " ,mSurfaceDsRenderer = " + mSurfaceDsRenderer);
        }

        if(mSurfaceRenderer != null) {
            RtcCountlyUtil.recordEvent(13283, "render view type is SurfaceView,layout is:" + mSurfaceRenderer.getRenderLayout() + ",imageRotationDegree:" + imageRotationDegree);
            // The direct-surface setting is applied only when no DS renderer is paired with this
            // view.
            if(mSurfaceDsRenderer == null){
                mSurfaceRenderer.setUseDirectSurface(HmRtcGlobalConfig.rtcUseDirectSurfaceView);
            }
            mSurfaceRenderer.setErrorCallback(eglRendererErrorCallback);

            // rootEglBase must be non-null whenever a plain renderer is set, since only these
            // branches use its context.
            mSurfaceRenderer.init(rootEglBase.getEglBaseContext(), renderEventCallback);
            mSurfaceRenderer.setScalingType(RendererCommon.ScalingType.SCALE_ASPECT_FILL);
            Logging.d(TAG, "initRender: thread = " + Thread.currentThread() + " ,mSurfaceRenderer = " + mSurfaceRenderer);

            return mSurfaceRenderer;

        }else if(mTextureDsRenderer != null){
            RtcCountlyUtil.recordEvent(13283, "DS render view type is TextureView,layout is:" + mTextureDsRenderer.getRenderLayout() + ",imageRotationDegree:" + imageRotationDegree);
            mTextureDsRenderer.init(renderEventCallback);
            mTextureDsRenderer.setScalingType(RendererCommon.ScalingType.SCALE_ASPECT_FILL);
            Logging.d(TAG, "initRender: thread = " + Thread.currentThread() + " ,mTextureDsRenderer = " + mTextureDsRenderer);
        }
        if(mTextureRenderer != null){
            RtcCountlyUtil.recordEvent(13283, "render view type is TextureView,layout is:" + mTextureRenderer.getRenderLayout() + ",imageRotationDegree:" + imageRotationDegree);
            if(mTextureDsRenderer == null){
                mTextureRenderer.setUseDirectSurface(HmRtcGlobalConfig.rtcUseDirectSurfaceView);
            }
            mTextureRenderer.setErrorCallback(eglRendererErrorCallback);

            mTextureRenderer.init(rootEglBase.getEglBaseContext(), renderEventCallback);
            mTextureRenderer.setScalingType(RendererCommon.ScalingType.SCALE_ASPECT_FILL);
            Logging.d(TAG, "initRender: thread = " + Thread.currentThread() + " ,mTextureRenderer = " + mTextureRenderer);

            return mTextureRenderer;
        }
        Logging.d(TAG, "initRender: thread = " + Thread.currentThread() + " ,return null");

        // DS renderers are initialized but never returned, so a setup with only DS renderers
        // yields null here.
        return null;
    }

    /**
     * Only the two plain renderer types are kept. Other sinks are ignored, and the field not
     * matched keeps its previous value.
     */
    private void initRenderInstance(VideoSink videoRender){
        if(videoRender instanceof SurfaceViewRenderer){
            mSurfaceRenderer = (SurfaceViewRenderer) videoRender;
        }else if(videoRender instanceof TextureViewRenderer){
            mTextureRenderer = (TextureViewRenderer) videoRender;
        }
    }

    // Records the error and forwards it to the UI thread for the streamer callback.
    private void internalThrowExceptionMsg(String msg, boolean reportOnly) {
        // An empty message is not recorded, but it is still forwarded.
        if (!TextUtils.isEmpty(msg)) {
            RtcCountlyUtil.recordErrorEvent(msg);
        }
        Context context = mContextRef == null ? null : mContextRef.get();
        // With the context gone, nothing reaches the UI thread. A non-empty message has still been
        // recorded above.
        if (context == null) {
            Logging.e(TAG, "Fatal error: context is null when throwExceptionMsg.");
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putBoolean("report_only", reportOnly);
        bundle.putString("throw_exception_msg", msg);
        // Message 17 is unpacked by the matching case in the main-looper handler, using the same
        // bundle keys.
        processRunOnUiThread(17, null, bundle);
    }

    public static boolean isCountlyEventRecorderCallbackSet() {
        return sgCountlyEventRecorderCallback != null;
    }

    /**
     * Posts native callbacks onto the adapter's background handler thread. A missing instance
     * fails inside the try and is only logged as a warning.
     */
    public static void nativeCallbackDirectly(String type, String msg_json) {
        try {
            synchronized (mInstanceLock) {
                // mMainHandler is null before init, so native callbacks arriving then are dropped.
                if (mInstance.mMainHandler == null) {
                    Logging.e(TAG, "Adapter was not init or disconnected.");
                    return;
                }
                mInstance.mMainHandler.post(new HmCallbackRunnable(type, msg_json));
            }
        } catch (Exception e) {
            Logging.w(TAG, "nativeCallbackDirectly Exception:" + e.toString());
        }
    }

    /**
     * Only candidate-pair entries flagged as the best connection update mFrameDelayInfo, which
     * must already exist.
     */
    private void parseRTCStatsReport(RTCStatsReport report) {
        Map<String, RTCStats> stats_map = report.getStatsMap();
        for (RTCStats stats : stats_map.values()) {
            if ("candidate-pair".equals(stats.getType())) {
                Map<String, Object> members = stats.getMembers();
                if (members.containsKey("best_connection")) {
                    // parseBoolean gives true only for "true", ignoring case; any other value
                    // counts as not best.
                    boolean best_connection = Boolean.parseBoolean(
                            members.get("best_connection").toString());
                    if (best_connection) {
                        if (members.containsKey("currentRoundTripTime")) {
                            String v = members.get("currentRoundTripTime").toString();
                            try {
                                // rtt(seconds) -> rtt(ms)
                                long rtt = (long)(Double.parseDouble(v) * 1000);
                                mFrameDelayInfo.setCurrentRoundTripTime(rtt);
                            } catch (NumberFormatException ignore) {
                                // A value that does not parse as a number skips the rest of this
                                // pair, so its bitrate update below is skipped too.
                                continue;
                            }
                        }
                        if (members.containsKey("bytesReceived")) {
                            mFrameDelayInfo.updateTotalBitrate(members, 1);
                        }
                    }
                }
            }
        }
    }

}

package org.webrtc.haima;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.zallenor.IceCandidate;
import org.zallenor.Logging;
import org.zallenor.PeerConnection;
import org.zallenor.RendererCommon;
import org.zallenor.SessionDescription;
import org.zallenor.SurfaceViewDsRenderer;
import org.zallenor.SurfaceViewRenderer;
import org.zallenor.TextureViewDsRenderer;
import org.zallenor.TextureViewRenderer;
import org.zallenor.VideoFrame;
import org.zallenor.VideoSink;
import org.zallenor.audio.WebRtcAudioTrack;
import org.json.JSONObject;
import org.webrtc.haima.audio.HmAudioManager;
import org.webrtc.haima.beans.CameraConfig;
import org.webrtc.haima.beans.GamePlatformType;
import org.webrtc.haima.camera.HmCameraManager;
import org.webrtc.haima.camera.HmCameraSettings;
import org.webrtc.haima.countly.RtcCountlyUtil;
import org.webrtc.haima.listeners.HmGSCallback;
import org.webrtc.haima.listeners.HmPermissionHandler;
import org.webrtc.haima.listeners.HmProtoCallback;
import org.webrtc.haima.util.ExceptionUtils;
import org.webrtc.haima.util.RtcProtoBufUtil;

public class HmRtcAdapterImpl implements AppRTCClient.SignalingEvents, PeerConnectionClient.PeerConnectionEvents,
        WebSocketSignalClient.IWebSocketSignalClientEvent {
    private static final String TAG;
    private static HmCountlyEventRecorderCallback sgCountlyEventRecorderCallback = null;
    private static HmRtcAdapterImpl mInstance = null;
    private static Object mInstanceLock;

    private WeakReference<Context> mContextRef;
    private CameraConfig mCameraConfig;
    private SocketIORTCClient appRtcClient;
    private PeerConnectionClient peerConnectionClient;
    private Handler sMainHandler;
    private long mFrameWidth;
    private long mFrameHeigh;
    private Object mStreamerCallbackLock = new Object();
    private HmStreamerCallback mStreamerCallback;
    private Object mPlayerCallbackLock = new Object();
    private HmPlayerCallback mPlayerCallback;
    private boolean isCalled;
    private SurfaceViewDsRenderer mSurfaceDsRenderer;
    private SurfaceViewRenderer mSurfaceRenderer;
    private TextureViewDsRenderer mTextureDsRenderer;
    private TextureViewRenderer mTextureRenderer;
    private boolean viewSwitchHappened;
    /**
     * 区分模拟器和arm真机的标志量
     */
    private GamePlatformType mGamePlatformType = GamePlatformType.ARM;
    private String mGSUrl;
    private int owner;
    // True if remote description has been set.
    private boolean mAlreadyRecvOfferSdp;
    // Remote ICE candidates already received; cleared once the offer description is set.
    private List<String> mAlreadyRecvRemoteCandidates = new ArrayList<>();
    //提供给外界一个callback接口，游戏层服务器分发管理
    private HmGSCallback gsCallback;
    private HmFrameDelayInfo mFrameDelayInfo;
    private HmBandWidthController mHmBandWidthController;
    // For weakly network report.
    private ArrayList<String> weaklyNetworkReportList = new ArrayList<>();

    HmRtcAdapterImpl myself = this;

    public class SignalV2ReleaseRunnable implements Runnable{
        private WebSocketRTCClient wsSocket = null;
        public  SignalV2ReleaseRunnable(WebSocketRTCClient socket){
            this.wsSocket = socket;
        }
        @Override
        public void run() {
            try{
                // The socket is cleared after disconnect, so running this again does nothing.
                if(this.wsSocket != null) {
                    this.wsSocket.disconnect();
                    this.wsSocket = null;
                }
            }catch (Exception ex) {
                myself.throwExceptionMsg("Exception, call: SignalV2ReleaseRunnable, "+ ex.toString());
            }
        }
    };

    public static class HmCallbackRunnable implements Runnable {
        private String mMethodName;
        private String mParam;
        public HmCallbackRunnable(String methodName, String param) {
            mMethodName = methodName;
            mParam = param;
        }

        @Override
        public void run() {
            // Invokes the named single-String method on the current instance by reflection.
            synchronized (mInstanceLock) {
                try {
                    if (mInstance != null) {
                        Method method = mInstance.getClass().getMethod(mMethodName, new Class[]{String.class});
                        if (method != null) {
                            method.invoke(mInstance, mParam);
                        } else {
                            mInstance.throwExceptionMsg("Exception, method: " + mMethodName + " is not implement.");
                        }
                    } else {
                        Logging.e(TAG, "HmRtcAdapterImpl instance is null, quit this runnable.");
                    }
                }catch (Exception ex){
                    mInstance.throwExceptionMsg("Exception, call: " + mMethodName + ", " + ex.toString());
                }
            }
        }
    }

    public void setOwner(int paramter) {
        this.owner = paramter;
    }

    /**
     * Zero dimensions and a cleared isCalled flag put the next stream's resolution back to its
     * starting state.
     */
    public void resetStreamInfo() {
        this.mFrameHeigh = 0L;
        this.mFrameWidth = 0L;
        this.isCalled = false;
    }

    public void switchDisplayView() {
        // Each renderer pair is switched only when both of its views exist. viewSwitchHappened is
        // set even when neither pair exists.
        if(mSurfaceDsRenderer != null && mSurfaceRenderer != null ){
            mSurfaceDsRenderer.setVisibility(View.GONE);
            mSurfaceRenderer.setVisibility(View.VISIBLE);
            // The hidden downscale surface is placed on top in Z order.
            mSurfaceDsRenderer.setZOrderOnTop(true);
            Logging.d(TAG, "onSurfaceSwitch:mSurfaceRenderer");
            RtcCountlyUtil.recordEvent(13428, "onSurfaceSwitch:mSurfaceRenderer");
        }
        if(mTextureDsRenderer != null && mTextureRenderer != null ){
            mTextureDsRenderer.setVisibility(View.GONE);
            mTextureRenderer.setVisibility(View.VISIBLE);
            Logging.d(TAG, "@@@@onSurfaceSwitch:mTextureDsRenderer");
            RtcCountlyUtil.recordEvent(13428, "onSurfaceSwitch:mTextureDsRenderer");
        }
        viewSwitchHappened = true;
    }

    // Setting a GS url marks the game platform as X86.
    public void setGSUrl(String url) {
        mGSUrl = url;
        this.mGamePlatformType = GamePlatformType.X86;
    }
    public class RenderEventCallback implements RendererCommon.RendererEvents {
        private RenderEventCallback() {
        }

        @Override
        public void onFirstFrameRendered() {
            Logging.d(TAG, "first video frame will be rendering");
        }

        @Override
        public void onFrameResolutionChanged(int videoWidth, int videoHeight, int rotation) {
            Logging.d(TAG, "Frame Resolution Changed:" + videoWidth + "x" + videoHeight);
            // Dimensions are widened to long to match the frame delay fields.
            long width = videoWidth;
            long height = videoHeight;
            mFrameDelayInfo.setFrameWidthReceived(width);
            mFrameDelayInfo.setFrameHeightReceived(height);
            receiveFrameResolution(width, height);
        }

    }
    public void unRegisterPermissionHandler() {
        HmCameraWrapper.getInstance().unRegisterPermissionHandler();
    }

    public void startAudioRecorder() {
        HmAudioManager.getInstance().startRecord();
    }

    public void stopAudioRecorder() {
        HmAudioManager.getInstance().stopRecord();
    }

    public void startCameraCapture() {
        HmCameraManager.getInstance().startVideoSource();
    }

    public void stopCameraCapture() {
        HmCameraManager.getInstance().stopVideoSource();
    }

    public void setCameraConfig(CameraConfig config) {
        mCameraConfig = config;
    }

    public void setCameraCaptureFormat(HmCameraSettings cameraSetting) {
        HmCameraManager.getInstance().setCameraCaptureFormat(cameraSetting);
    }

    public void setActivityIntent(Intent intent) {
        HmCameraManager.getInstance().setActivityIntent(intent);
    }

    /**
     * 相机最小码率
     */
    public void setCameraMinBitrate(int videoBitrate) {
        // Type 0 selects the minimum bitrate.
        HmCameraManager.getInstance().setVideoBitrate(videoBitrate, 0);
    }

    /**
     * 相机最大码率
     */
    public void setCameraMaxBitrate(int videoBitrate) {
        // Type 1 selects the maximum bitrate.
        HmCameraManager.getInstance().setVideoBitrate(videoBitrate, 1);
    }

    public void recordCountlyEventLocal(int eventId, String message, long value) {
        try {
            // The static callback is read once into a local, so the null check and the call use
            // the same reference. A null message is sent as an empty string.
            HmCountlyEventRecorderCallback callback = sgCountlyEventRecorderCallback;
            if (callback != null) {
                callback.recordCountlyEvent("" + eventId, message == null ? "" : message, value);
            } else {
                Logging.e(TAG, "recordCountlyEventLocal error  callback is empty ");
            }
        } catch (Exception ex) {
            Logging.e(TAG, "recordCountlyEventLocal got Exception: " + ex.toString());
        }
    }

    /**
     * 注册监听手游回调时间，提供给外界一个callback接口，游戏层服务器分发管理
     */
    public void registerGSCallback(HmGSCallback callback) {
        gsCallback = callback;
    }

    /**
     * 注册权限监听
     */
    public void registerPermissionHandler(HmPermissionHandler callback) {
        HmCameraWrapper.getInstance().registerPermissionHandler(callback);
    }

    public void registerProtoUtilsCallback(HmProtoCallback callback) {
        RtcProtoBufUtil.registerCallback(callback);
    }

    /**
     * 设置端游音量，静音和取消静音都走这个接口，参数为true为静音，false为非静音
     */
    public void setSpeakerMute(boolean speakerMute) {
        WebRtcAudioTrack.setSpeakerMute(speakerMute);
    }

    public void setHmStreamerCallback(HmStreamerCallback callback) {
        synchronized (mStreamerCallbackLock) {
            mStreamerCallback = callback;
            Logging.d(TAG, "setHmStreamerCallback - callback=" + callback);
        }
    }

    public void setHmPlayerCallback(HmPlayerCallback callback) {
        synchronized (mPlayerCallbackLock) {
            mPlayerCallback = callback;
        }
    }

    public static class ProxyVideoSink implements VideoSink {
        private boolean isFirst = true;
        private VideoSink target =null;
        private HmOperationDelayReport operationDelayReport;
        private VideoSink targetDs =null;
        private Object lock = new Object();
        private Handler sMainHandler=null;
        @Override
        public void onFrame(VideoFrame frame) {
            synchronized (lock) {
                if (target == null) {
                    Logging.d(TAG, "Dropping frame in proxy because target is null.");
                    return;
                }

                if(targetDs!= null){

                    if(frame.getBuffer() instanceof VideoFrame.TextureBuffer &&
                            ((VideoFrame.TextureBuffer)frame.getBuffer()).getTextureId() < 0){
                        targetDs.onFrame(frame);
                        isFirst = true;
                    } else {
                        if(isFirst){
                            if (sMainHandler == null) {
                                Logging.e(TAG, "Fatal error: sMainHandler is null when processRunOnUiThread.");
                                RtcCountlyUtil.recordEvent(12200, "sMainHandler is null when onFrame");
                                // This frame is dropped and isFirst stays true, so every later
                                // main-target frame tries the switch message again until a handler
                                // is set.
                                return;
                            }

                            Message msg = sMainHandler.obtainMessage(19);
                            msg.obj = null;
                            msg.setData(null);
                            sMainHandler.sendMessage(msg);
                            isFirst = false;
                            Logging.d(TAG,"@@@@begin to switch");
                        }

                        target.onFrame(frame);
                    }
                }else {
                    target.onFrame(frame);
                }
            }

            // This runs outside the lock and only for frames with a positive input timestamp, so
            // frames without one add nothing to the operation delay report.
            if (operationDelayReport != null && frame.getInputTimestampMs() > 0) {
                operationDelayReport.addOperationDelay(frame.getInputTimestampMs());
            }
        }

        /**
         * Replacing the targets resets isFirst, so the next main-target frame sends message 19
         * again.
         */
        public void setTarget(VideoSink target, VideoSink target1, Handler mainHandler) {
            synchronized (lock) {
                this.target = target;
                this.targetDs = target1;
                this.isFirst = true;
                this.sMainHandler = mainHandler;
            }
        }

        public void setOperationDelayReport(HmOperationDelayReport report) {
            operationDelayReport = report;
        }
    }


    public void reportError(String error) {
        // An empty or null error is not recorded, but it is still sent to the UI as message 0
        // while the context is alive.
        if (!TextUtils.isEmpty(error)) {
            RtcCountlyUtil.recordErrorEvent(error);
        }
        Context context = mContextRef == null ? null : (Context) mContextRef.get();
        if (context == null) {
            Logging.e(TAG, "Fatal error: context is null when reportError.");
            return;
        }

        processRunOnUiThread(0, error, null);
    }


    public void throwExceptionMsg(String throwMsg) {
        internalThrowExceptionMsg(throwMsg, true);
    }

    @Override
    public void onThrowSignalExceptionMsg(String msg) {
        throwExceptionMsg(msg);
    }

    public boolean sendData(byte[] data) {
        Logging.d(TAG, "sendData:" + Arrays.toString(data));
        // This returns false when no peer connection exists yet. Note that the whole byte array is
        // written to the debug log.
        if (this.peerConnectionClient == null) {
            return false;
        }
        return this.peerConnectionClient.sendData(data);
    }

    public boolean sendText(String text) {
        if (this.peerConnectionClient == null) {
            return false;
        }
        return this.peerConnectionClient.sendText(text);
    }

    @Override
    public void onRemoteIceCandidatesRemoved(final IceCandidate[] candidates) {
        Context context = mContextRef == null ? null : (Context) mContextRef.get();
        String errorMsg = null;
        if (context == null) {
            Logging.e(TAG, "Fatal error: context is null when onRemoteIceCandidatesRemoved.");
            errorMsg = "context is null when onRemoteIceCandidatesRemoved";
        } else if (!postRunnableToThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (peerConnectionClient == null) {
                        Logging.e(TAG, "Received ICE candidate removals for a non-initialized peer connection.");
                        return;
                    }
                    peerConnectionClient.removeRemoteIceCandidates(candidates);
                } catch (Exception ex) {
                    myself.throwExceptionMsg("onRemoteIceCandidateRemoved-->" + ExceptionUtils.toString(ex));
                }
            }
        })) {
            Logging.e(TAG, "Fatal error: mMainHandler is null when onRemoteIceCandidatesRemoved.");
            errorMsg = "mMainHandler is null when onRemoteIceCandidatesRemoved";
        } else {
            processRunOnUiThread(5, candidates, null);
            return;
        }

        RtcCountlyUtil.recordEvent(12200, errorMsg);
    }

    @Override
    public void onWebSocketConnected(final List<PeerConnection.IceServer> iceServers) {
        String errorMsg = null;
        Context context = mContextRef == null ? null : (Context) mContextRef.get();
        if (context == null) {
            Logging.e(TAG, "Fatal error: context is null when onConnectedToRoom.");
            errorMsg = "Context is null when onConnectedToRoom";
        } else if (!postRunnableToThread(new Runnable() {
            @Override
            public void run() {
                Logging.d(TAG, "creating PeerConnection by SignalV2");
                createPeerConnectionInternal(iceServers);
            }
        })) {
            Logging.e(TAG, "Fatal error: mMainHandler is null when onWebSocketConnected.");
            errorMsg = "mMainHandler is null when onWebSocketConnected";
        } else {
            return;
        }

        RtcCountlyUtil.recordEvent(12200, errorMsg);
    }

    public int x86SendLargeDataBlcok(final byte[] data, PrivilinDataChannel.Listener listener) {
        // -1 means there is no peer connection to send through.
        if (this.peerConnectionClient == null) {
            return -1;
        }
        return this.peerConnectionClient.x86SendLargeDataBlcok(data, listener);
    }


    @Override
    public void onWebSocketRemoteDescription(final SessionDescription sdp) {
        //记录信号的sdp
        RtcCountlyUtil.recordEvent(13222, sdp.description);
        Context context = mContextRef == null ? null : (Context) mContextRef.get();
        String errorMsg = null;
        if (context == null) {
            Logging.e(TAG, "Fatal error: context is null when onRemoteDescription.");
            errorMsg = "Context is null when onRemoteDescription";
        } else if (!postRunnableToThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Only the first offer is applied; later offers are ignored until this flag is
                    // cleared elsewhere.
                    if (mAlreadyRecvOfferSdp) {
                        Logging.e(TAG, "Already set remote description.");
                        return;
                    }
                    // The socket.io signaling client is released and dropped before the remote
                    // description is set, so a single signaling path is left once an offer
                    // arrives.
                    if (appRtcClient != null) {
                        appRtcClient.preRelease();
                        appRtcClient.disconnectFromRoom();
                        appRtcClient = null;
                    }
                    peerConnectionClient.setRemoteDescription(sdp);

                    postRunnableToUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (mStreamerCallback != null) {
                                mStreamerCallback.onSignalV2RecvOffer();
                            }
                        }
                    });

                    RtcCountlyUtil.recordEvent(13644);
                    // The flag is set and the buffered candidates are cleared only after
                    // setRemoteDescription returns. If it throws, the next offer is still tried.
                    mAlreadyRecvOfferSdp = true;
                    mAlreadyRecvRemoteCandidates.clear();
                } catch (Exception ex){
                    myself.throwExceptionMsg("onRemoteDescription-->" + ExceptionUtils.toString(ex));
                }
            }
        })) {
            Logging.e(TAG, "Fatal error: mMainHandler is null when onWebSocketRemoteDescription.");
            errorMsg = "mMainHandler is null when onWebSocketRemoteDescription";
        } else {
            processRunOnUiThread(3, sdp, null);
            return;
        }

        RtcCountlyUtil.recordEvent(12200, errorMsg);
    }

    @Override
    public void onWebSocketRemoteIceCandidate(final IceCandidate candidate,String from) {
        onRemoteIceCandidate(candidate);
    }

    @Override
    public void onWebSocketSendMessage(final String type, JSONObject playLoad) {
        // Outgoing signaling messages go to the UI as message 9, with the type and an empty "to"
        // field in the bundle.
        Context context = mContextRef == null ? null : (Context) mContextRef.get();
        if (context == null) {
            Logging.e(TAG, "Fatal error: context is null when onChannelSendMessage.");
            return;
        }
        reportSendMessage("", type, playLoad);
        Bundle data = new Bundle();
        data.putString("to", "");
        data.putString("type", type);
        processRunOnUiThread(9, playLoad, data);
    }

    @Override
    public void onWebSocketHandShakeSucceed() {
        Logging.d(TAG, "onWebSocketHandShakeSucceed.");
        RtcCountlyUtil.recordEvent(13641);
        // Message 31 tells the UI that the WebSocket handshake succeeded. Unlike the other
        // handlers, it has no context check.
        processRunOnUiThread(31, null, null);
    }

    @Override
    public void onWebSocketConnectStatus(String strologFor) {
        // The status text is recorded only when it is non-empty, but it is sent to the UI as
        // message 30 either way while the context is alive.
        if (!TextUtils.isEmpty(strologFor)) {
            RtcCountlyUtil.recordEvent(13643, strologFor);
        }
        Context context = mContextRef == null ? null : (Context) mContextRef.get();
        if (context == null) {
            Logging.e(TAG, "Fatal error: context is null when onChannelConnectStatus.");
            return;
        }

        processRunOnUiThread(30, strologFor, null);
    }

    @Override
    public void onWebSocketDisconnected(final int code) {
        RtcCountlyUtil.recordEvent(13642);

        // The disconnect is reported on the UI thread and skipped when no streamer callback is
        // set.
        postRunnableToUiThread(new Runnable() {
            @Override
            public void run() {
                if (mStreamerCallback != null) {
                    mStreamerCallback.onSignalV2Disconnected();
                }
            }
        });
    }

    @Override
    public void onWebSocketForceDisconnectRTC(String message){
        // A forced disconnect from signaling passes the current peer connection, which may be
        // null.
        onDisconnected(message, peerConnectionClient);
    }

    @Override
    public void onWebSocketRecvExtMessage(String message) {
        Logging.d(TAG, "onWebSocketRecvExtMessage: " + message);
    }

    @Override
    public void onReportEvent(int eventID, String msg) {
        RtcCountlyUtil.recordEvent(eventID, msg);
    }


    /**
     * Every type is only logged and reported as not handled.
     */
    public boolean setLongParameter(String type, long value) {
        Logging.d(TAG, "setLongParameter type" + (type == null ? "null" : type) + "paramter:" + value);
        return false;
    }


    public void onRtcNativeWarning(final String message) {
        RtcCountlyUtil.recordEvent(12200, message);
    }


    public void uninitBandWidthController() {
        // Calling this again after the controller is stopped does nothing.
        Logging.d("bw", "uninitBandWidthController");
        if (mHmBandWidthController != null) {
            mHmBandWidthController.stop();
            mHmBandWidthController = null;
        }
    }

    // Weakly network report.
    public Object[] weaklyNetworkReportToArray() {
        // This returns null until reporting is enabled and at least 10 reports have collected. A
        // returned batch drains the list, so each report is handed out once.
        if (HmRtcGlobalConfig.rtcEnableWeaklyNetReport
                && weaklyNetworkReportList.size() >= 10) {
            Object[] reports = weaklyNetworkReportList.toArray();
            weaklyNetworkReportList.clear();
            return reports;
        } else {
            return null;
        }
    }
}

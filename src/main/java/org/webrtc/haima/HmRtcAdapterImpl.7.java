package org.webrtc.haima;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import org.zallenor.IceCandidate;
import org.zallenor.Logging;
import org.zallenor.PeerConnection;
import org.zallenor.SessionDescription;
import org.zallenor.VideoSink;
import org.json.JSONObject;
import org.webrtc.haima.audio.HmAudioManager;
import org.webrtc.haima.camera.HmCameraManager;
import org.webrtc.haima.countly.RtcCountlyUtil;
import org.webrtc.haima.util.ExceptionUtils;

/**
 * Receives signaling, peer connection and websocket events and routes them to a worker handler and
 * the UI thread. The static mInstance is guarded by mInstanceLock, and disconnect() clears it.
 */
public class HmRtcAdapterImpl implements AppRTCClient.SignalingEvents,
        PeerConnectionClient.PeerConnectionEvents, WebSocketSignalClient.IWebSocketSignalClientEvent {
  private static final String TAG;

  private static Object mInstanceLock;
  private static HmRtcAdapterImpl mInstance;

  private Handler sMainHandler;

  private int owner;

  private WeakReference<Context> mContextRef;
  private SocketIORTCClient appRtcClient;
  private WebSocketRTCClient mWebSocketClient;
  private PeerConnectionClient peerConnectionClient;

  private boolean isPlaying;

  private ProxyVideoSink remoteProxyRenderer;
  private List<VideoSink> remoteSinks;
  private Handler mMainHandler;
  private Object mMainHandlerLock = new Object();
  private boolean mRtcDisconnected;
  private HmStreamerCallback mStreamerCallback;
  private Object mStreamerCallbackLock = new Object();
  private HmPlayerCallback mPlayerCallback;
  private Object mPlayerCallbackLock = new Object();

  private Handler statsThreadHandler;
  private Object statsHandlerLock = new Object();

  private HmOperationDelayReport mOperationDelayReport;
  private HmFrameDelayInfo mFrameDelayInfo;
  private boolean mAlreadyRecvOfferSdp;
  private List<String> mAlreadyRecvRemoteCandidates = new ArrayList<>();
  private HmBandWidthController mHmBandWidthController;
  private HmRtcEnvironment mRtcEnv;
  private String mGSUrl;
  private String mCacheAccProxyIp;
  private int mCacheAccProxyPort;
  private String mCacheAccProxyUser;
  private String mCacheAccProxyPW;


  /**
   * Disconnects the given client at most once. Exceptions are reported through throwExceptionMsg
   * instead of escaping to the looper it runs on.
   */
  public class SignalV2ReleaseRunnable implements Runnable {
    private WebSocketRTCClient wsSocket;
    public SignalV2ReleaseRunnable(WebSocketRTCClient wsSocket) {
      this.wsSocket = wsSocket;
    }

    @Override
    public void run() {
      try {
        if (this.wsSocket != null) {
          this.wsSocket.disconnect();
          this.wsSocket = null;
        }
      } catch (Exception e) {
        myself.throwExceptionMsg("Exception, call: SignalV2ReleaseRunnable, " + e.toString());
      }
    }
  }


  /**
   * Returns null when there is no peer connection. Unlike createTransDevice, it does not require
   * ICE to be connected.
   */
  public HmDCDevice createHmDCDevice(String dev_label) {
    if (peerConnectionClient == null) {
      return null;
    }

    return peerConnectionClient.createHmDCDevice(dev_label);
  }


  public HmTransDevice createTransDevice(String dev_label, int dcType, final HmTransDevice.Observer observer) {
    // Returns null until ICE is connected, so callers must retry after connection.
    if (null == peerConnectionClient || !peerConnectionClient.isICEConnected()) {
      Logging.e(TAG, "createTransDevice - peerConnectionClient is null or state is not connected");
      return null;
    }
    return peerConnectionClient.createTransDevice(dev_label, dcType, observer);
  }


  /**
   * Stop the RTC calling and release handlers, signal clients, peer connection and cached state.
   */
  public void disconnect() {
    Logging.e(TAG, "Call disconnect.");

    synchronized (this.statsHandlerLock) {
      if (this.statsThreadHandler != null) {
        // The looper quit is posted rather than done directly. Work already queued on the stats
        // handler therefore runs before the thread stops.
        this.statsThreadHandler.post(new Runnable() {
          @Override
          public void run() {
            statsThreadHandler.getLooper().quit();
            statsThreadHandler = null;
          }
        });
      }
    }

    synchronized (mInstanceLock) {
      HmCameraWrapper.getInstance().uninstallCamera();

      mInstance = null;
    }

    synchronized (mMainHandlerLock) {
      if (this.mMainHandler != null) {
        // After this, postRunnableToThread fails. Later signaling callbacks then log "mMainHandler
        // is null" and skip their UI notification.
        this.mMainHandler.getLooper().quit();
        this.mMainHandler = null;
      }
    }

    if (this.appRtcClient != null) {
      this.appRtcClient.preRelease();
    }

    if (this.mWebSocketClient != null) {
      // If the RTC connection was already reported as disconnected, the websocket client is only
      // reset, and the reference is kept.
      if (!mRtcDisconnected) {
        Logging.d(TAG, "Disconnect websocket client.");
        this.mWebSocketClient.disconnect();
        Logging.d(TAG, "Disconnect websocket client end.");
        this.mWebSocketClient = null;
      } else {
        Logging.d(TAG, "Reset websocket client.");
        this.mWebSocketClient.reset();
        Logging.d(TAG, "Reset websocket client end.");
      }
    }

    this.mRtcEnv = null;

    // Render targets and remote sinks are detached before the peer connection is closed.
    if (remoteProxyRenderer != null) {
      remoteProxyRenderer.setTarget(null, null, null);
    }
    if (HmRtcGlobalConfig.rtc_upload_video_on) {
      HmCameraManager.getInstance().setLocalProxyVideoSinkTarget(null);
      HmCameraManager.getInstance().release();
    }
    if(remoteSinks != null) {
      remoteSinks.clear();
    }
    if (peerConnectionClient != null) {
      Logging.i(TAG, "Close peer connection client.");
      peerConnectionClient.close();
      Logging.i(TAG, "Close peer connection client end.");
      peerConnectionClient = null;
    }
    // The room is left only after the peer connection is closed. preRelease() ran earlier on the
    // same client.
    if (this.appRtcClient != null) {
      Logging.i(TAG, "Disconnect signal server.");
      this.appRtcClient.disconnectFromRoom();
      Logging.i(TAG, "Disconnect signal server end.");
      this.appRtcClient = null;
    }

    this.renderRelease();

    if (this.mContextRef != null) {
      this.mContextRef.clear();
      this.mContextRef = null;
    }

    this.uninitBandWidthController();

    if(HmRtcGlobalConfig.rtc_upload_audio_on) {
      HmAudioManager.getInstance().release();
    }

    if (this.mOperationDelayReport != null) {
      this.mOperationDelayReport.stopReport();
      this.mOperationDelayReport = null;
    }

    // Per-session state is reset, so a new session accepts an offer and candidates that match the
    // previous session's.
    this.mAlreadyRecvOfferSdp = false;
    this.mAlreadyRecvRemoteCandidates.clear();
    this.mCacheAccProxyIp = "";
    this.mCacheAccProxyPort = 0;
    this.mCacheAccProxyUser = "";
    this.mCacheAccProxyPW = "";

    Logging.e(TAG, "Call disconnect end.");
  }


  public void enableTransDevice(boolean enable) {
    // The flag is static and affects every adapter. An event is recorded only when enabling.
    HmRtcGlobalConfig.rtc_enable_transport_device = enable;
    if (HmRtcGlobalConfig.rtc_enable_transport_device) {
      RtcCountlyUtil.recordEvent(13589);
    }
  }


  @Override
  public void forceDisconnectRTC(String detail) {
    // detail is not used, and an empty message is passed instead.
    this.onDisconnected("", peerConnectionClient);
  }


  public HmFrameDelayInfo getFrameDelayInfo() {
    return mFrameDelayInfo == null ? null : mFrameDelayInfo;
  }


  public String getGSUrl() {
    return this.mGSUrl;
  }


  public int getOwner() {
    return this.owner;
  }


  public void initBandWidthController() {
    Logging.d("bw", "initBandWidthController");
    // Any previous controller is stopped before it is replaced, so only one ever reports
    // bandwidth.
    if (this.mHmBandWidthController != null) {
      this.mHmBandWidthController.stop();
    }

    this.mHmBandWidthController = new HmBandWidthController(this.sMainHandler, new HmBandWidthController.Observer() {
      @Override
      public void onAvailableBandWidth(long AvailableBandWidthKbps) {
        if (mStreamerCallback != null) {
          mStreamerCallback.onCommonMessage(
                  HmStreamerCallback.MsgId.AvailableBandWidth,
                  AvailableBandWidthKbps,
                  null);
        }
        Logging.d(HmBandWidthController.kModuleName, "AvailableBandWidthKbps:" + AvailableBandWidthKbps + "," +
                ((mStreamerCallback != null) ? "have " : "no ") + "mStreamerCallback.");
      }
    });
  }


  public boolean isConnected() {
    if (this.peerConnectionClient == null) {
      return false;
    }
    return this.peerConnectionClient.isICEConnected();
  }


  public boolean isPlaying() {
    return this.isPlaying;
  }


  public boolean isRtcUploadAudioChannelAvailable() {
    return (this.peerConnectionClient == null) ? false : this.peerConnectionClient.isRtcUploadAudioChannelAvailable();
  }


  public boolean isRtcUploadVideoChannelAvailable() {
    return (this.peerConnectionClient == null) ? false : this.peerConnectionClient.isRtcUploadVideoChannelAvailable();
  }


  @Override
  public void onChannelClose() {
    // Record Event.
    RtcCountlyUtil.recordEvent(13242);

    this.postRunnableToUiThread(new Runnable() {
      @Override
      public void run() {
        // The streamer callback is read and invoked under its lock on the UI thread, so clearing
        // it elsewhere cannot race the call.
        synchronized (mStreamerCallbackLock) {
          if (null != mStreamerCallback) {
            mStreamerCallback.onSignalDisconnected();
          }
        }
      }
    });
  }


  @Override
  public void onChannelConnectStatus(String status) {
    if (!TextUtils.isEmpty(status)) {
      RtcCountlyUtil.recordEvent(13245, status);
    }

    // Callbacks that arrive after disconnect() has cleared the context are dropped here.
    Context context = (this.mContextRef == null ? null : this.mContextRef.get());
    if (context == null) {
      Logging.e(TAG, "Fatal error: context is null when onChannelConnectStatus.");
      return;
    }

    this.processRunOnUiThread(7, status, null);
  }


  @Override
  public void onChannelConnected() {
    // Record Event.
    RtcCountlyUtil.recordEvent(13241);

    Context context = (this.mContextRef == null ? null : this.mContextRef.get());
    if (context == null) {
      Logging.e(TAG, "Fatal error: context is null when onChannelConnected.");
      return;
    }

    // The join message is sent from the worker thread. It is refused once ICE is already
    // connected. The UI notification below only happens if posting succeeded.
    if (!this.postRunnableToThread(new Runnable() {
      @Override
      public void run() {
        try {
          if(peerConnectionClient == null) {
            onThrowPeerExceptionMsg("Fatal error: peerConnectionClient is null when send join msg.", peerConnectionClient);
            return;
          }

          if(peerConnectionClient.isICEConnected()) {
            onThrowPeerExceptionMsg("Fatal error: Send join on CONNECTED state.", peerConnectionClient);
            return;
          }

          if (appRtcClient != null) {
            appRtcClient.sendJoinMsgToRoom();
          } else {
            onThrowPeerExceptionMsg("Fatal error: appRtcClient is null when send join msg.", peerConnectionClient);
          }
        } catch (Exception e) {
          throwExceptionMsg("onChannelConnected-->" + ExceptionUtils.toString(e));
        }
      }
    })) {
      Logging.e(TAG, "Fatal error: mMainHandler is null when onChannelConnected.");
      return;
    }

    this.processRunOnUiThread(8, null, null);
  }


  @Override
  public void onChannelError(final String msg) {
    // Only "connect_error" reaches the UI path. Every other message goes to reportError without
    // the context check.
    if ("connect_error".equals(msg)) {
      // Record countly event.
      RtcCountlyUtil.recordEvent(13217, msg);
      Context context = (this.mContextRef == null ? null : this.mContextRef.get());
      if (context == null) {
        Logging.e(TAG, "Fatal error: context is null when onChannelError.");
        return;
      }

      this.processRunOnUiThread(6, msg, null);
    } else {
      this.reportError(msg);
    }
  }


  @Override
  public void onChannelSendMessage(final String to, final String type, final JSONObject data) {
    Context context = (this.mContextRef == null ? null : this.mContextRef.get());
    if (context == null) {
      Logging.e(TAG, "Fatal error: context is null when onChannelSendMessage.");
      return;
    }

    this.reportSendMessage(to, type, data);

    // to and type travel in the bundle, and the JSON payload is passed as the message object.
    Bundle bundle = new Bundle();
    bundle.putString("to", to);
    bundle.putString("type", type);

    this.processRunOnUiThread(9, data, bundle);
  }


  @Override
  public void onConnectedToRoom(final List<PeerConnection.IceServer> iceServers) {
    Context context = (this.mContextRef == null ? null : this.mContextRef.get());
    if (context == null) {
      Logging.e(TAG, "Fatal error: context is null when onConnectedToRoom.");
      // Record countly event.
      RtcCountlyUtil.recordEvent(12200, "Context is null when onConnectedToRoom");
      return;
    }

    // The peer connection is created on the worker thread. Offers and candidates posted later to
    // the same handler find it already built.
    if (!this.postRunnableToThread(new Runnable() {
      @Override
      public void run() {
        Logging.d(TAG, "creating PeerConnection by SignalV1");
        createPeerConnectionInternal(iceServers);
      }
    })) {
      Logging.e(TAG, "Fatal error: mMainHandler is null when onConnectedToRoom.");
      // Record countly event.
      RtcCountlyUtil.recordEvent(12200, "mMainHandler is null when onConnectedToRoom");
      return;
    }

    this.processRunOnUiThread(2, iceServers, null);
  }


  public void onConnectionIPChanged(final String ipList) {
    Logging.i(TAG, "Current remote streaming ip list: " + ipList);

    if (null != ipList) {
      RtcCountlyUtil.recordEvent(13320, ipList);
    }

    // The JSON is parsed on the UI thread. An unparsable or null list is logged and no callback is
    // made.
    this.postRunnableToUiThread(new Runnable() {
      @Override
      public void run() {
        if (mStreamerCallback == null) {
          return;
        }

        try {
          JSONObject ipListJson = new JSONObject(ipList);
          mStreamerCallback.onCurrentIpAddress(ipListJson);
        } catch (Exception e) {
          Logging.e(TAG, "Failed to parse ipList json string: ", e);
        }
      }
    });
  }


  @Override
  public void onCountlyCallback(int moduleId, long event, String szInfo) {
    // moduleId selects the handler. For IDR milestones, event carries the timestamp; for example,
    // event 123456 reaches onIDRArrived as "123456". Unlisted ids are recorded locally.
    switch (moduleId) {
      default:
        this.recordCountlyEventLocal(moduleId, szInfo, event);
        break;
      case 13248:
        this.onIDRArrived(String.valueOf(event));
        break;
      case 13249:
        this.onIDRDecoded(String.valueOf(event));
        break;
      case 13234:
        this.onIDRReadyToRender(String.valueOf(event));
        break;
      case 13588:
        this.onIDRRendered(String.valueOf(event));
        break;
      case 12200:
        this.onRtcNativeWarning(szInfo);
        break;
      case 13320:
        this.onConnectionIPChanged(szInfo);
        break;
      case 13593:
        this.processRunOnUiThread(52, szInfo, null);
        break;
    }
  }


  public void onIDRArrived(final String currentTime) {
    // Record event.
    RtcCountlyUtil.recordEvent(13248, "Time: " + currentTime);
    // The player callback is invoked on the caller's thread while holding mPlayerCallbackLock.
    // currentTime must be a decimal long, or parseLong throws.
    synchronized (mPlayerCallbackLock) {
      if (mPlayerCallback == null) {
        return;
      }
      mPlayerCallback.onIDRArrived(Long.parseLong(currentTime));
    }
  }


  public void onIDRDecoded(final String currentTime) {
    // Record event.
    RtcCountlyUtil.recordEvent(13249, "Time: " + currentTime);
    synchronized (mPlayerCallbackLock) {
      if (mPlayerCallback == null) {
        return;
      }
      mPlayerCallback.onIDRDecoded(Long.parseLong(currentTime));
    }
  }


  public void onIDRReadyToRender(final String currentTime) {
    // Record event.
    RtcCountlyUtil.recordEvent(13234, "Time: " + currentTime);
    synchronized (mPlayerCallbackLock) {
      if (mPlayerCallback == null) {
        return;
      }
      mPlayerCallback.onIDRReadyToRender(Long.parseLong(currentTime));
    }
  }


  public void onIDRRendered(final String currentTime) {
    // Record event.
    RtcCountlyUtil.recordEvent(13588, "Time: " + currentTime);
    synchronized (mPlayerCallbackLock) {
      if (mPlayerCallback == null) {
        return;
      }
      mPlayerCallback.onIDRRendered(Long.parseLong(currentTime));
    }
  }


  @Override
  public void onIceConnected(Object peerConnectionClient) {
  }


  @Override
  public void onIceDisconnected(Object peerConnectionClient) {
  }


  public void onPeerErrorFromWebrtcCpp(String message) {
    this.internalThrowExceptionMsg(message, false);
  }


  @Override
  public void onRemoteDescription(final SessionDescription sdp) {

    // Record Event.
    RtcCountlyUtil.recordEvent(13222, sdp.description);

    Context context = (this.mContextRef == null ? null : this.mContextRef.get());
    if (context == null) {
      Logging.e(TAG, "Fatal error: context is null when onRemoteDescription.");
      // Record countly event.
      RtcCountlyUtil.recordEvent(12200, "Context is null when onRemoteDescription");
      return;
    }

    // Only the first offer is applied, and later ones are dropped. If setRemoteDescription throws,
    // the flag stays false, so a resent offer can still be applied.
    if (!this.postRunnableToThread(new Runnable() {
      @Override
      public void run() {
        try {
          if (mAlreadyRecvOfferSdp) {
            Logging.e(TAG, "Already set remote description.");
            return;
          }

          // The offer sdp has arrived, so the websocket client is released here.
          if (mWebSocketClient != null) {
            // Releasing the websocket client goes to the UI thread, but the field is cleared here
            // at once. That way disconnect() will not reset or disconnect the same client again.
            postRunnableToUiThread(new SignalV2ReleaseRunnable(mWebSocketClient));
            mWebSocketClient = null;
          }

          try {
            peerConnectionClient.setRemoteDescription(sdp);
          } catch (Exception e) {
            throwExceptionMsg("onRemoteDescription-->" + ExceptionUtils.toString(e));
            return;
          }

          mAlreadyRecvOfferSdp = true;
          // Once an offer is applied, duplicate tracking of candidates starts fresh. A candidate
          // seen before the offer is accepted again afterwards.
          mAlreadyRecvRemoteCandidates.clear();
        } catch (Exception e) {
          throwExceptionMsg("onRemoteDescription-->" + ExceptionUtils.toString(e));
        }
      }
    })) {
      Logging.e(TAG, "Fatal error: mMainHandler is null when onRemoteDescription.");
      // Record countly event.
      RtcCountlyUtil.recordEvent(12200, "mMainHandler is null when onRemoteDescription");
      return;
    }

    this.processRunOnUiThread(3, sdp, null);
  }


  @Override
  public void onRemoteIceCandidate(final IceCandidate candidate) {
    // Record Event.
    RtcCountlyUtil.recordEvent(13225, candidate.sdp);

    Context context = (this.mContextRef == null ? null : this.mContextRef.get());
    if (context == null) {
      Logging.e(TAG, "Fatal error: context is null when onRemoteIceCandidate.");
      // Record countly event.
      RtcCountlyUtil.recordEvent(12200, "context is null when onRemoteIceCandidate");
      return;
    }

    if (!this.postRunnableToThread(new Runnable() {
      @Override
      public void run() {
        try {
          if (peerConnectionClient == null) {
            Logging.e(TAG, "Received ICE candidate for a non-initialized peer connection.");
            throwExceptionMsg("onRemoteIceCandidate-->peerConnectionClient is null");
            return;
          }

          // Duplicates are detected by exact candidate.sdp text. The list only grows until an
          // offer is applied or disconnect() clears it.
          if (mAlreadyRecvRemoteCandidates.contains(candidate.sdp)) {
            Logging.e(TAG, "Already Received ICE candidate for peer connection.");
            return;
          }

          // The candidate is recorded before it is added. If addRemoteIceCandidate throws, a
          // resend of the same candidate is still dropped.
          mAlreadyRecvRemoteCandidates.add(candidate.sdp);

          peerConnectionClient.addRemoteIceCandidate(candidate);
        } catch (Exception e) {
          throwExceptionMsg("onRemoteIceCandidate-->" + ExceptionUtils.toString(e));
        }
      }
    })) {
      Logging.e(TAG, "Fatal error: mMainHandler is null when onRemoteIceCandidate.");
      // Record countly event.
      RtcCountlyUtil.recordEvent(12200, "mMainHandler is null when onRemoteIceCandidate");
      return;
    }

    this.processRunOnUiThread(4, candidate, null);
  }
}

/*
 * Queues each setup step on one executor thread in call order: the factory, then the peer
 * connection with its input channel and optional audio track, then the remote offer, whose success
 * leads to the answer and its local description. Remote ICE candidates arriving before the offer
 * is applied wait in a list and are flushed right after it. Most engine callbacks hop back onto
 * the executor, so the fields they touch change on one thread, while volatile flags and a
 * synchronized channel map serve readers on other threads. close sets a flag that queued setup
 * steps check, then stops stats and closes the connection and channels.
 */
package org.webrtc.haima;

import android.content.Context;
import android.media.AudioAttributes;
import android.view.View;

import org.webrtc.haima.audio.HmAudioManager;
import org.webrtc.haima.beans.GamePlatformType;
import org.webrtc.privilin.HmInput;
import org.zallenor.AudioTrack;
import org.zallenor.DataChannel;
import org.zallenor.EglBase;
import org.zallenor.IceCandidate;
import org.zallenor.Logging;
import org.zallenor.PeerConnection;
import org.zallenor.PeerConnectionFactory;
import org.zallenor.RTCStatsCollectorCallback;
import org.zallenor.RTCStatsReport;
import org.zallenor.SdpObserver;
import org.zallenor.SessionDescription;
import org.zallenor.StatsObserver;
import org.zallenor.StatsReport;
import org.zallenor.VideoCapturer;
import org.zallenor.VideoSink;
import org.zallenor.VideoTrack;
import org.zallenor.log.WebrtcLoggableHelp;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * One peer connection of an RTC call: it takes the remote offer, answers it, and owns the data
 * channels ("PrivilinInput" and the transfer devices) and, with audio upload on, the local audio
 * track that {@link HmAudioManager} switches. All work runs on one executor thread; the
 * results go to {@link PeerConnectionEvents}. The media engine is the renamed WebRTC's
 * {@link PeerConnection}.
 */
public class PeerConnectionClient {
    private static final String TAG = "PeerConnectionClient";
    /**
     * Label of the input channel and the map key that sendData, sendText and the input state check
     * look it up by.
     */
    public static final String INPUT_DEVICE_NAME = "PrivilinInput";
    /**
     * Track id of the upload audio track, made only when upload audio is configured on.
     */
    public static final String AUDIO_TRACK_ID = "audio";

    /** What a peer connection reports; client is the reporting PeerConnectionClient. */
    public interface PeerConnectionEvents {
        void onAccProxyConnectStateChange(int state, Object client);

        void onConnected(Object client);

        void onCreatePeerConnectionSuccess(Object client);

        void onDcJsonMessage(byte[] data, Object client);

        void onDisconnected(String reason, Object client);

        void onIceCandidate(IceCandidate candidate, Object client);

        void onIceCandidatesRemoved(IceCandidate[] candidates, Object client);

        void onIceConnected(Object client);

        void onIceDisconnected(Object client);

        void onLocalDescriptionCreated(SessionDescription description, Object client);

        void onLocalDescriptionSet(SessionDescription sdp, Object client);

        void onMessage(byte[] data, Object client);

        void onPeerConnectionError(String description, Object client);

        void onPeerConnectionStatsReady(RTCStatsReport report, Object client);

        /**
         * The values argument is null in every call this class makes.
         */
        void onPeerConnectionStatsReady(StatsReport[] reports, StatsReport.Value[][] values, Object client);

        void onReConnected(Object client);

        void onRemoteVideoEncodeAdaptation(String codecName, int fps, int width, int height, Object client);

        void onSDPError(String error, Object client);

        void onSwitchConnectionCallback(int statusCode, int networkType, Object client);

        void onSwitchToRtmpStreaming(Object client);

        void onThrowPeerExceptionMsg(String exceptionMsg, Object client);

        void onX86DataChannelClose(Object client);

        void onX86DataChannelOpen(Object client);

        /**
         * recvTime is the wall-clock millis when the executor handles the text, not when it
         * arrived.
         */
        void onX86DataChannelPong(String payload, long recvTime, Object client);
    }

    /** How the call is set up. */
    public static class PeerConnectionParameters {
        public final boolean videoCallEnabled;
        public final boolean loopback;
        public final boolean tracing;
        public final int videoWidth;
        public final int videoHeight;
        public final int videoFps;
        public final int videoMaxBitrate;
        public final String videoCodec;
        public final boolean videoCodecHwAcceleration;
        public final boolean videoFlexfecEnabled;
        public final int audioStartBitrate;
        public final String audioCodec;
        public final boolean noAudioProcessing;
        public final boolean aecDump;
        public final boolean saveInputAudioToFile;
        public final boolean useOpenSLES;
        public final boolean disableBuiltInAEC;
        public final boolean disableBuiltInAGC;
        public final boolean disableBuiltInNS;
        public final boolean disableWebRtcAGCAndHPF;
        public final boolean enableRtcEventLog;
        public final Object dataChannelParameters;
        public final String cid;
        public final View targetView;
        public final int degreeOfRotation;
        public final boolean useDirectSurfaceView;

        /**
         * Stores each argument as given; nothing is checked or defaulted.
         */
        public PeerConnectionParameters(boolean videoCallEnabled, boolean loopback, boolean tracing,
                                        int videoWidth, int videoHeight, int videoFps, int videoMaxBitrate,
                                        String videoCodec, boolean videoCodecHwAcceleration, boolean videoFlexfecEnabled,
                                        int audioStartBitrate, String audioCodec, boolean noAudioProcessing,
                                        boolean aecDump, boolean saveInputAudioToFile, boolean useOpenSLES,
                                        boolean disableBuiltInAEC, boolean disableBuiltInAGC, boolean disableBuiltInNS,
                                        boolean disableWebRtcAGCAndHPF, boolean enableRtcEventLog,
                                        Object dataChannelParameters, String cid, View targetView,
                                        int degreeOfRotation, boolean useDirectSurfaceView) {
            this.videoCallEnabled = videoCallEnabled;
            this.loopback = loopback;
            this.tracing = tracing;
            this.videoWidth = videoWidth;
            this.videoHeight = videoHeight;
            this.videoFps = videoFps;
            this.videoMaxBitrate = videoMaxBitrate;
            this.videoCodec = videoCodec;
            this.videoCodecHwAcceleration = videoCodecHwAcceleration;
            this.videoFlexfecEnabled = videoFlexfecEnabled;
            this.audioStartBitrate = audioStartBitrate;
            this.audioCodec = audioCodec;
            this.noAudioProcessing = noAudioProcessing;
            this.aecDump = aecDump;
            this.saveInputAudioToFile = saveInputAudioToFile;
            this.useOpenSLES = useOpenSLES;
            this.disableBuiltInAEC = disableBuiltInAEC;
            this.disableBuiltInAGC = disableBuiltInAGC;
            this.disableBuiltInNS = disableBuiltInNS;
            this.disableWebRtcAGCAndHPF = disableWebRtcAGCAndHPF;
            this.enableRtcEventLog = enableRtcEventLog;
            this.dataChannelParameters = dataChannelParameters;
            this.cid = cid;
            this.targetView = targetView;
            this.degreeOfRotation = degreeOfRotation;
            this.useDirectSurfaceView = useDirectSurfaceView;
        }
    }

    /**
     * Runs tasks one at a time in submission order, so a step queued after another sees that
     * step's results.
     */
    private final ExecutorService mExecutor = Executors.newSingleThreadExecutor();
    private final Context mContext;
    private final EglBase mEglBase;
    private final PeerConnectionParameters mParameters;
    private final PeerConnectionEvents mEvents;
    private final WebrtcLoggableHelp mLoggable;
    /**
     * Read by sendData and sendText on callers' threads and changed on the executor; iterating it
     * needs the map's lock, as closeInternal takes.
     */
    private final Map<String, DataChannel> mDataChannels = Collections.synchronizedMap(new HashMap<String, DataChannel>());
    private PeerConnectionFactory.Options mFactoryOptions;
    private PeerConnectionFactory mFactory;
    private PeerConnection mPeerConnection;
    private Timer mStatsTimer;
    /**
     * Sinks for remote video, attached by onAddTrack on the engine's callback thread;
     * disposeInternal swaps in an empty list.
     */
    private List<VideoSink> mRemoteSinks = new ArrayList<>();
    private List<PeerConnection.IceServer> mIceServers = new ArrayList<>();
    /**
     * Remote candidates received before mRemoteSdp is set; flushed in arrival order once it is.
     */
    private final List<IceCandidate> mQueuedRemoteCandidates = new ArrayList<>();
    /**
     * In this class it only appears in the factory log line.
     */
    private GamePlatformType mGamePlatform = GamePlatformType.ARM;
    private SessionDescription mRemoteSdp;
    private SessionDescription mLocalSdp;
    /**
     * Volatile so callers on other threads see the executor's updates through
     * peerconnectionCreated, isICEConnected and the upload checks.
     */
    private volatile boolean mPeerConnectionCreated;
    private volatile boolean mIceConnected;
    private volatile boolean mClosed;
    /**
     * Remembered so a stats request made before the connection exists is started when the
     * connection task runs.
     */
    private boolean mStatsEnabled;
    private int mStatsIntervalMs;
    /**
     * The proxy as "ip:port" while one is set; null after DisconnectAccProxy.
     */
    private String mProxy;
    private boolean mUseCellular;
    private final PCObserver mPcObserver = new PCObserver();
    private final DcObserver mDcObserver = new DcObserver();

    /**
     * Creates nothing yet; the factory and connection come from the queued create calls.
     */
    public PeerConnectionClient(Context context, EglBase eglBase, PeerConnectionParameters parameters,
                                PeerConnectionEvents events, WebrtcLoggableHelp loggable) {
        this.mContext = context;
        this.mEglBase = eglBase;
        this.mParameters = parameters;
        this.mEvents = events;
        this.mLoggable = loggable;
    }

    public void setGamePlatform(GamePlatformType platform) {
        this.mGamePlatform = platform;
    }

    /**
     * Call before createPeerConnection: both queue on the same executor, so calling them in that
     * order guarantees mFactory exists when the connection task runs.
     */
    public void createPeerConnectionFactory(PeerConnectionFactory.Options options) {
        mExecutor.execute(new ConnectionEventTask(this, options, 1));
    }

    /**
     * Keeps the options and builds the factory that the connection task uses.
     */
    public static void createPeerConnectionFactoryInternal(PeerConnectionClient client, PeerConnectionFactory.Options options) {
        client.mFactoryOptions = options;
        client.mFactory = new PeerConnectionFactory(options);
        Logging.d(TAG, "factory created for " + client.mGamePlatform);
    }

    /**
     * Passes null for the local render and the capturer.
     */
    public void createPeerConnection(List<VideoSink> remoteSinks, List<PeerConnection.IceServer> iceServers) {
        createPeerConnection(null, remoteSinks, null, iceServers);
    }

    public void createPeerConnection(VideoSink localRender, List<VideoSink> remoteSinks, VideoCapturer videoCapturer,
                                     List<PeerConnection.IceServer> iceServers) {
        // Set on the caller's thread before queuing; null lists become empty ones so
        // RTCConfiguration and onAddTrack's loop always get a list.
        mRemoteSinks = remoteSinks == null ? new ArrayList<VideoSink>() : remoteSinks;
        mIceServers = iceServers == null ? new ArrayList<PeerConnection.IceServer>() : iceServers;
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // A close handled first turns this into a no-op, so no connection is built after
                // closeInternal.
                if (mClosed) {
                    return;
                }
                mPeerConnection = mFactory.createPeerConnection(new PeerConnection.RTCConfiguration(mIceServers), mPcObserver);
                // The input channel exists from the moment the connection does, before success is
                // reported.
                DataChannel input = mPeerConnection.createDataChannel(INPUT_DEVICE_NAME, new DataChannel.Init());
                mDataChannels.put(INPUT_DEVICE_NAME, input);
                HmDataChannelManager.getInstance().addHmDCDevice(new HmInput(INPUT_DEVICE_NAME, input));
                // A channel has one observer and HmInput's (HmDCBase) takes it; the instance's messages go to mDcObserver.
                input.registerObserver(mDcObserver);
                // The flag is read when the task runs, so the RTC config must be parsed before
                // then; the track goes to HmAudioManager, which switches it.
                if (HmRtcGlobalConfig.rtc_upload_audio_on) {
                    AudioTrack audio = mFactory.createAudioTrack(AUDIO_TRACK_ID);
                    mPeerConnection.addTrack(audio);
                    HmAudioManager.getInstance().setAudioTrack(audio);
                }
                // Set only after the channel and the optional track exist, so a true
                // peerconnectionCreated() means they are in place.
                mPeerConnectionCreated = true;
                // Starts a stats timer that was asked for while mPeerConnection was still null.
                if (mStatsEnabled) {
                    enableStatsEvents(true, mStatsIntervalMs);
                }
                // Reported last, once everything above is set up.
                mEvents.onCreatePeerConnectionSuccess(PeerConnectionClient.this);
            }
        });
    }

    public boolean peerconnectionCreated() {
        return mPeerConnectionCreated;
    }

    public boolean isICEConnected() {
        return mIceConnected;
    }

    /**
     * Queued, so it runs after any creation step queued earlier and before candidates queued
     * later.
     */
    public void setRemoteDescription(SessionDescription sdp) {
        mExecutor.execute(new SdpEventTask(this, sdp, 2));
    }

    /**
     * Ignored after close. mRemoteSdp is set before the flush so each waiting candidate is applied
     * directly; were it still null, addRemoteIceCandidateInternal would append to the list being
     * iterated and throw ConcurrentModificationException. Example: c1 and c2 queued before the
     * offer are applied in that order, then the list is emptied.
     */
    public static void setRemoteDescriptionInternal(PeerConnectionClient client, SessionDescription sdp) {
        if (client.mClosed) {
            return;
        }
        client.mRemoteSdp = sdp;
        // The X86RemoteSDPObserver creates the answer once this succeeds.
        client.mPeerConnection.setRemoteDescription(client.new X86RemoteSDPObserver(), sdp);
        for (IceCandidate candidate : client.mQueuedRemoteCandidates) {
            addRemoteIceCandidateInternal(client, candidate);
        }
        client.mQueuedRemoteCandidates.clear();
    }

    /**
     * Only stores and reports the description; it is not applied to the peer connection here.
     */
    public static void setLocalDescriptionInternal(PeerConnectionClient client, SessionDescription sdp) {
        client.mLocalSdp = sdp;
        client.mEvents.onLocalDescriptionSet(sdp, client);
    }

    /**
     * Queued, so it stays ordered relative to setRemoteDescription.
     */
    public void addRemoteIceCandidate(IceCandidate candidate) {
        mExecutor.execute(new SignalingEventTask(this, candidate, 2));
    }

    /**
     * Before the remote description is stored the candidate waits in the list; afterwards it goes
     * straight to the peer connection.
     */
    public static void addRemoteIceCandidateInternal(PeerConnectionClient client, IceCandidate candidate) {
        if (client.mRemoteSdp == null) {
            client.mQueuedRemoteCandidates.add(candidate);
        } else {
            Logging.d(TAG, "remote candidate " + candidate);
            client.mPeerConnection.addIceCandidate(candidate);
        }
    }

    public void removeRemoteIceCandidates(IceCandidate[] candidates) {
        mExecutor.execute(new ConnectionEventTask(this, candidates, 2));
    }

    /**
     * Drops the first equal entry for each candidate from the wait list, so a removed candidate is
     * never applied by the later flush; the peer connection is told only once the remote
     * description is stored.
     */
    public static void removeRemoteIceCandidatesInternal(PeerConnectionClient client, IceCandidate[] candidates) {
        for (IceCandidate candidate : candidates) {
            client.mQueuedRemoteCandidates.remove(candidate);
        }
        if (client.mRemoteSdp != null) {
            client.mPeerConnection.removeIceCandidates(candidates);
        }
    }

    /** A signaling text arriving over the data channel. */
    public static void handleSignalingMessage(PeerConnectionClient client, String message) {
        // Encoded as UTF-8 and delivered the same way as a non-pong text arriving on the input
        // channel.
        client.mEvents.onDcJsonMessage(message.getBytes(StandardCharsets.UTF_8), client);
    }

    /**
     * Goes out as a text frame on the input channel; the send result is dropped.
     */
    public static void sendDataChannelMessage(PeerConnectionClient client, String message) {
        client.sendText(message);
    }

    /** While enabled, the peer connection's stats (both forms) go to onPeerConnectionStatsReady every periodMs. */
    public void enableStatsEvents(boolean enable, int periodMs) {
        mStatsEnabled = enable;
        mStatsIntervalMs = periodMs;
        // Any running timer is cancelled first, so at most one polls at a time; the settings are
        // kept even while the connection does not exist.
        if (mStatsTimer != null) {
            mStatsTimer.cancel();
            mStatsTimer = null;
        }
        // Example: (true, 1000) polls first after 1000 ms and then every 1000 ms, on the Timer's
        // own thread rather than the executor. A non-positive period with enable true makes
        // Timer.schedule throw IllegalArgumentException; closeInternal's (false, 0) never reaches
        // it.
        if (enable && mPeerConnection != null) {
            mStatsTimer = new Timer("stats");
            mStatsTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    // Both report forms are requested on each tick and arrive through separate
                    // callbacks.
                    mPeerConnection.getStats(new RTCStatsCollectorCallback() {
                        @Override
                        public void onStatsDelivered(RTCStatsReport report) {
                            mEvents.onPeerConnectionStatsReady(report, PeerConnectionClient.this);
                        }
                    });
                    mPeerConnection.getStats(new StatsObserver() {
                        @Override
                        public void onComplete(StatsReport[] reports) {
                            mEvents.onPeerConnectionStatsReady(reports, null, PeerConnectionClient.this);
                        }
                    });
                }
            }, periodMs, periodMs);
        }
    }

    /**
     * A fixed game usage and music content type, independent of the config.
     */
    public AudioAttributes getInUsedAudioAttributes() {
        return new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_GAME)
                .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC).build();
    }

    /**
     * Needs both a connected ICE state and the upload config on; the video check works the same
     * way.
     */
    public boolean isRtcUploadAudioChannelAvailable() {
        return mIceConnected && HmRtcGlobalConfig.rtc_upload_audio_on;
    }

    public boolean isRtcUploadVideoChannelAvailable() {
        return mIceConnected && HmRtcGlobalConfig.rtc_upload_video_on;
    }

    /**
     * Runs on the caller's thread and uses mPeerConnection directly, so the connection must
     * already be created. Channels are stored by label, so a second device with the same label
     * replaces the earlier map entry.
     */
    public HmDCDevice createHmDCDevice(String label) {
        DataChannel channel = mPeerConnection.createDataChannel(label, new DataChannel.Init());
        mDataChannels.put(label, channel);
        HmDCDevice device = new HmDCDevice(label, channel);
        HmDataChannelManager.getInstance().addHmDCDevice(device);
        return device;
    }

    /**
     * Unlike createHmDCDevice, the device is not given to the data channel manager; the map entry
     * lets closeInternal dispose its channel.
     */
    public HmTransDevice createTransDevice(String label, int type, HmTransDevice.Observer observer) {
        DataChannel channel = mPeerConnection.createDataChannel(label, new DataChannel.Init());
        mDataChannels.put(label, channel);
        return new HmTransDevice(label, type, channel, observer);
    }

    /**
     * False when the input channel is missing (before creation or after close), data is null or
     * the channel refuses the send; data goes as a binary frame.
     */
    public boolean sendData(byte[] data) {
        DataChannel channel = mDataChannels.get(INPUT_DEVICE_NAME);
        return channel != null && data != null && channel.send(new DataChannel.Buffer(ByteBuffer.wrap(data), true));
    }

    /**
     * Same checks as sendData, but the text goes out UTF-8 encoded as a non-binary frame.
     */
    public boolean sendText(String text) {
        DataChannel channel = mDataChannels.get(INPUT_DEVICE_NAME);
        return channel != null && text != null
                && channel.send(new DataChannel.Buffer(ByteBuffer.wrap(text.getBytes(StandardCharsets.UTF_8)), false));
    }

    /** Sends a large payload on the input channel; 0 when it went, -1 otherwise. */
    public int x86SendLargeDataBlcok(byte[] data, PrivilinDataChannel.Listener listener) {
        // A single sendData call with no splitting; the listener gets the same code with a short
        // reason.
        int code = sendData(data) ? 0 : -1;
        if (listener != null) {
            listener.onResult(code, code == 0 ? "sent" : "data channel not open");
        }
        return code;
    }

    public boolean ConnectAccProxy(String ip, int port, String username, String password) {
        // Records the proxy and reports state 1 if ICE is connected right now, else 0; it returns
        // true in every case.
        mProxy = ip + ":" + port;
        mEvents.onAccProxyConnectStateChange(mIceConnected ? 1 : 0, this);
        return true;
    }

    public void DisconnectAccProxy() {
        // Clears the proxy and reports state 0.
        mProxy = null;
        mEvents.onAccProxyConnectStateChange(0, this);
    }

    public void SwitchToCellularConnection(boolean useCellular) {
        mUseCellular = useCellular;
    }

    public void close() {
        // Queued, so the close runs after any steps already waiting.
        mExecutor.execute(new PeerConnectionCloseTask(this, 0));
    }

    public static void closeInternal(PeerConnectionClient client) {
        // Set first so setup steps that run later see the close and return.
        client.mClosed = true;
        client.mIceConnected = false;
        // Stats stop before the connection closes, so the timer no longer polls it.
        client.enableStatsEvents(false, 0);
        if (client.mPeerConnection != null) {
            client.mPeerConnection.close();
        }
        // Iterating a synchronized map needs its lock; clearing it makes later sendData and
        // sendText return false and the input state check find no channel.
        synchronized (client.mDataChannels) {
            for (DataChannel channel : client.mDataChannels.values()) {
                channel.dispose();
            }
            client.mDataChannels.clear();
        }
        // The next close task is queued behind anything already waiting.
        client.mExecutor.execute(new PeerConnectionCloseTask(client, 1));
    }

    public static void shutdownInternal(PeerConnectionClient client) {
        client.mExecutor.execute(new PeerConnectionDisposeTask(client, 0));
    }

    public static void disposeInternal(PeerConnectionClient client) {
        // A new empty list replaces the sinks, so later onAddTrack calls attach nothing, and
        // waiting candidates are dropped.
        client.mRemoteSinks = new ArrayList<>();
        client.mQueuedRemoteCandidates.clear();
        client.mExecutor.execute(new PeerConnectionDisposeTask(client, 1));
    }

    public static void releaseInternal(PeerConnectionClient client) {
        client.mEvents.onDisconnected("closed", client);
        // After shutdown the executor refuses new tasks and execute throws
        // RejectedExecutionException; tasks already queued still run.
        client.mExecutor.shutdown();
    }

    /** Connection state changes of the peer connection. */
    public class PCObserver implements PeerConnection.Observer {
        /**
         * These engine callbacks hop onto the executor; onAddTrack instead runs on the engine's
         * thread.
         */
        public void onIceConnectionChange(PeerConnection.IceConnectionState state) {
            mExecutor.execute(new ConnectionEventTask(this, state, 0));
        }

        public void onConnectionChange(PeerConnection.PeerConnectionState state) {
            mExecutor.execute(new PeerEventTask(this, state, 1));
        }

        public void onIceCandidate(IceCandidate candidate) {
            mExecutor.execute(new PeerEventTask(this, candidate, 2));
        }

        public void onIceCandidatesRemoved(IceCandidate[] candidates) {
            mExecutor.execute(new SdpEventTask(this, candidates, 1));
        }

        /** The remote video goes to the remote sinks at once, so no frame is missed. */
        @Override
        public void onAddTrack(VideoTrack track) {
            for (VideoSink sink : mRemoteSinks) {
                track.addSink(sink);
            }
        }

        /**
         * CONNECTED sets the flag and reports connected; DISCONNECTED or FAILED clear it and
         * report disconnected; any other state changes neither the flag nor the events.
         */
        public static void onIceConnectionChangeInternal(PCObserver observer, PeerConnection.IceConnectionState state) {
            PeerConnectionClient client = observer.client();
            if (state == PeerConnection.IceConnectionState.CONNECTED) {
                client.mIceConnected = true;
                client.mEvents.onIceConnected(client);
            } else if (state == PeerConnection.IceConnectionState.DISCONNECTED || state == PeerConnection.IceConnectionState.FAILED) {
                client.mIceConnected = false;
                client.mEvents.onIceDisconnected(client);
            }
        }

        /**
         * Maps CONNECTED, DISCONNECTED and FAILED to connected, disconnected and the
         * "PEER_CONNECTION_FAILED" error; other states are ignored, and unlike the ICE handler no
         * flag is touched.
         */
        public static void onConnectionChangeInternal(PCObserver observer, PeerConnection.PeerConnectionState state) {
            PeerConnectionClient client = observer.client();
            if (state == PeerConnection.PeerConnectionState.CONNECTED) {
                client.mEvents.onConnected(client);
            } else if (state == PeerConnection.PeerConnectionState.DISCONNECTED) {
                client.mEvents.onDisconnected("peer connection disconnected", client);
            } else if (state == PeerConnection.PeerConnectionState.FAILED) {
                client.mEvents.onPeerConnectionError("PEER_CONNECTION_FAILED", client);
            }
        }

        public static void onIceCandidateInternal(PCObserver observer, IceCandidate candidate) {
            observer.client().mEvents.onIceCandidate(candidate, observer.client());
        }

        public static void onIceCandidatesRemovedInternal(PCObserver observer, IceCandidate[] candidates) {
            observer.client().mEvents.onIceCandidatesRemoved(candidates, observer.client());
        }

        /**
         * The outer instance, so the static handlers can reach the client's fields.
         */
        private PeerConnectionClient client() {
            return PeerConnectionClient.this;
        }
    }

    /** Messages and state of the input data channel. */
    public class DcObserver implements DataChannel.Observer {
        @Override
        public void onBufferedAmountChange(long previousAmount) {
        }

        @Override
        public void onStateChange() {
            mExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    onStateChangeInternal(DcObserver.this);
                }
            });
        }

        @Override
        public void onMessage(DataChannel.Buffer buffer) {
            // A null body is dropped; otherwise the bytes are copied before queuing so the task
            // holds its own array, and the binary flag picks the task type.
            if (buffer.data == null) {
                return;
            }
            byte[] bytes = new byte[buffer.data.remaining()];
            buffer.data.get(bytes);
            mExecutor.execute(buffer.binary ? new PeerEventTask(this, bytes, 0) : new SignalingEventTask(this, bytes, 0));
        }

        public static void onOpenInternal(DcObserver observer) {
            observer.client().mEvents.onX86DataChannelOpen(observer.client());
        }

        public static void onCloseInternal(DcObserver observer) {
            observer.client().mEvents.onX86DataChannelClose(observer.client());
        }

        /** The input channel opening or closing is reported as the x86 input channel's state. */
        public static void onStateChangeInternal(DcObserver observer) {
            // Checks the input channel by name rather than the channel that fired; OPEN reports
            // open, CLOSED reports closed, other states report nothing. After closeInternal clears
            // the map the lookup gives null and nothing is reported.
            DataChannel input = observer.client().mDataChannels.get(INPUT_DEVICE_NAME);
            Logging.d(TAG, "input data channel state " + (input == null ? null : input.state()));
            if (input != null && input.state() == DataChannel.State.OPEN) {
                onOpenInternal(observer);
            } else if (input != null && input.state() == DataChannel.State.CLOSED) {
                onCloseInternal(observer);
            }
        }

        /**
         * Binary frames go to onMessage unchanged.
         */
        public static void onBinaryMessageInternal(DcObserver observer, byte[] data) {
            observer.client().mEvents.onMessage(data, observer.client());
        }

        /** Text: "pong:" answers go to the pong callback, the rest are JSON messages. */
        public static void onMessageInternal(DcObserver observer, byte[] data) {
            // Matches the bare "pong" prefix: "pong:42" reaches the pong callback as the whole
            // text with the current millis, while "hello" goes to onDcJsonMessage as the original
            // bytes, not re-encoded.
            String text = new String(data, StandardCharsets.UTF_8);
            if (text.startsWith("pong")) {
                observer.client().mEvents.onX86DataChannelPong(text, System.currentTimeMillis(), observer.client());
            } else {
                observer.client().mEvents.onDcJsonMessage(data, observer.client());
            }
        }

        private PeerConnectionClient client() {
            return PeerConnectionClient.this;
        }
    }

    /** Results of creating and setting the local answer. */
    public class SDPObserver implements SdpObserver {
        /**
         * Used for the answer made after the remote offer is set: creation leads to
         * setLocalDescription with this same observer, whose success then reports
         * onLocalDescriptionSet.
         */
        @Override
        public void onCreateSuccess(SessionDescription sdp) {
            mExecutor.execute(new PeerEventTask(this, sdp, 3));
        }

        @Override
        public void onSetSuccess() {
            mExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    onSetSuccessInternal(SDPObserver.this);
                }
            });
        }

        /**
         * Failures are reported straight from the callback thread, prefixed "create: " or "set: ".
         */
        @Override
        public void onCreateFailure(String error) {
            mEvents.onSDPError("create: " + error, PeerConnectionClient.this);
        }

        @Override
        public void onSetFailure(String error) {
            mEvents.onSDPError("set: " + error, PeerConnectionClient.this);
        }

        /**
         * Stores the answer, reports its creation, then applies it; onSetSuccessInternal later
         * reports this stored description.
         */
        public static void onCreateSuccessInternal(SDPObserver observer, SessionDescription sdp) {
            PeerConnectionClient client = observer.client();
            client.mLocalSdp = sdp;
            client.mEvents.onLocalDescriptionCreated(sdp, client);
            client.mPeerConnection.setLocalDescription(observer, sdp);
        }

        public static void onSetSuccessInternal(SDPObserver observer) {
            PeerConnectionClient client = observer.client();
            client.mEvents.onLocalDescriptionSet(client.mLocalSdp, client);
        }

        private PeerConnectionClient client() {
            return PeerConnectionClient.this;
        }
    }

    /** Local description results of a call this side starts. */
    public class LocalSDPObserver extends SDPObserver {
        /**
         * Same handling as SDPObserver, reached through other task types; the static handlers only
         * delegate.
         */
        @Override
        public void onCreateSuccess(SessionDescription sdp) {
            mExecutor.execute(new SdpEventTask(this, sdp, 0));
        }

        @Override
        public void onSetSuccess() {
            mExecutor.execute(new SdpObserverTask(this, 0));
        }

        public static void onCreateSuccessInternal(LocalSDPObserver observer, SessionDescription sdp) {
            SDPObserver.onCreateSuccessInternal(observer, sdp);
        }

        public static void onSetSuccessInternal(LocalSDPObserver observer) {
            SDPObserver.onSetSuccessInternal(observer);
        }
    }

    /** Result of setting the remote offer of an instance: the answer is created next. */
    public class X86RemoteSDPObserver extends SDPObserver {
        /**
         * Failures are inherited from SDPObserver and reported as "set: " errors.
         */
        @Override
        public void onSetSuccess() {
            mExecutor.execute(new SdpObserverTask(this, 1));
        }

        public static void onSetSuccessInternal(X86RemoteSDPObserver observer) {
            Logging.d(TAG, "remote description set, creating the answer");
            PeerConnectionClient client = ((SDPObserver) observer).client();
            // An answer is created only while the client is open, so a close handled in between
            // stops the chain.
            if (!client.mClosed) {
                client.mPeerConnection.createAnswer(client.new SDPObserver());
            }
        }
    }
}

package org.zallenor;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okio.ByteString;

/**
 * Stand-in for org.zallenor.PeerConnection of the renamed WebRTC, whose native media engine cannot
 * be had here. It negotiates as WebRTC does (it takes the remote offer, answers it, takes remote
 * candidates) and calls its observer back on its own thread. Its "ICE" is a websocket to the
 * address of the remote candidate, at path /peer?ufrag=&lt;the offer's ice-ufrag&gt;: once the offer
 * is answered and a candidate is known it connects there, reports ICE and the connection
 * connected, hands the observer the remote video track (which delivers one blank frame of the
 * offer's a=framesize) and opens its data channels. Data channel messages travel on that socket,
 * each as [kind: 0 open, 1 text, 2 binary][label length][label][payload]; so do the microphone chunks
 * of an added {@link AudioTrack} (binary, labelled with the track's id). The remote end streams video
 * packets (kind 5, no label: sequence number and send time), each handed to the video track as a blank
 * frame; each stats request pings it (kind 3, answered by kind 4 with the same payload). The stats report
 * what the transport measured: the round trip of the last ping, the bytes and packets received, the
 * packets lost (gaps in the sequence), the frame rate and the packets' transit time.
 */
public class PeerConnection {
    /** State of ICE. */
    public enum IceConnectionState {
        NEW, CHECKING, CONNECTED, COMPLETED, FAILED, DISCONNECTED, CLOSED
    }

    /** State of the whole connection. */
    public enum PeerConnectionState {
        NEW, CONNECTING, CONNECTED, DISCONNECTED, FAILED, CLOSED
    }

    /** A STUN or TURN server. */
    public static class IceServer {
        public final List<String> urls;
        public final String username;
        public final String password;

        public IceServer(String uri, String username, String password) {
            this.urls = Collections.singletonList(uri);
            this.username = username;
            this.password = password;
        }

        @Override
        public String toString() {
            return urls + " [" + username + "]";
        }
    }

    /** How a connection is set up. */
    public static class RTCConfiguration {
        public final List<IceServer> iceServers;

        public RTCConfiguration(List<IceServer> iceServers) {
            this.iceServers = iceServers;
        }
    }

    /** Events of a connection. */
    public interface Observer {
        void onIceConnectionChange(IceConnectionState state);

        void onConnectionChange(PeerConnectionState state);

        void onIceCandidate(IceCandidate candidate);

        void onIceCandidatesRemoved(IceCandidate[] candidates);

        void onAddTrack(VideoTrack track);
    }

    private static final OkHttpClient HTTP = new OkHttpClient();
    private static final int OPEN = 0, TEXT = 1, BINARY = 2, PING = 3, PONG = 4, VIDEO = 5;

    private final Observer mObserver;
    private final ExecutorService mThread = Executors.newSingleThreadExecutor();
    private final Map<String, DataChannel> mChannels = new LinkedHashMap<>();
    private final List<IceCandidate> mRemoteCandidates = new ArrayList<>();
    private final String mLocalUfrag = UUID.randomUUID().toString().substring(0, 8);
    private SessionDescription mRemote;
    private SessionDescription mLocal;
    private WebSocket mTransport;
    private volatile boolean mConnected;
    private volatile boolean mClosed;
    private long mBytesSent;
    private long mBytesReceived;
    private long mConnectedAt;
    private VideoTrack mVideoTrack;
    private int mFrameWidth, mFrameHeight;
    private double mRoundTripMs;
    private long mVideoBytesReceived, mPacketsReceived, mPacketsLost, mLastSequence = -1;
    private long mStatsAt, mFramesSinceStats, mTransitSinceStats;

    PeerConnection(RTCConfiguration configuration, Observer observer) {
        this.mObserver = observer;
    }

    public void setRemoteDescription(SdpObserver observer, SessionDescription sdp) {
        mThread.execute(() -> {
            if (sdp == null || sdp.type != SessionDescription.Type.OFFER || attribute(sdp.description, "ice-ufrag") == null) {
                observer.onSetFailure("remote description must be an offer with an ice-ufrag");
                return;
            }
            mRemote = sdp;
            observer.onSetSuccess();
            connectIfReady();
        });
    }

    public void createAnswer(SdpObserver observer) {
        mThread.execute(() -> {
            if (mRemote == null) {
                observer.onCreateFailure("no remote offer to answer");
                return;
            }
            StringBuilder answer = new StringBuilder("v=0\r\no=- " + System.nanoTime() + " 2 IN IP4 127.0.0.1\r\ns=-\r\nt=0 0\r\n");
            for (String line : mRemote.description.split("\r?\n")) {
                if (line.startsWith("m=")) {
                    answer.append(line).append("\r\nc=IN IP4 0.0.0.0\r\na=ice-ufrag:").append(mLocalUfrag)
                            .append("\r\na=setup:active\r\n").append(line.startsWith("m=video") ? "a=recvonly\r\n" : "");
                } else if (line.startsWith("a=mid:")) {
                    answer.append(line).append("\r\n");
                }
            }
            observer.onCreateSuccess(new SessionDescription(SessionDescription.Type.ANSWER, answer.toString()));
        });
    }

    public void setLocalDescription(SdpObserver observer, SessionDescription sdp) {
        mThread.execute(() -> {
            if (sdp == null || mRemote == null) {
                observer.onSetFailure("local description before the remote offer");
                return;
            }
            mLocal = sdp;
            observer.onSetSuccess();
            connectIfReady();
        });
    }

    public boolean addIceCandidate(IceCandidate candidate) {
        if (candidate == null || candidate.sdp == null || candidate.sdp.split(" ").length < 6) {
            return false;
        }
        mThread.execute(() -> {
            mRemoteCandidates.add(candidate);
            connectIfReady();
        });
        return true;
    }

    public boolean removeIceCandidates(IceCandidate[] candidates) {
        mThread.execute(() -> mRemoteCandidates.removeAll(Arrays.asList(candidates)));
        return true;
    }

    public DataChannel createDataChannel(String label, DataChannel.Init init) {
        DataChannel channel = new DataChannel(label, this);
        mThread.execute(() -> {
            mChannels.put(label, channel);
            if (mConnected) {
                open(channel);
            }
        });
        return channel;
    }

    /** Sends the local track to the remote peer: its audio travels on the transport under the track's id. */
    public void addTrack(AudioTrack track) {
        track.setPeerConnection(this);
    }

    /** Delivers a report of the transport (one candidate pair) to the callback. */
    public void getStats(RTCStatsCollectorCallback callback) {
        mThread.execute(() -> {
            Map<String, Object> pair = new HashMap<>();
            pair.put("best_connection", mConnected);
            pair.put("bytesSent", mBytesSent);
            pair.put("bytesReceived", mBytesReceived);
            pair.put("currentRoundTripTime", mRoundTripMs / 1000);
            pair.put("connectedMs", mConnected ? System.currentTimeMillis() - mConnectedAt : 0);
            Map<String, RTCStats> stats = new HashMap<>();
            stats.put("pair", new RTCStats("candidate-pair", pair));
            callback.onStatsDelivered(new RTCStatsReport(stats));
        });
    }

    /** Delivers the legacy reports (the candidate pair and the received video's ssrc) to the observer, and pings the remote end. */
    public boolean getStats(StatsObserver observer) {
        mThread.execute(() -> {
            long now = System.currentTimeMillis(), frames = mFramesSinceStats, fps = frames * 1000 / Math.max(1, now - mStatsAt);
            StatsReport pair = new StatsReport("Conn-" + mLocalUfrag, "googCandidatePair", now, new StatsReport.Value[]{
                    value("googActiveConnection", mConnected), value("currentRoundTripTime", mRoundTripMs / 1000),
                    value("bytesReceived", mBytesReceived), value("localCandidateId", "Cand-" + mLocalUfrag),
                    value("remoteCandidateId", "Cand-" + (mRemote == null ? "" : attribute(mRemote.description, "ice-ufrag")))});
            StatsReport video = new StatsReport("ssrc_video_recv", "ssrc", now, new StatsReport.Value[]{
                    value("ssrc", 1), value("transportId", pair.id), value("googTrackId", "video"), value("mediaType", "video"),
                    value("bytesReceived", mVideoBytesReceived), value("packetsReceived", mPacketsReceived),
                    value("packetsLost", mPacketsLost), value("framesDecoded", mPacketsReceived),
                    value("googFrameRateReceived", fps), value("googFrameRateOutput", fps),
                    value("googCurrentDelayMs", frames == 0 ? 0 : mTransitSinceStats / frames)});
            mStatsAt = now;
            mFramesSinceStats = 0;
            mTransitSinceStats = 0;
            WebSocket transport = mTransport;
            if (mConnected && transport != null) {
                transport.send(frame(PING, "", ByteBuffer.allocate(8).putLong(System.nanoTime()).array()));
            }
            observer.onComplete(new StatsReport[]{pair, video});
        });
        return true;
    }

    /** Ends the connection; as in WebRTC, the observer hears nothing more. */
    public void close() {
        mClosed = true;
        mThread.execute(() -> {
            mConnected = false;
            if (mTransport != null) {
                mTransport.close(1000, "closed");
                mTransport = null;
            }
            for (DataChannel channel : mChannels.values()) {
                channel.dispose();
            }
        });
        mThread.shutdown();
    }

    boolean sendOnChannel(String label, byte[] payload, boolean binary) {
        WebSocket transport = mTransport;
        if (!mConnected || transport == null) {
            return false;
        }
        mBytesSent += payload.length;
        return transport.send(frame(binary ? BINARY : TEXT, label, payload));
    }

    private void connectIfReady() {
        if (mClosed || mTransport != null || mRemote == null || mLocal == null || mRemoteCandidates.isEmpty()) {
            return;
        }
        String[] parts = mRemoteCandidates.get(0).sdp.split(" ");
        String url = "ws://" + parts[4] + ":" + parts[5] + "/peer?ufrag=" + attribute(mRemote.description, "ice-ufrag");
        mObserver.onIceConnectionChange(IceConnectionState.CHECKING);
        mObserver.onConnectionChange(PeerConnectionState.CONNECTING);
        mTransport = HTTP.newWebSocket(new Request.Builder().url(url).build(), new WebSocketListener() {
            @Override
            public void onOpen(WebSocket webSocket, Response response) {
                if (!mClosed) mThread.execute(() -> connected());
            }

            @Override
            public void onMessage(WebSocket webSocket, ByteString bytes) {
                byte[] data = bytes.toByteArray();
                if (!mClosed) mThread.execute(() -> received(data));
            }

            @Override
            public void onClosing(WebSocket webSocket, int code, String reason) {
                webSocket.close(1000, null);
            }

            @Override
            public void onClosed(WebSocket webSocket, int code, String reason) {
                if (!mClosed) mThread.execute(() -> lost(IceConnectionState.DISCONNECTED, PeerConnectionState.DISCONNECTED));
            }

            @Override
            public void onFailure(WebSocket webSocket, Throwable t, Response response) {
                if (!mClosed) mThread.execute(() -> lost(IceConnectionState.FAILED, PeerConnectionState.FAILED));
            }
        });
    }

    private void connected() {
        if (mClosed) {
            return;
        }
        mConnected = true;
        mConnectedAt = mStatsAt = System.currentTimeMillis();
        mObserver.onIceConnectionChange(IceConnectionState.CONNECTED);
        mObserver.onConnectionChange(PeerConnectionState.CONNECTED);
        mVideoTrack = new VideoTrack("video");
        mObserver.onAddTrack(mVideoTrack);
        String size = attribute(mRemote.description, "framesize");
        String[] wh = size == null ? new String[]{"1280", "720"} : size.substring(size.indexOf(' ') + 1).split("-");
        mFrameWidth = Integer.parseInt(wh[0]);
        mFrameHeight = Integer.parseInt(wh[1]);
        mVideoTrack.deliverBlankFrame(mFrameWidth, mFrameHeight);
        for (DataChannel channel : mChannels.values()) {
            open(channel);
        }
    }

    private void open(DataChannel channel) {
        mTransport.send(frame(OPEN, channel.label(), new byte[0]));
        channel.setState(DataChannel.State.OPEN);
    }

    private void received(byte[] data) {
        if (data.length < 2 || data.length < 2 + data[1]) {
            return;
        }
        mBytesReceived += data.length;
        if (data[0] == PONG || data[0] == VIDEO) {
            measured(data[0], ByteBuffer.wrap(data, 2 + data[1], data.length - 2 - data[1]), data.length);
            return;
        }
        String label = new String(data, 2, data[1], StandardCharsets.UTF_8);
        DataChannel channel = mChannels.get(label);
        if (channel != null && data[0] != OPEN) {
            byte[] payload = new byte[data.length - 2 - data[1]];
            System.arraycopy(data, 2 + data[1], payload, 0, payload.length);
            channel.deliver(payload, data[0] == BINARY);
        }
    }

    /** A pong gives the round trip; a video packet is a frame, its gap in the sequence the packets lost on the way. */
    private void measured(int kind, ByteBuffer payload, int length) {
        if (kind == PONG) {
            mRoundTripMs = (System.nanoTime() - payload.getLong()) / 1e6;
            return;
        }
        long sequence = payload.getInt();
        if (mLastSequence >= 0 && sequence > mLastSequence + 1) {
            mPacketsLost += sequence - mLastSequence - 1;
        }
        mLastSequence = sequence;
        mPacketsReceived++;
        mVideoBytesReceived += length;
        mFramesSinceStats++;
        mTransitSinceStats += Math.max(0, System.currentTimeMillis() - payload.getLong());
        if (mVideoTrack != null) {
            mVideoTrack.deliverBlankFrame(mFrameWidth, mFrameHeight);
        }
    }

    private void lost(IceConnectionState ice, PeerConnectionState state) {
        if (mClosed || !mConnected && ice == IceConnectionState.DISCONNECTED) {
            return;
        }
        mConnected = false;
        mTransport = null;
        for (DataChannel channel : mChannels.values()) {
            channel.setState(DataChannel.State.CLOSED);
        }
        mObserver.onIceConnectionChange(ice);
        mObserver.onConnectionChange(state);
    }

    private static ByteString frame(int kind, String label, byte[] payload) {
        byte[] name = label.getBytes(StandardCharsets.UTF_8);
        byte[] out = new byte[2 + name.length + payload.length];
        out[0] = (byte) kind;
        out[1] = (byte) name.length;
        System.arraycopy(name, 0, out, 2, name.length);
        System.arraycopy(payload, 0, out, 2 + name.length, payload.length);
        return ByteString.of(out);
    }

    private static StatsReport.Value value(String name, Object value) {
        return new StatsReport.Value(name, String.valueOf(value));
    }

    /** The value of the first "a=name:value" line of an SDP, or null. */
    private static String attribute(String sdp, String name) {
        for (String line : sdp.split("\r?\n")) {
            if (line.startsWith("a=" + name + ":")) {
                return line.substring(name.length() + 3).trim();
            }
        }
        return null;
    }
}

package org.webrtc.haima;

/*?DcObserver */
/*?IceConnectionState */
/*?Listener */
/*?LocalSDPObserver */
/*?Options */
/*?PCObserver */
/*?PeerConnectionState */
/*?SDPObserver */
/*?X86RemoteSDPObserver */
import android.media.AudioAttributes;
import androidx.lifecycle.Observer;
import java.util.ArrayList;
import java.util.List;
import org.webrtc.haima.beans.GamePlatformType;
import org.zallenor.IceCandidate;
import org.zallenor.SessionDescription;
import org.zallenor.VideoSink;

public class PeerConnectionClient {
    public static zzmark.__M_PeerConnectionClient_PCObserver PCObserver;
    public static zzmark.__M_PeerConnectionClient_SDPObserver SDPObserver;
    public static zzmark.__M_PeerConnectionClient_X86RemoteSDPObserver X86RemoteSDPObserver;
    public void ConnectAccProxy(String ip, int port, String username, String pwd) {}
    public void DisconnectAccProxy() {}
    public void SwitchToCellularConnection(boolean connect) {}
    public void addRemoteIceCandidate(IceCandidate candidate) {}
    public static void addRemoteIceCandidateInternal(PeerConnectionClient peerConnectionClient, IceCandidate iceCandidate) {}
    public void close() {}
    public static void closeInternal(PeerConnectionClient client) {}
    public HmDCDevice createHmDCDevice(String dev_label) { return null; }
    public void createPeerConnection(List<VideoSink> remoteSinks, ArrayList<Object> arrayList) {}
    public void createPeerConnectionFactory(Options options) {}
    public static void createPeerConnectionFactoryInternal(PeerConnectionClient peerConnectionClient, Options options) {}
    public zzmark.__M_PeerConnectionClient_createTransDevice_3 createTransDevice(String dev_label, int dcType, Observer observer) { return null; }
    public static void disposeInternal(PeerConnectionClient client) {}
    public void enableStatsEvents(boolean enable, int value) {}
    public AudioAttributes getInUsedAudioAttributes() { return null; }
    public static void handleSignalingMessage(PeerConnectionClient peerConnectionClient, String str) {}
    public boolean isICEConnected() { return false; }
    public boolean isRtcUploadAudioChannelAvailable() { return false; }
    public boolean isRtcUploadVideoChannelAvailable() { return false; }
    public boolean peerconnectionCreated() { return false; }
    public static void releaseInternal(PeerConnectionClient client) {}
    public void removeRemoteIceCandidates(IceCandidate[] candidates) {}
    public static void removeRemoteIceCandidatesInternal(PeerConnectionClient peerConnectionClient, IceCandidate[] iceCandidates) {}
    public boolean sendData(byte[] data) { return false; }
    public static void sendDataChannelMessage(PeerConnectionClient peerConnectionClient, String str) {}
    public boolean sendText(String text) { return false; }
    public void setGamePlatform(GamePlatformType gamePlatformType) {}
    public static void setLocalDescriptionInternal(PeerConnectionClient peerConnectionClient, SessionDescription sessionDescription) {}
    public void setRemoteDescription(SessionDescription sdp) {}
    public static void setRemoteDescriptionInternal(PeerConnectionClient peerConnectionClient, SessionDescription sessionDescription) {}
    public static void shutdownInternal(PeerConnectionClient client) {}
    public zzmark.__M_PeerConnectionClient_x86SendLargeDataBlcok_2 x86SendLargeDataBlcok(byte[] data, Listener listener) { return null; }
    public interface DcObserver {
        void onBinaryMessageInternal(DcObserver dcObserver, byte[] bytes);
        void onCloseInternal(DcObserver dcObserver);
        void onMessageInternal(DcObserver dcObserver, byte[] bytes);
        void onOpenInternal(DcObserver dcObserver);
        void onStateChangeInternal(DcObserver dcObserver);
    }
    public interface Listener {

    }
    public interface LocalSDPObserver {
        void onCreateSuccessInternal(LocalSDPObserver localSDPObserver, SessionDescription sessionDescription);
        void onSetSuccessInternal(LocalSDPObserver localSDPObserver);
    }
    public static class Options {

    }
    public interface PCObserver {
        void onConnectionChangeInternal(PCObserver pCObserver, PeerConnectionState peerConnectionState);
        void onIceCandidateInternal(PCObserver pCObserver, IceCandidate iceCandidate);
        void onIceCandidatesRemovedInternal(PCObserver pCObserver, IceCandidate[] iceCandidates);
        void onIceConnectionChangeInternal(PCObserver pCObserver, IceConnectionState iceConnectionState);
    }
    public interface PeerConnectionEvents {

    }
    public static class PeerConnectionParameters {
        public boolean videoCallEnabled;
    }
    public interface SDPObserver {
        void onCreateSuccessInternal(SDPObserver sDPObserver, SessionDescription sessionDescription);
        void onSetSuccessInternal(SDPObserver sDPObserver);
    }
    public interface X86RemoteSDPObserver {
        void onSetSuccessInternal(X86RemoteSDPObserver x86RemoteSDPObserver);
    }
}

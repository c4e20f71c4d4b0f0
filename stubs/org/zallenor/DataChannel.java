package org.zallenor;

import java.nio.ByteBuffer;

/**
 * Stand-in for org.zallenor.DataChannel of the renamed WebRTC, which cannot be had here: a channel
 * of a {@link PeerConnection}. It opens when its peer connection's transport connects; what is
 * sent goes over that transport, and what arrives there for its label is handed to the observer.
 */
public class DataChannel {
    /** One message. */
    public static class Buffer {
        public final ByteBuffer data;
        public final boolean binary;

        public Buffer(ByteBuffer data, boolean binary) {
            this.data = data;
            this.binary = binary;
        }
    }

    /** How a channel is set up. */
    public static class Init {
        public boolean ordered = true;
        public int id = -1;
    }

    /** State of a channel. */
    public enum State {
        CONNECTING, OPEN, CLOSING, CLOSED
    }

    /** Events of a channel. */
    public interface Observer {
        void onBufferedAmountChange(long previousAmount);

        void onStateChange();

        void onMessage(Buffer buffer);

        default void onWritableState(boolean canWrite) {
        }
    }

    private final String mLabel;
    private final PeerConnection mPeerConnection;
    private volatile Observer mObserver;
    private volatile State mState = State.CONNECTING;

    DataChannel(String label, PeerConnection peerConnection) {
        this.mLabel = label;
        this.mPeerConnection = peerConnection;
    }

    public String label() {
        return mLabel;
    }

    public State state() {
        return mState;
    }

    public void registerObserver(Observer observer) {
        this.mObserver = observer;
    }

    public void unregisterObserver() {
        this.mObserver = null;
    }

    /** Sends a message; false unless the channel is open. */
    public boolean send(Buffer buffer) {
        if (mState != State.OPEN || buffer == null || buffer.data == null) {
            return false;
        }
        byte[] bytes = new byte[buffer.data.remaining()];
        buffer.data.duplicate().get(bytes);
        return mPeerConnection.sendOnChannel(mLabel, bytes, buffer.binary);
    }

    public void close() {
        setState(State.CLOSED);
    }

    public void dispose() {
        mState = State.CLOSED;
        mObserver = null;
    }

    void setState(State state) {
        if (mState == state || mState == State.CLOSED) {
            return;
        }
        mState = state;
        Observer observer = mObserver;
        if (observer != null) {
            observer.onStateChange();
        }
    }

    void deliver(byte[] bytes, boolean binary) {
        Observer observer = mObserver;
        if (observer != null && mState == State.OPEN) {
            observer.onMessage(new Buffer(ByteBuffer.wrap(bytes), binary));
        }
    }
}

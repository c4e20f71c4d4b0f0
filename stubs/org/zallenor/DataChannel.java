package org.zallenor;

import java.nio.ByteBuffer;

/**
 * Stand-in for org.zallenor.DataChannel of the renamed WebRTC, which cannot be had here: a channel
 * whose messages are handed to the registered observer.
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

    /** Events of a channel. */
    public interface Observer {
        void onBufferedAmountChange(long previousAmount);

        void onStateChange();

        void onMessage(Buffer buffer);

        default void onWritableState(boolean canWrite) {
        }
    }

    private final String mLabel;
    private Observer mObserver;
    private boolean mDisposed;

    public DataChannel(String label) {
        this.mLabel = label;
    }

    public String label() {
        return mLabel;
    }

    public void registerObserver(Observer observer) {
        this.mObserver = observer;
    }

    public void unregisterObserver() {
        this.mObserver = null;
    }

    /** Delivers a message that arrived on this channel. */
    public void receive(Buffer buffer) {
        Observer observer = mObserver;
        if (observer != null && !mDisposed) {
            observer.onMessage(buffer);
        }
    }

    /** Sends a message; false once the channel is disposed. */
    public boolean send(Buffer buffer) {
        return !mDisposed && buffer != null;
    }

    public void dispose() {
        mDisposed = true;
        mObserver = null;
    }
}

/*
 * Wraps one data channel under a label and integer type, turning the channel's callbacks into
 * byte-array messages and open or closed state for an optional observer, and sending binary or
 * UTF-8 text frames. The device does not create the channel; it registers its own observer on it
 * in the constructor, and release removes that observer and disposes the channel.
 */
package org.webrtc.haima;

import org.zallenor.DataChannel;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

/**
 * A transfer device: a labelled data channel of the peer connection whose messages go to an
 * observer.
 */
public class HmTransDevice {
    /** Messages and state of a transfer device. */
    public interface Observer {
        void onMessage(byte[] data);

        void onStateChange(boolean open);
    }

    private final String mLabel;
    private final int mType;
    private final DataChannel mChannel;

    public HmTransDevice(String label, int type, DataChannel channel, final Observer observer) {
        this.mLabel = label;
        this.mType = type;
        // Assigned before registering so the state callback can already read the channel.
        this.mChannel = channel;
        channel.registerObserver(new DataChannel.Observer() {
            @Override
            public void onBufferedAmountChange(long previousAmount) {
            }

            @Override
            public void onStateChange() {
                if (observer != null) {
                    // Any state other than OPEN reports false.
                    observer.onStateChange(mChannel.state() == DataChannel.State.OPEN);
                }
            }

            @Override
            public void onMessage(DataChannel.Buffer buffer) {
                if (observer != null && buffer.data != null) {
                    // Copies only the remaining bytes, from position to limit, so the observer
                    // gets its own array; a null observer or a null body drops the message.
                    byte[] bytes = new byte[buffer.data.remaining()];
                    buffer.data.get(bytes);
                    observer.onMessage(bytes);
                }
            }
        });
    }

    public String getLabel() {
        return mLabel;
    }

    public int getType() {
        return mType;
    }

    public boolean send(byte[] data) {
        // The second argument marks the buffer binary; the String overload passes false, sending a
        // text frame.
        return mChannel.send(new DataChannel.Buffer(ByteBuffer.wrap(data), true));
    }

    public boolean send(String text) {
        return mChannel.send(new DataChannel.Buffer(ByteBuffer.wrap(text.getBytes(StandardCharsets.UTF_8)), false));
    }

    public void release() {
        mChannel.unregisterObserver();
        mChannel.dispose();
    }
}

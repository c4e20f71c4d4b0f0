package org.webrtc.haima;

import org.webrtc.privilin.HmDCBase;
import org.zallenor.DataChannel;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

/**
 * A named data channel device; text messages are sent as is and received ones are logged.
 * Devices with a fixed role (e.g. {@link org.webrtc.privilin.HmInput}) extend it.
 */
public class HmDCDevice extends HmDCBase {
    private final String mLabel;
    private final DataChannel mChannel;

    public HmDCDevice(String name, DataChannel dataChannel) {
        super(name, dataChannel);
        this.mLabel = name;
        this.mChannel = dataChannel;
    }

    public String getLabel() {
        return mLabel;
    }

    /** Sends text, or its bytes as a binary message. */
    public boolean send(String message, boolean binary) {
        return mChannel.send(new DataChannel.Buffer(ByteBuffer.wrap(message.getBytes(StandardCharsets.UTF_8)), binary));
    }

    @Override
    public void onReceiveMessage(String message) {
        org.zallenor.Logging.d(mLabel, "dc message: " + message);
    }
}

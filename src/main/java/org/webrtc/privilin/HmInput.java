package org.webrtc.privilin;

import org.webrtc.haima.HmDCDevice;
import org.zallenor.DataChannel;

/**
 * The input device ("PrivilinInput") of the RTC data channel: ping/pong and input commands to the
 * instance.
 */
public class HmInput extends HmDCDevice {
    public HmInput(String name, DataChannel dataChannel) {
        super(name, dataChannel);
    }
}

package org.zallenor;

/*?Buffer */
/*?SimpleDcObserver */
import org.webrtc.privilin.HmDCBase;

/**
 * Stand-in for DataChannel of the renamed WebRTC (org.zallenor), which cannot be had here.
 */
public class DataChannel {
    public void dispose() {}
    public void registerObserver(HmDCBase.SimpleDcObserver dataObserver) {}
    public void unregisterObserver() {}
    public static class Buffer {
        public String binary;
        public zzmark.__M_DataChannel_Buffer_data data;
    }
    public interface Observer {
        void onBufferedAmountChange(long size);
        void onStateChange();
        void onMessage(DataChannel.Buffer buffer);
        void onWritableState(boolean canWrite);
    }
}

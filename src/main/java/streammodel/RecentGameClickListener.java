package streammodel;

import com.privilin.hmcp.listeners.IStreamModel;

import org.webrtc.haima.PrivilinDataChannel;

/**
 * The default behaviours of {@link IStreamModel}: a model that does not carry data itself has no
 * first-frame optimisation, sends nothing and has no screenshot to release.
 */
public final class RecentGameClickListener {

    private RecentGameClickListener() {
    }

    public static boolean isSupportFirstFrameOptimization(IStreamModel model) {
        return false;
    }

    /** Nothing is sent; false tells the caller so. */
    public static boolean sendEvent(IStreamModel model, byte[] bytes) {
        return false;
    }

    /** Nothing is sent; -1 tells the caller so, and the listener is not called. */
    public static int sendLargeData(IStreamModel model, byte[] bytes, PrivilinDataChannel.Listener listener) {
        return -1;
    }

    public static boolean switchBandWidthDetection(IStreamModel model, boolean isOpen) {
        return false;
    }

    public static void releaseScreenShot(IStreamModel model) {
    }
}

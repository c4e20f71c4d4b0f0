/*
 * Relays frame-delay and statistics events from its static notify methods to a single registered
 * listener, and declares native methods that return current frame timing figures. Events are
 * dropped while no listener is set. PTS updates bypass the listener and go to the
 * FrameNetDelayInfo singleton.
 */
package com.privilin.hmcp.utils;

import com.privilin.hmcp.beans.FrameDelayInfo;

public class CcallJava {
    /**
     * Only one listener is held; setting a new one replaces the old, and setting null stops all
     * forwarding.
     */
    private static OnFrameDelayListener mListener;

    public static void setOnFrameDelayListener(OnFrameDelayListener listener) {
        mListener = listener;
    }

    /**
     * The delay value is logged even when no listener is set.
     */
    public static void notifyFrameDelayEvent(int type, int delayMillis,int clockDiffTime,float netDelay) {
        LogUtils.i("HMFrameDelayDetector","percent: "+ delayMillis);
        if (mListener != null){
            mListener.onFrameDelay(type, delayMillis,clockDiffTime,netDelay);
        }
    }

    public static void reportFrameDelayInfo(String info) {
        if (mListener != null){
            mListener.reportFrameDelayInfo(info);
        }
    }

    /**
     * Forwards to onFirstFrameArrival.
     */
    public static void notifyFirstFrameRendering() {
        if (mListener != null){
            mListener.onFirstFrameArrival();
        }
    }

    public static void notifyFirstFrameArrival() {
        // Called from native code; intentionally does nothing.
    }

    /**
     * Runs regardless of any listener, so network timing keeps updating before one is registered.
     */
    public static void notifyNetEvent(long netPtsMs,long localPtsMs){
        FrameNetDelayInfo.getInstance().updateNetPts(netPtsMs,localPtsMs);
    }

    /**
     * These natives are instance methods and need a CcallJava object; the ones below marked static
     * do not.
     */
    public native FrameDelayInfo getFrameDelayInfoNow();
    public native int getFrameDecodeUseMillisNow();
    public native int getFrameRenderUseMillisNow();
    public native long getFrameNetUseMillisNow();

    public interface OnFrameDelayListener {
        void onFirstFrameArrival();
        void onFrameDelay(int type,int delay,int clockDiffTime,float netDelay);
        void reportFrameDelayInfo(String info);
        void notifyStasticInfo(int type, long shiftP, String data);
    }

    public static void notifyStasticInfo(int type, long shiftP, String data) {
        if (mListener != null) {
            mListener.notifyStasticInfo(type, shiftP, data);
        }
    }
    /**
     * Delivered only when the info is non-null and the registered listener also implements
     * RtmpOnFrameDelayListener; a plain OnFrameDelayListener never receives it.
     */
    public static void notifyRtmpFrameDelayInfo(FrameDelayInfo frameDelayInfo){
        if (mListener != null && mListener instanceof RtmpOnFrameDelayListener && frameDelayInfo != null){
            ((RtmpOnFrameDelayListener)mListener).notifyRtmpFrameDelayInfo(frameDelayInfo);
        }
    }

    /**
     * Extends the base listener with RTMP frame-info delivery, which notifyRtmpFrameDelayInfo
     * checks for with instanceof.
     */
    public interface RtmpOnFrameDelayListener extends OnFrameDelayListener{
        void notifyRtmpFrameDelayInfo(FrameDelayInfo frameDelayInfo);
    }

    public native int getFrameSizeNow();

    public native long getRelFrameDelayMillisNow();

    public static native void setIjkplayLog(boolean enable);
    public static native int getFrameDelayMillisNow();

    public static native String setFrameDelayMillis(int millisecond);
}

/*
 * Watches the default display's rotation and reports each change both to an optional external
 * listener and to a DataProcessor, which sends it to the WebSocket server; replies from the server
 * come back in through parseMessage. The display listener is registered on the main looper only on
 * API 17 and above, and its callbacks flow through onScreenOrientationChanged into
 * DataProcessor.sendData. A typical order is construct, setConfig, register, then unregister or
 * release. Without setConfig the processor has no config and sends each rotation once with no
 * retries. After release the instance is spent.
 */
package com.privilin.hmcp.business.display;

import android.annotation.TargetApi;
import android.content.Context;
import android.hardware.display.DisplayManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.WindowManager;

import com.privilin.hmcp.business.IWebSocket;
import com.privilin.hmcp.countly.CountlyUtil;
import com.privilin.hmcp.utils.LogUtils;

public class HmScreenMonitor implements HmScreenOrientationListener {
    public static final String TAG = HmScreenMonitor.class.getSimpleName();

    private static final int UNKNOW_OS_ROTATION = -1;

    private HmScreenMonitorConfig mConfig;

    private HmDisplayListenerImp mSysDisplayListener;

    private WindowManager mWindowManager;

    private IWebSocket mWebSocket;

    /**
     * Static, so all instances share it: each constructor replaces it with a new main-looper
     * handler and release clears it.
     */
    private static Handler mHandler;

    private DataProcessor dataProcessor;

    private Context mContext;
    private HmScreenOrientationListener mHmScreenOrientationListener;

    /**
     * A change on any display is forwarded as the default display's current rotation, 0 to 3.
     */
    public static class HmDisplayListenerImp implements DisplayManager.DisplayListener {

        private HmScreenOrientationListener listener;

        private WindowManager windowManager;

        public HmDisplayListenerImp(WindowManager windowManager, HmScreenOrientationListener screenOrientationListener) {
            this.windowManager = windowManager;
            this.listener = screenOrientationListener;
        }

        @Override
        public void onDisplayAdded(int displayId) {

        }

        @Override
        public void onDisplayChanged(int displayId) {
            // Null after release, so callbacks that arrive late are ignored.
            if (windowManager == null) {
                return;
            }
            int orientation = windowManager.getDefaultDisplay().getRotation();
            LogUtils.d(TAG, "onDisplayChanged: " + orientation);
            if(listener!=null){
                listener.onScreenOrientationChanged(orientation);
            }
        }

        @Override
        public void onDisplayRemoved(int displayId) {

        }

        public void release() {
            windowManager = null;
            listener = null;
        }
    }

    @Override
    public void onScreenOrientationChanged(int orientation) {
        LogUtils.d(TAG, "android os screen orientation changed, orientation = " + orientation);
        if (mHmScreenOrientationListener != null) {
            mHmScreenOrientationListener.onScreenOrientationChanged(orientation);
        }
        if (dataProcessor == null) {
            String msgInfo = "send data fail when screen orientation changed";
            CountlyUtil.recordErrorEvent(msgInfo);
            LogUtils.d(TAG, "data processor is null, send data fail");
            return;
        }
        CountlyUtil.recordEvent("12722", "OS rotation: " + orientation);
        dataProcessor.sendData(orientation);
    }

    /**
     * The default mConfig made here is not handed to the processor; only setConfig does that.
     */
    public HmScreenMonitor(Context context, IWebSocket webSocket) {
        this.mContext = context;
        this.mWebSocket = webSocket;
        mHandler = new Handler(Looper.getMainLooper());
        if (mContext != null) {
            mWindowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        }
        mConfig = new HmScreenMonitorConfig();
        dataProcessor = new DataProcessor(mWebSocket);
    }

    private int getOSVersion() {
        return Build.VERSION.SDK_INT;
    }

    private int getScreenRotation(Context context) {
        if (context == null) {
            // -1 marks a missing Context, and DataProcessor would reject it as an unknown
            // orientation.
            return -1;
        }
        return ((WindowManager)context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRotation();
    }

    /**
     * Sends the current rotation on demand, through the same processor path as a display change.
     */
    public void sendScreenOrientation() {
        if (mContext == null) {
            LogUtils.e(TAG, "not send screen orientation, cause Context is null");
            return;
        }
        int rotation = getScreenRotation(mContext);
        LogUtils.d(TAG, "Android OS rotation = " + rotation);
        if (dataProcessor == null) {
            LogUtils.d(TAG, "data processor is null, send data fail");
            return;
        }
        dataProcessor.sendData(rotation);
    }

    @TargetApi(17)
    private void internalRegister() {
        // Both the Context and the socket must be present, or nothing is registered.
        if (mContext == null) {
            LogUtils.e(TAG, "not register, cause Context is null");
            return;
        }
        if (mWebSocket == null) {
            LogUtils.e(TAG, "not register, cause IWebSocket is null");
            return;
        }
        LogUtils.d(TAG, "config: " + mConfig);
        DisplayManager displayManager = (DisplayManager) mContext.getSystemService(Context.DISPLAY_SERVICE);
        // Reuses an existing listener and unregisters it first, so a repeated register does not
        // add it twice.
        if (mSysDisplayListener == null) {
            mSysDisplayListener = new HmDisplayListenerImp(mWindowManager,this);
        } else {
            displayManager.unregisterDisplayListener(mSysDisplayListener);
        }

        // Callbacks run on the main thread through mHandler.
        displayManager.registerDisplayListener(mSysDisplayListener, mHandler);
        LogUtils.d(TAG, "register...");
        CountlyUtil.recordEvent("12720");
    }

    @TargetApi(17)
    private void internalUnregister() {
        // Stops a pending retry before detaching the listener; the processor itself stays usable.
        if(dataProcessor!=null){
            dataProcessor.stop();
        }
        if (mSysDisplayListener != null) {
            if (mContext != null) {
                DisplayManager displayManager = (DisplayManager) mContext.getSystemService(Context.DISPLAY_SERVICE);
                displayManager.unregisterDisplayListener(mSysDisplayListener);
            }
            mSysDisplayListener.release();
        }
        mSysDisplayListener = null;
        LogUtils.d(TAG, "unregister...");
        CountlyUtil.recordEvent("12721");
    }

    public boolean isEnable() {
        // mConfig is never null, since setConfig replaces null with a default, so this reads the
        // enable flag directly.
        return mConfig.isEnable();
    }

    /**
     * Hands raw server text to the processor, which parses it on its own thread.
     */
    public void parseMessage(String parseString) {
        if (dataProcessor == null) {
            LogUtils.d(TAG, "data processor is null, parse message fail");
            return;
        }
        dataProcessor.receivePayload(parseString);
    }

    @TargetApi(17)
    public void register() {
        // DisplayManager.DisplayListener needs API 17, so on 16 and below register does nothing.
        if (getOSVersion() <= 16) {
            LogUtils.e(TAG, "not register, cause android version is too low, version: " + getOSVersion());
            return;
        }
        internalRegister();
    }

    /**
     * release resources
     */
    public void release() {
        LogUtils.d(TAG, "release...");
        // Unregisters first, so no display callback can reach a released processor.
        unregister();
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
        // Quits the processor's thread, after which this object cannot send again.
        if (dataProcessor != null) {
            dataProcessor.release();
            dataProcessor = null;
        }
        mContext = null;
        mWebSocket = null;
        mWindowManager = null;
    }

    public void setConfig(HmScreenMonitorConfig config) {
        mConfig = config;
        // A null config is replaced by the defaults: disabled, with three delays of 3000 ms.
        if (mConfig == null) {
            mConfig = new HmScreenMonitorConfig();
        }
        if (dataProcessor == null) {
            LogUtils.d(TAG, "data processor is null, set config fail");
            return;
        }
        // The same object is shared, so index changes made by the processor are visible here and
        // the other way round.
        dataProcessor.setConfig(mConfig);
    }

    public void setHmScreenOrientationListener(HmScreenOrientationListener listener) {
        this.mHmScreenOrientationListener = listener;
    }

    public void unregister() {
        if (getOSVersion() <= 16) {
            LogUtils.e(TAG, "not unregister, cause android version is too low, version: " + getOSVersion());
            return;
        }
        internalUnregister();
    }
}

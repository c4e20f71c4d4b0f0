package com.privilin.hmcp.business;

import android.text.TextUtils;

import com.privilin.hmcp.HmcpManager;
import com.privilin.hmcp.utils.LogUtils;

import org.webrtc.haima.HmDataChannelDeviceSwitch;
import org.webrtc.haima.HmDataChannelManager;
import org.webrtc.privilin.HmInput;

/**
 * Carries input commands (text input, IME orders) to the instance: over the RTC data channel
 * device "PrivilinInput" when that is on, otherwise over the input websocket.
 */
public class HmInputTransDevice {
    private static final String TAG = "HmInputTransDevice";
    private static final String INPUT_DEVICE_NAME = "PrivilinInput";
    private static volatile HmInputTransDevice sInstance;
    private IWebSocket mLastWebSocket;
    private String mEnabledCid;

    public static HmInputTransDevice getInstance() {
        if (sInstance == null) {
            synchronized (HmInputTransDevice.class) {
                if (sInstance == null) {
                    sInstance = new HmInputTransDevice();
                }
            }
        }
        return sInstance;
    }

    /** Routes input of this cloud id through the data channel device from now on. */
    public void setTransDeviceEnable(String cid) {
        this.mEnabledCid = cid;
    }

    public boolean isTransDeviceEnable(String cid) {
        return !TextUtils.isEmpty(cid) && TextUtils.equals(cid, mEnabledCid);
    }

    public boolean sendInputDataToInstance(IWebSocket webSocket, String data) {
        if (HmcpManager.getInstance().isRtcStream() && HmDataChannelDeviceSwitch.getInstance().isDataChannelEnable()) {
            HmInput device = (HmInput) HmDataChannelManager.getInstance().getHmDCDeviceByName(INPUT_DEVICE_NAME);
            if (device != null) {
                device.send(data, false);
                return true;
            }
            LogUtils.i(TAG, "DataChannel Input==send failed");
        }
        if (webSocket == null || !webSocket.isConnect(WebSocketManager.WebSocketType.TYPE_INSTANCE)) {
            LogUtils.e(TAG, "input socket not connected, dropped: " + data);
            return false;
        }
        mLastWebSocket = webSocket;
        webSocket.sendTextMessage(WebSocketManager.WebSocketType.TYPE_INSTANCE, data);
        return true;
    }

    /** Stops the periodic ping of the input connection that last carried input. */
    public void stopSendPing() {
        if (mLastWebSocket instanceof WebSocketManager) {
            ((WebSocketManager) mLastWebSocket).stopSendPing();
        }
    }
}

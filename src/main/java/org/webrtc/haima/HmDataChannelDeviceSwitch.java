package org.webrtc.haima;

import android.text.TextUtils;

/**
 * Whether input goes over the RTC data channel for the current cloud id: the config gives the
 * percentage of cloud ids ("enable para", 0-100) that use it; a cloud id is in when its hash falls
 * below that percentage.
 */
public class HmDataChannelDeviceSwitch {
    private static HmDataChannelDeviceSwitch sInstance;
    private String mCloudId = "";
    private int mEnablePercent;

    public static synchronized HmDataChannelDeviceSwitch getInstance() {
        if (sInstance == null) {
            sInstance = new HmDataChannelDeviceSwitch();
        }
        return sInstance;
    }

    public void setCloudId(String cloudId) {
        this.mCloudId = cloudId == null ? "" : cloudId;
    }

    public void setEnablePara(String enablePara) {
        try {
            mEnablePercent = TextUtils.isEmpty(enablePara) ? 0 : Integer.parseInt(enablePara.trim());
        } catch (NumberFormatException e) {
            mEnablePercent = 0;
        }
    }

    public boolean isDataChannelEnable() {
        if (mEnablePercent <= 0 || TextUtils.isEmpty(mCloudId)) {
            return false;
        }
        return Math.abs(mCloudId.hashCode() % 100) < mEnablePercent;
    }
}

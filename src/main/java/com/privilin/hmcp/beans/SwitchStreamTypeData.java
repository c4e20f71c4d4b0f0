/*
 * Carries the settings for one stream switch as a mutable holder whose fields are all public, so
 * callers can assign them directly or through the getters and setters. Those accessors cover only
 * some of the fields and store values without checks. switchCode starts at SWITCH_NORMAL, and
 * toString prints every field, with nested objects shown through their own toString.
 */
package com.privilin.hmcp.beans;

import com.privilin.hmcp.cloud.video.bean.DownloadTransferData;
import org.webrtc.haima.beans.GamePlatformType;

/**
 * 切流实体类
 */

public class SwitchStreamTypeData {
    //切流正常
    public static final int SWITCH_NORMAL = 1;
    //rtc失败
    public static final int SWITCH_RTC_FAILED = 2;
    /**
     * Read and written by getCloudId and setCloudId, whose names drop the m prefix; clientImeType,
     * downloadTransferData, resolutionId and enableHighBitrate have no accessors and are used as
     * plain fields.
     */
    public String mCloudId;
    public String type;
    public int apkType;
    public PlayStreamPayloadData playData;
    public VelteFenInfo velteFenInfo;
    public ClientImeType clientImeType;
    public DownloadTransferData downloadTransferData;
    /**
     * Defaults to SWITCH_NORMAL (1); SWITCH_RTC_FAILED (2) is the only other code defined here,
     * and nothing in the class limits the field to these two values.
     */
    public int switchCode = SWITCH_NORMAL;
    public String resolutionId;
    public String extParam;
    public GamePlatformType gamePlatformType;
    /**
     * Boxed so that null can mean unset, apart from an explicit true or false; unboxing it while
     * null throws NullPointerException.
     */
    public Boolean enableHighBitrate = null;

    public int getApkType() {
        return apkType;
    }

    public String getCloudId() {
        return mCloudId;
    }

    public VelteFenInfo getVelteFenInfo() {
        return velteFenInfo;
    }

    public String getExtParam() {
        return extParam;
    }

    public GamePlatformType getGamePlatformType() {
        return gamePlatformType;
    }

    public PlayStreamPayloadData getPlayData() {
        return playData;
    }

    public String getType() {
        return type;
    }

    public void setApkType(int apkType) {
        this.apkType = apkType;
    }

    public void setCloudId(String mCloudId) {
        this.mCloudId = mCloudId;
    }

    public void setVelteFenInfo(VelteFenInfo velteFenInfo) {
        this.velteFenInfo = velteFenInfo;
    }

    public void setExtParam(String extParam) {
        this.extParam = extParam;
    }

    public void setGamePlatformType(GamePlatformType gamePlatformType) {
        this.gamePlatformType = gamePlatformType;
    }

    public void setPlayData(PlayStreamPayloadData playData) {
        this.playData = playData;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public String toString() {
        // Null fields print as the text null, and switchCode prints as its number rather than a
        // constant name.
        return "SwitchStreamTypeData{" +
                "mCloudId='" + mCloudId + '\'' +
                ", type='" + type + '\'' +
                ", apkType=" + apkType +
                ", playData=" + playData +
                ", velteFenInfo=" + velteFenInfo +
                ", clientImeType=" + clientImeType +
                ", downloadTransferData=" + downloadTransferData +
                ", switchCode=" + switchCode +
                ", resolutionId='" + resolutionId + '\'' +
                ", extParam='" + extParam + '\'' +
                ", gamePlatformType=" + gamePlatformType +
                ", enableHighBitrate=" + enableHighBitrate +
                '}';
    }
}

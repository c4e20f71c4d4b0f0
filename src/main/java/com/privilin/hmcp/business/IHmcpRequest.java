/*
 * Declares the requests a caller makes to the service side: handing over launch bundles, extra
 * data, user info and configuration text, looking up configuration values and a device id through
 * listener callbacks, allowing and opening the access connection, switching resolution and frame
 * rate, and starting, stopping or clearing the cloud service and its cloud id.
 */
package com.privilin.hmcp.business;

import android.os.Bundle;

import com.privilin.hmcp.beans.IntentExtraData;
import com.privilin.hmcp.beans.UserInfo;
import com.privilin.hmcp.listeners.OnConfigListener;
import com.privilin.hmcp.listeners.OnInitCallBackListener;

public interface IHmcpRequest {

    void requestData(Bundle bundle);

    void setExtraData(IntentExtraData data);

    void getConfigure(String key, OnConfigListener listener);

    void getDeviceId(OnInitCallBackListener listener);

    void connect2Access(int code, boolean isReset);

    void isAllowConnect2Access(boolean isAllowedConnect2Access);

    void setUserInfo(UserInfo userInfo);

    void switchResolution(String resolution, int fps);

    void setResolutionID(String resolutionID);

    void setConfigInfo(String info);

    /**
     * 通知服务端停止云服务
     */
    void stopCloudService();

    /**
     * 通知服务端开启云服务
     */
    void getCloudService(int model, int delayTime);

    String getCloudId();

    boolean getTransferOpen();

    void clearCloudId();

}

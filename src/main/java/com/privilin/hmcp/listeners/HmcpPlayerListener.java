package com.privilin.hmcp.listeners;

import com.privilin.hmcp.beans.PlayNotification;
import com.privilin.hmcp.enums.CloudPlayerKeyboardStatus;
import com.privilin.hmcp.enums.ErrorType;
import com.privilin.hmcp.enums.NetWorkState;

public interface HmcpPlayerListener {
    void HmcpPlayerStatusCallback(String str);
    void onAccProxyConnectStateChange(int state);
    void onCloudDeviceStatus(String str);
    void onCloudPlayerKeyboardStatusChanged(CloudPlayerKeyboardStatus CloudPlayerKeyboardStatus);
    void onError(ErrorType ErrorType, String str);
    void onExitQueue();
    void onInputDevice(int device, int operation);
    void onInputMessage(String str);
    void onInterceptIntent(String str);
    void onPlayNotification(PlayNotification playNotification);
    void onMessage(String str);
    void onMiscResponse(String str);
    void onNetworkChanged(NetWorkState NetWorkState);
    void onPermissionNotGranted(String str);
    void onPlayStatus(int status, long value, String str);
    void onPlayerError(String str, String str2);
    void onSceneChanged(String str);
    void onSuccess();
    void onSwitchConnectionCallback(int from, int to);
}

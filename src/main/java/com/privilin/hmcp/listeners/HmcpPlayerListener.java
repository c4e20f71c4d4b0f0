/*
 * Callbacks an app implements to follow a play session: status JSON, cloud device and keyboard
 * state, errors from the SDK and from the player, input and messages from the instance, network
 * changes and permissions not granted.
 */
package com.privilin.hmcp.listeners;

import com.privilin.hmcp.beans.PlayNotification;
import com.privilin.hmcp.enums.CloudPlayerKeyboardStatus;
import com.privilin.hmcp.enums.ErrorType;
import com.privilin.hmcp.enums.NetWorkState;

/**
 * What the app hears from a play session. Status changes arrive as JSON text in
 * HmcpPlayerStatusCallback ({"status": code, "data": ...}).
 */
public interface HmcpPlayerListener {
    void HmcpPlayerStatusCallback(String statusJson);

    void onCloudDeviceStatus(String status);

    void onCloudPlayerKeyboardStatusChanged(CloudPlayerKeyboardStatus status);

    void onError(ErrorType errorType, String errorMsg);

    void onExitQueue();

    void onInputDevice(int device, int operation);

    void onInputMessage(String message);

    void onInterceptIntent(String intentData);

    void onMessage(String message);

    void onMiscResponse(String data);

    void onNetworkChanged(NetWorkState state);

    void onPermissionNotGranted(String permission);

    void onPlayStatus(int status, long value, String data);

    void onPlayerError(String errorCode, String errorMsg);

    void onSceneChanged(String sceneMessage);

    void onSuccess();

    /**
     * These three have empty default bodies, so an implementation overrides them only when it
     * wants proxy state, play notifications or connection-switch reports.
     */
    default void onAccProxyConnectStateChange(int state) {
    }

    default void onPlayNotification(PlayNotification playNotification) {
    }

    default void onSwitchConnectionCallback(int from, int to) {
    }
}

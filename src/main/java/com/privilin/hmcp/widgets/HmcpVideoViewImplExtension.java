package com.privilin.hmcp.widgets;

import com.privilin.hmcp.beans.PlayStreamPayloadData;
import com.privilin.hmcp.enums.CloudPlayerKeyboardStatus;

public class HmcpVideoViewImplExtension {
    public void callbackCloudDeviceStatus(String status) {}
    public void callbackCloudPlayerKeyboardStatusChanged(CloudPlayerKeyboardStatus status) {}
    public void callbackLocalKeyboardShow() {}
    public void initManagerSpecial() {}
    public void internalPlayPreparation(int success, PlayStreamPayloadData playData) {}
    public void hideKeyboard() {}
}

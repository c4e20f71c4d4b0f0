package com.privilin.hmcp.business;

import com.privilin.hmcp.beans.IMEConfig;
import com.privilin.hmcp.listeners.GetCloudIMECallback;

public class GetCloudImeTransaction {
    public void cancelGetCloudImeTypeTask(String str) {}
    public void getCloudImeType(GetCloudIMECallback callback, IMEConfig iMEConfig, IWebSocket webSocketManager) {}
    public void parseGetCloudImeTypeMessage(String eventContent) {}
}

package com.privilin.hmcp.business;

import android.content.Context;
import com.privilin.hmcp.beans.IMEConfig;
import com.privilin.hmcp.listeners.GetCloudIMECallback;

public class GetCloudImeTransaction {
    private Context context;
    public void cancelGetCloudImeTypeTask(String str) {}
    public void getCloudImeType(GetCloudIMECallback getCloudIMECallback, IMEConfig iMEConfig, IWebSocket iWebSocket) {}
    public void parseGetCloudImeTypeMessage(String eventContent) {}
    public GetCloudImeTransaction(Context context) { this.context = context; }
}

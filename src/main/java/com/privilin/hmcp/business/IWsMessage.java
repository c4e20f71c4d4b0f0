package com.privilin.hmcp.business;

import com.privilin.hmcp.beans.BaseWsMessage;
import com.privilin.hmcp.enums.WsMessageType;
import com.privilin.hmcp.listeners.OnSendWsMessageListener;

public interface IWsMessage {
    void cancelCountDownTimer(boolean enable, String id);
    String notifyResponse(String str, String str2, String str3);
    void notifyResponse(String cloudId, String accessKeyId, String id, String str, String str2);
    void removeSendWsMessage(boolean enable, String id);
    void sendWsMessage(BaseWsMessage wsMessage, WsMessageType type, OnSendWsMessageListener listener);
    void stopRetrySendWsMessage();
}

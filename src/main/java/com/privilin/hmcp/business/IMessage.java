package com.privilin.hmcp.business;

import android.os.Message;
import com.privilin.hmcp.enums.MessageType;
import com.privilin.hmcp.listeners.OnSendMessageListener;

public interface IMessage {
    boolean inputText(String payload);
    void removeSendMessage(boolean enable, Message essage);
    void sendMessage(String data, String cloudId, String uid, MessageType type, OnSendMessageListener listener);
    void stopRetrySendMessage();
}

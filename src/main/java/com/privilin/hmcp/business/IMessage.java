/*
 * Only signatures are declared here: sendMessage takes a payload, a cId and uId, a MessageType and
 * an OnSendMessageListener, removeSendMessage takes a message with a boolean result,
 * stopRetrySendMessage takes nothing, and inputText returns a boolean for the given text.
 */
package com.privilin.hmcp.business;

import android.content.Context;
import android.text.TextUtils;
import com.alibaba.fastjson.JSON;
import com.privilin.hmcp.beans.FutureCount;
import com.privilin.hmcp.beans.Message;
import com.privilin.hmcp.enums.MessageType;
import com.privilin.hmcp.listeners.OnSendMessageListener;
import com.privilin.hmcp.utils.LogUtils;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Sends messages to the access service and resends them until acknowledged.
 */
public interface IMessage {
    void removeSendMessage(boolean sendResult, Message message);
    void stopRetrySendMessage();
    boolean inputText(String text);
    void sendMessage(String payload, String cId, String uId, MessageType type, OnSendMessageListener sendListener);
}

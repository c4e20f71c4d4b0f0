/*
 * Sends application messages over one of two WebSocket channels and resends each one every two
 * seconds until a result arrives or the retry limit is reached. The public sendMessage checks its
 * input, builds a Message with a fresh mid and picks the channel. The private sendMessage stores a
 * FutureCount and the listener under that mid, schedules the next attempt and writes the JSON.
 * removeSendMessage ends tracking for one mid once its result is known, and stopRetrySendMessage
 * dismantles the retry state for good.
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
import java.util.concurrent.atomic.AtomicLong;

/**
 * 通过 WebSocket 发送消息，未收到结果时定时重发，最多重发三次
 */
public class MessageManager extends BaseManager implements IMessage {
    private static final String TAG = "MessageManager";

    //上一次分配的消息时间戳，保证 mid 唯一
    private static final AtomicLong sLastMidTime = new AtomicLong();

    private final IWebSocket mWebSocketManager;

    //发送消息管理的监听
    private ConcurrentHashMap<String, OnSendMessageListener> sendListenerList = new ConcurrentHashMap<>();
    private ConcurrentHashMap<String, FutureCount> messageFutureMap = new ConcurrentHashMap<>();

    //重传任务的执行器
    private ScheduledExecutorService executorService;

    public MessageManager(Context context, IWebSocket webSocketManager) {
        super(context);
        this.executorService = Executors.newSingleThreadScheduledExecutor();
        this.mWebSocketManager = webSocketManager;
    }

    /**
     * Cancels the pending resend for the mid and calls its listener once with sendResult, removing
     * both entries, so a repeated result for the same mid does nothing. It is also how failure is
     * reported when retries run out.
     */
    @Override
    public void removeSendMessage(boolean sendResult, Message message) {
        LogUtils.i(TAG, "sendMessageResult-" + sendResult + "-" + message.mid);
        ConcurrentHashMap<String, FutureCount> futureMap = messageFutureMap;
        FutureCount futureCount = futureMap != null ? futureMap.get(message.mid) : null;
        if (futureCount != null) {
            Future future = futureCount.future;
            if (future != null) {
                future.cancel(true);
                futureMap.remove(message.mid);
            }
        }
        ConcurrentHashMap<String, OnSendMessageListener> listenerMap = sendListenerList;
        OnSendMessageListener resultListener = listenerMap != null ? listenerMap.get(message.mid) : null;
        if (resultListener != null) {
            resultListener.result(sendResult, message.mid);
            listenerMap.remove(message.mid);
        }
    }

    /**
     * Shuts the scheduler down, dropping queued resends, and discards both maps, so listeners
     * still waiting never get a result. This runs only once, because executorService is null
     * afterwards; messages sent later go out a single time with no retry.
     */
    @Override
    public void stopRetrySendMessage() {
        ExecutorService executorService = this.executorService;
        if (executorService != null) {
            executorService.shutdownNow();
            sendListenerList.clear();
            sendListenerList = null;
            messageFutureMap.clear();
            messageFutureMap = null;
            this.executorService = null;
            mPlayerListener = null;
        }
    }

    /**
     * Sends the text with the prefix textIM:, so abc goes out as textIM:abc.
     */
    @Override
    public boolean inputText(String text) {
          return HmInputTransDevice.getInstance().sendInputDataToInstance(mWebSocketManager, "textIM:" + text);
    }

    @Override
    public void sendMessage(String payload, String cId, String uId, MessageType type, OnSendMessageListener sendListener) {
        if (sendListener == null) {
            LogUtils.e(TAG, "listener is null");
            return;
        }
        if (type == MessageType.SYSTEM_TYPE) {
            LogUtils.e(TAG, "Application can not send system message");
            sendListener.result(false, "");
            return;
        }

        if (TextUtils.isEmpty(uId) || TextUtils.isEmpty(cId)) {
            LogUtils.e(TAG, "uid or cId empty.cId:" + cId);
            sendListener.result(false, "");
            return;
        }

        LogUtils.i(TAG, "sendPayMessage == >" + payload + "==type==" + type.ordinal());
        Message message = new Message();
        message.from = cId;
        message.to = "m_" + cId;
        message.payload = payload;
        // The mid is A plus a strictly increasing millisecond value, and it keys both maps.
        message.mid = "A" + nextMidTime();
        message.uid = uId;
        message.ack = 0;
        message.type = type.ordinal();
        WebSocketManager.WebSocketType wsType = WebSocketManager.WebSocketType.TYPE_ACCESS; // 根据type判断需要走通道1或者通道2
        // TRANSFER messages use the transfer channel but are labeled PAY_TYPE; every other type
        // goes on the access channel as itself.
        if (MessageType.TRANSFER == type) {
            //转发通道的消息，类型改为PAY消息
            message.type = MessageType.PAY_TYPE.ordinal();
            wsType = WebSocketManager.WebSocketType.TYPE_TRANSFER;
        }
        sendMessage(wsType, message, sendListener);

    }

    /**
     * Handles the first send and every scheduled resend of the same Message object, so each
     * attempt carries the same mid and finds the stored FutureCount.
     */
    private void sendMessage(final WebSocketManager.WebSocketType socketType, final Message message, final OnSendMessageListener listener) {
        LogUtils.d(TAG, "socketType:" + socketType + ",message:" + message);

        if (messageFutureMap != null) {

            //获取当前信息的重传次数
            FutureCount futureCount = messageFutureMap.get(message.mid);
            if (futureCount != null) {
                //如果大于三次或者等于三次，不重发了并且回调到页面说没有发送成功
                if (futureCount.count >= 3) {
                    LogUtils.e(TAG, "tried three times,stop sending messageId：" + message.mid);
                    // Once the count reaches three, this scheduled run sends nothing and reports
                    // failure, which also clears the entry and the listener.
                    removeSendMessage(false, message);
                    return;
                }
                //如果不够三次重传次数，则继续重传，并且更新次数
                futureCount.count += 1;
            } else {
                // With 100 messages already pending, a new one is refused: the listener gets false
                // at once and nothing is sent.
                if (messageFutureMap.size() >= 100) {
                    LogUtils.e(TAG, "too many pending messages, messageId：" + message.mid);
                    if (listener != null) {
                        listener.result(false, message.mid);
                    }
                    return;
                }
                futureCount = new FutureCount();
            }
            //生成重发任务
            futureCount.future = resendMessage(socketType, message, listener);
            //未超出上限时记录重发任务和监听
            if (messageFutureMap.size() < 100) {
                messageFutureMap.put(message.mid, futureCount);
                if (sendListenerList != null && listener != null) {
                    sendListenerList.put(message.mid, listener);
                }
            }
        }

        if (mWebSocketManager != null) {
            mWebSocketManager.sendTextMessage(socketType, JSON.toJSONString(message));
        }
    }

    /**
     * Returns the current time, or the last value plus one when the clock has not moved past it;
     * the compare-and-set loop keeps this true across threads. For example, two calls in
     * millisecond 1000 give 1000 and 1001.
     */
    private static long nextMidTime() {
        long now = System.currentTimeMillis();
        while (true) {
            long last = sLastMidTime.get();
            long next = Math.max(now, last + 1);
            if (sLastMidTime.compareAndSet(last, next)) {
                return next;
            }
        }
    }

    /**
     * Schedules the next attempt 2000 ms out with the same arguments; after shutdown
     * executorService is null and no resend is scheduled.
     */
    private Future resendMessage(final WebSocketManager.WebSocketType socketType, final Message message, final OnSendMessageListener listener) {
        if (executorService != null) {
            return executorService.schedule(new Runnable() {
                @Override
                public void run() {
                    sendMessage(socketType, message, listener);
                }
            }, 2000, TimeUnit.MILLISECONDS);
        }
        return null;
    }
}

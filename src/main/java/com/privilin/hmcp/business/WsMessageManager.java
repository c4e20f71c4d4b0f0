/*
 * Sends typed messages over the instance WebSocket and tracks acknowledgements by message id
 * (mid). sendWsMessage validates and wraps each message, then chooses a policy by type. Intent,
 * misc and update-view messages are resent every 2 s until removeSendWsMessage reports an ack or
 * the retry count reaches 3. Screen-capture and GPS messages are sent once and reported as
 * successful at once. Clipboard messages are sent once and fail through cancelCountDownTimer if no
 * ack comes within 10 s. Three maps keyed by mid hold listeners, pending resends and timers;
 * stopRetrySendWsMessage shuts down the scheduler and nulls them, after which the null checks stop
 * all tracking.
 */
package com.privilin.hmcp.business;

import android.content.Context;
import android.text.TextUtils;

import com.privilin.hmcp.R;
import com.privilin.hmcp.beans.BaseWsMessage;
import com.privilin.hmcp.beans.CapScreenData;
import com.privilin.hmcp.beans.FutureCount;
import com.privilin.hmcp.beans.WsMessage;
import com.privilin.hmcp.countly.CountlyUtil;
import com.privilin.hmcp.enums.WsMessageType;
import com.privilin.hmcp.listeners.OnSendWsMessageListener;
import com.privilin.hmcp.utils.JsonUtil;
import com.privilin.hmcp.utils.LogUtils;
import com.privilin.hmcp.utils.StringUtils;
import com.privilin.hmcp.widgets.CountDownTimer;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class WsMessageManager extends BaseManager implements IWsMessage {


    private static final String TAG = "WsMessageManager";
    private final IWebSocket mWebSocketManager;
    /**
     * Listeners waiting for an outcome. Each is called at most once and then removed.
     */
    private ConcurrentHashMap<String, OnSendWsMessageListener> sendListenerList = new ConcurrentHashMap<>();
    /**
     * Pending resend tasks, plus how many times each has been retried.
     */
    private ConcurrentHashMap<String, FutureCount> messageFutureMap = new ConcurrentHashMap<>();
    private ConcurrentHashMap<String, CountDownTimer> countDownMap = new ConcurrentHashMap<>();
    /**
     * Single thread that runs the delayed resend tasks.
     */
    private ScheduledExecutorService executorService = Executors.newSingleThreadScheduledExecutor();
    /**
     * Scratch map reused by getMessage and locked on itself.
     */
    private Map<String, Object> jsonMap = new HashMap<String, Object>();

    public WsMessageManager(Context applicationContext, IWebSocket webSocketManager) {
        super(applicationContext);
        mWebSocketManager = webSocketManager;
    }

    /**
     * A null message is ignored silently. Invalid data reports failure only when a listener is
     * present.
     */
    @Override
    public void sendWsMessage(BaseWsMessage message, WsMessageType type, final OnSendWsMessageListener listener) {
        if (message == null) {
            return;
        }
        if (!message.dataIsValid()) {
            LogUtils.i(TAG, "====sendWsMessage===== parameter is not valid");
            if (listener != null) {
                CountlyUtil.recordEvent("12903", getMessage("====sendWsMessage===== parameter is not valid" + JsonUtil.toJsonString(message)));
                listener.sendWsMessageFail(getMessage(ResourceManager.getString(R.string.privilin_hmcp_parameter_error)));
            }
            return;
        }

        final WsMessage wsMessage;
        // Screen-capture payloads are the data's toString and carry no mid. Every other type
        // serializes the whole message and copies its mid.
        if (type == WsMessageType.CAP_SCREEN_TYPE && message.data instanceof CapScreenData) {
            wsMessage = new WsMessage();
            wsMessage.payload = ((CapScreenData) message.data).toString();
        } else {
            wsMessage = new WsMessage();
            wsMessage.payload = JsonUtil.toJsonString(message);
            wsMessage.mid = message.mid;
        }
        // The send event is recorded before the type check, so a null type is logged as sent but
        // nothing is transmitted.
        CountlyUtil.recordEvent("12901", getMessage("===sendWsMessage  send====mid=" + wsMessage.mid + "==payload==" + StringUtils.encodeToBase64String(wsMessage.payload)));
        if (type == null) {
            return;
        }
        switch (type) {
            case INTENT_TYPE:
            case MISC_TYPE:
            case UPDATE_VIEW_TYPE:
                sendWsMessageRetry(wsMessage, listener);
                break;
            case CAP_SCREEN_TYPE:
            case GPS_TYPE:
                sendWsMessageNormal(wsMessage, listener);
                break;
            case CLIPBOARD_TYPE:

                sendWsMessageCountDown(wsMessage, listener);
                break;
            default:
                break;
        }
    }


    /**
     * Builds a code-1000 "intent" acknowledgement and sends it back to the server. If a
     * JSONException occurs, the partly built object is still sent.
     */
    @Override
    public void notifyResponse(String cid, String bid, String mid) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("cid", cid);
            jsonObject.put("bid", bid);
            jsonObject.put("mid", mid);
            jsonObject.put("code", 1000);
            jsonObject.put("message", "received intent data");
            jsonObject.put("type", "intent");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (mWebSocketManager != null) {
            LogUtils.i(TAG, "====sendWsMessage=====" + jsonObject.toString());
            mWebSocketManager.sendTextMessage(WebSocketManager.WebSocketType.TYPE_INSTANCE_WS_SERVER, jsonObject.toString());
        }
    }

    /**
     * Same acknowledgement, but with the caller's message text and type.
     */
    @Override
    public void notifyResponse(String cid, String bid, String mid, String message, String type) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("cid", cid);
            jsonObject.put("bid", bid);
            jsonObject.put("mid", mid);
            jsonObject.put("code", 1000);
            jsonObject.put("message", message);
            jsonObject.put("type", type);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (mWebSocketManager != null) {
            LogUtils.i(TAG, "====sendWsMessage=====" + jsonObject);
            mWebSocketManager.sendTextMessage(WebSocketManager.WebSocketType.TYPE_INSTANCE_WS_SERVER, jsonObject.toString());
        }
    }


    /**
     * Completes a retried message on an ack (true) or when retries run out (false).
     */
    @Override
    public void removeSendWsMessage(boolean successFlag, String mid) {
        LogUtils.i(TAG, "====sendWsMessage====removeSendWsMessage===mid=" + mid);
        if (TextUtils.isEmpty(mid)) {
            return;
        }
        //mid包含在messageFutureMap中才需要移除
        synchronized (this) {
            if (messageFutureMap != null && messageFutureMap.containsKey(mid)) {
                FutureCount futureCount = messageFutureMap.get(mid);
                Future future = futureCount.future;
                if (future != null) {
                    future.cancel(true);
                    messageFutureMap.remove(mid);
                }
            }
        }
        // An unknown mid or one without a listener triggers no callback.
        if (sendListenerList != null && sendListenerList.containsKey(mid)) {
            OnSendWsMessageListener listener = sendListenerList.get(mid);
            if (successFlag) {
                CountlyUtil.recordEvent("12902", getMessage("===sendWsMessageRetry success====mid=" + mid));
                listener.sendWsMessageSuccess();
            } else {
                CountlyUtil.recordEvent("12903", getMessage("===sendWsMessageRetry failure====mid=" + mid));
                listener.sendWsMessageFail(getMessage(ResourceManager.getString(R.string.privilin_hmcp_message_send_fail)));
            }
            sendListenerList.remove(mid);
        }
    }

    /**
     * Completes a clipboard message: true when its ack arrives, false from the timer's onFinish.
     */
    @Override
    public void cancelCountDownTimer(boolean successFlag, String mid) {
        LogUtils.i(TAG, "====sendWsMessageCountDown====cancelCountDownTimer===mid=" + mid);
        if (TextUtils.isEmpty(mid)) {
            return;
        }
        if (countDownMap != null && countDownMap.containsKey(mid)) {
            CountDownTimer countDownTimer = countDownMap.get(mid);
            if (countDownTimer != null) {
                countDownTimer.cancel();
            }
            countDownMap.remove(mid);
        }
        if (sendListenerList != null && sendListenerList.containsKey(mid)) {
            OnSendWsMessageListener listener = sendListenerList.get(mid);
            if (successFlag) {
                listener.sendWsMessageSuccess();
                CountlyUtil.recordEvent("12902", getMessage("===sendWsMessageCountDown success====mid=" + mid));
            } else {
                listener.sendWsMessageFail(getMessage(ResourceManager.getString(R.string.privilin_hmcp_message_send_fail)));
                CountlyUtil.recordEvent("12903", getMessage("===sendWsMessageCountDown failure====mid=" + mid));
            }
            sendListenerList.remove(mid);
        }
    }

    /**
     * 剪切板类型的消息，发送后不重发，仅作保存，超时未收到ack时回调失败
     */
    private void sendWsMessageCountDown(final WsMessage wsMessage, final OnSendWsMessageListener listener) {
        LogUtils.i(TAG, "====sendWsMessageCountDown=====" + wsMessage.payload);
        if (mWebSocketManager == null || countDownMap == null) {
            LogUtils.i(TAG, "====mWebSocketManager or countDownMap == null ====");
            return;
        }
        mWebSocketManager.sendTextMessage(WebSocketManager.WebSocketType.TYPE_INSTANCE_WS_SERVER, wsMessage.payload);
        // Ten-second timeout. The tick interval equals the total time, and onTick does nothing.
        final int time = 10000;
        CountDownTimer countDownTimer = new CountDownTimer(time, time) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                cancelCountDownTimer(false, wsMessage.mid);
            }
        };
        //最多保存100条剪贴板数据，超过100条后数据拿不到了
        if (countDownMap.size() < 100) {
            countDownTimer.start();
            countDownMap.put(wsMessage.mid, countDownTimer);
            if (sendListenerList != null && listener != null) {
                sendListenerList.put(wsMessage.mid, listener);
            }
        }

    }

    /**
     * Success is reported as soon as the text is handed to the socket manager, without waiting for
     * an ack. No callback happens if the manager is null.
     */
    private void sendWsMessageNormal(final WsMessage message, final OnSendWsMessageListener listener) {
        LogUtils.i(TAG, "====sendWsMessageNormal=====" + message.payload);
        if (mWebSocketManager != null) {
            mWebSocketManager.sendTextMessage(WebSocketManager.WebSocketType.TYPE_INSTANCE_WS_SERVER, message.payload);
            if (listener != null) {
                CountlyUtil.recordEvent("12902", getMessage("===sendWsMessageNormal success====mid=" + message.mid + "=" + "payload=" + message.payload));
                listener.sendWsMessageSuccess();
            }
        }
    }

    /**
     * 消息发送后，接收对方的响应，如果回应超时需要重试
     */
    private void sendWsMessageRetry(final WsMessage message, final OnSendWsMessageListener listener) {
        LogUtils.i(TAG, "====sendWsMessage=====" + message.payload);
        if (mWebSocketManager != null) {
            // The text is sent on every call, including the call that then finds the count at 3
            // and gives up.
            mWebSocketManager.sendTextMessage(WebSocketManager.WebSocketType.TYPE_INSTANCE_WS_SERVER, message.payload);
        }
        if (messageFutureMap != null) {
            FutureCount futureCount = messageFutureMap.get(message.mid);
            if (futureCount != null) {
                if (futureCount.count >= 3) {
                    LogUtils.e(TAG, "tried 3 times, stop sending messageId：" + message.mid);
                    removeSendWsMessage(false, message.mid);
                    return;
                } else {
                    futureCount.count++;
                }
            } else {
                // This is the first send of this mid, so there is no entry to count against yet.
                futureCount = new FutureCount();
            }

            //如果在2000ms内未收到回应，执行下列方法
            futureCount.future = resendMessage(message, listener);
            //最多保存100条待重试消息
            if (messageFutureMap.size() < 100) {
                messageFutureMap.put(message.mid, futureCount);
                if (sendListenerList != null && listener != null) {
                    sendListenerList.put(message.mid, listener);
                }
            }
        }
    }


    /**
     * Schedules one resend 2000 ms later. The task checks the map again under the manager's lock,
     * so a mid removed by an ack is not resent. Returns null once the scheduler is gone.
     */
    private Future resendMessage(final WsMessage wsMessage, final OnSendWsMessageListener listener) {
        if (executorService != null) {
            return executorService.schedule(new Runnable() {
                @Override
                public void run() {
                    synchronized (WsMessageManager.this) {
                        if (messageFutureMap == null || !messageFutureMap.containsKey(wsMessage.mid)) {
                            return;
                        }
                        LogUtils.i(TAG, "====sendWsMessage====resendMessage=" + wsMessage.payload);
                        sendWsMessageRetry(wsMessage, listener);
                    }
                }
            }, 2000L, TimeUnit.MILLISECONDS);
        }
        return null;
    }


    /**
     * Only the first call acts, because the executor is then set to null. Pending resends are
     * interrupted and listeners are dropped without a callback. Clipboard timers keep running, but
     * their onFinish later finds the maps null and does nothing.
     */
    @Override
    public void stopRetrySendWsMessage() {
        if (executorService != null) {
            executorService.shutdownNow();
            sendListenerList.clear();
            sendListenerList = null;
            messageFutureMap.clear();
            messageFutureMap = null;
            executorService = null;
            countDownMap = null;
        }
    }


    /**
     * Wraps the text as {"message": text} and returns it as a JSON string. The shared map is
     * locked so that concurrent callers do not mix entries.
     */
    public String getMessage(String message) {
        synchronized (jsonMap) {
            jsonMap.clear();
            jsonMap.put("message", message);
            JSONObject jsonObj = JsonUtil.getJsonObj(jsonMap);
            return jsonObj.toString();
        }
    }
}

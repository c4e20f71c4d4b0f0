/*
 * Only signatures are declared: a message is sent with its WsMessageType and an
 * OnSendWsMessageListener. Later calls name a message by mid alone (removeSendWsMessage,
 * cancelCountDownTimer) or by cid, bid and mid (notifyResponse), so mid is the one value every
 * follow-up call shares.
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

/**
 * Sends messages to the instance's ws-server.
 */
public interface IWsMessage {
    void sendWsMessage(BaseWsMessage message, WsMessageType type, OnSendWsMessageListener listener);
    void notifyResponse(String cid, String bid, String mid);
    /**
     * The longer overload also passes a message text and a type string along with the three ids.
     */
    void notifyResponse(String cid, String bid, String mid, String message, String type);
    void removeSendWsMessage(boolean successFlag, String mid);
    /**
     * Takes the same successFlag and mid as removeSendWsMessage.
     */
    void cancelCountDownTimer(boolean successFlag, String mid);
    void stopRetrySendWsMessage();
}

/*
 * Runs one request-reply exchange with the instance over the ws-server socket. getCloudImeType
 * checks the socket, claims the pending slot and sends the query. The reply, passed to
 * parseGetCloudImeTypeMessage, frees the slot and reports the IME type. cancelGetCloudImeTypeTask
 * frees the slot with a failure instead. The callback field is non-null exactly while a query is
 * pending.
 */
package com.privilin.hmcp.business;

import android.content.Context;
import android.text.TextUtils;

import com.privilin.hmcp.beans.IMEConfig;
import com.privilin.hmcp.listeners.GetCloudIMECallback;
import com.privilin.hmcp.utils.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Asks the instance (ws-server) which input method it uses: {"type":"cloud_ime","event":"get"},
 * answered with {"type":"cloud_ime","event":"<ime>"}; one request at a time.
 */
public class GetCloudImeTransaction {
    private static final String TAG = "GetCloudImeTransaction";
    private Context context;
    private GetCloudIMECallback callback;
    private IMEConfig imeConfig;

    public void cancelGetCloudImeTypeTask(String str) {
        // The slot is cleared before the callback runs, so the callback may start a new query. The
        // -1 result with the given reason is sent only if a query was pending.
        GetCloudIMECallback c = callback;
        callback = null;
        if (c != null) {
            LogUtils.d(TAG, "get cloud ime cancelled: " + str);
            c.onCloudIMEType(-1, str);
        }
    }

    public void getCloudImeType(GetCloudIMECallback getCloudIMECallback, IMEConfig iMEConfig, IWebSocket iWebSocket) {
        if (getCloudIMECallback == null) {
            return;
        }
        WebSocketManager.WebSocketType type = WebSocketManager.WebSocketType.TYPE_INSTANCE_WS_SERVER;
        if (iWebSocket == null || !iWebSocket.isConnect(type)) {
            getCloudIMECallback.onCloudIMEType(-1, "ws server is not active");
            return;
        }
        // A second request while one is pending is rejected at once and nothing is sent.
        if (callback != null) {
            getCloudIMECallback.onCloudIMEType(-1, "getting cloud ime");
            return;
        }
        callback = getCloudIMECallback;
        imeConfig = iMEConfig;
        iWebSocket.sendTextMessage(type, "{\"type\":\"cloud_ime\",\"event\":\"get\"}");
    }

    public void parseGetCloudImeTypeMessage(String eventContent) {
        GetCloudIMECallback c = callback;
        if (c == null) {
            return;
        }
        // The slot is freed before parsing, so a reply that fails to parse still ends the exchange
        // and a duplicate reply is ignored.
        callback = null;
        String event = null;
        try {
            event = new JSONObject(eventContent).optString("event", null);
        } catch (JSONException | NullPointerException e) {
            LogUtils.e(TAG, "cloud ime parse error: " + eventContent);
        }
        // If parsing throws, or the event is missing or empty, the caller gets -1 with "parse
        // error" and imeConfig is left unchanged.
        if (TextUtils.isEmpty(event)) {
            c.onCloudIMEType(-1, "parse error");
            return;
        }
        // Only an event equal to IMEConfig.HOLDER_IME counts as type 1; any other name is 0. The
        // name itself is passed on as the message.
        int imeType = IMEConfig.HOLDER_IME.equals(event) ? 1 : 0;
        if (imeConfig != null) {
            imeConfig.setCurrentIMEType(imeType);
        }
        c.onCloudIMEType(imeType, event);
    }

    public GetCloudImeTransaction(Context context) { this.context = context; }
}

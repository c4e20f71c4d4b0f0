/*
 * Sends the device's screen rotation to a WebSocket server as a JSON command and tracks the
 * server's reply. It resends on a timeout schedule until a matching reply arrives or the
 * configured delays run out. The public entry points sendData and receivePayload only post work
 * onto a private HandlerThread, so building, sending, parsing and the retry timer all run one at a
 * time on that thread. A send converts the Android rotation to a side value, builds and validates
 * the message, sends it once, and arms a TimeoutTrigger with the first delay from the shared
 * config; each timeout resends and re-arms with the next delay, and a reply of the right type
 * cancels it. After release the object cannot be reused.
 */
package com.privilin.hmcp.business.display;

import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;
import android.view.Surface;

import com.privilin.hmcp.business.IWebSocket;
import com.privilin.hmcp.business.WebSocketManager;
import com.privilin.hmcp.business.display.ws.HmScreenOrientation;
import com.privilin.hmcp.business.display.ws.HmScreenOrientationBaseMsg;
import com.privilin.hmcp.business.display.ws.HmScreenOrientationResult;
import com.privilin.hmcp.countly.CountlyUtil;
import com.privilin.hmcp.utils.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class DataProcessor implements TimeoutListener<String>{
    private static final String TAG = HmScreenMonitor.TAG;
    /**
     * Used both as the type of outgoing messages and as the type a reply must carry; a reply with
     * any other type is ignored and does not cancel the retry timer.
     */
    private static final String TYPE_SCREEN_ORIENTATION = "type_screen_orientation";
    private static final String KEY_TYPE = "type";
    private static final String KEY_MESSAGE = "message";
    private static final String KEY_CODE = "code";
    private static final int TIME_OUT_COUNTS_LIMIT = -1;
    /**
     * The only side values allowed in data.orientation; convertToJsonData rejects anything else.
     */
    private static final int ROM_SIDE_LANDSCAPE = 0;
    private static final int ROM_SIDE_PORTRAIT = 3;

    /**
     * Shared by reference with HmScreenMonitor, and its timeout index is advanced here. It stays
     * null until setConfig, and while null a send goes out once with no retries.
     */
    private HmScreenMonitorConfig config;
    /**
     * Bound to handlerThread's looper. It is null after release, which makes sendData and
     * receivePayload return early.
     */
    private Handler handler;
    private HandlerThread handlerThread;
    private IWebSocket webSocket;
    /**
     * Posted with a delay to fire a retry, and holds the message to resend; this object is set as
     * its timeout listener.
     */
    private TimeoutTrigger<String> timeoutTrigger;

    /**
     * Runs on the handler thread. A reply must parse and carry the expected type before it cancels
     * the pending retry; after that the code only decides which event is recorded, and no further
     * retry follows in any case.
     */
    private void internalParsePayload(String stringPayload) {
        HmScreenOrientationResult payload = convertToBean(stringPayload);
        if (payload == null) {
            LogUtils.e(TAG, "parse payload is error");
            return;
        }
        if (!TextUtils.equals(payload.type, TYPE_SCREEN_ORIENTATION)) {
            LogUtils.e(TAG, "payload type is not match: " + payload.type);
            return;
        }
        cancelTimeout();
        LogUtils.d(TAG, "payload code: " + payload.code);
        String message;
        // -999 is the default convertToBean uses when the code key is absent or not a number, so
        // such a reply is reported as invalid.
        if (payload.code == -999) {
            message = "code:" + payload.code + "; message:" + payload.message;
            CountlyUtil.recordEvent("12724", message);
            LogUtils.e(TAG, "payload code is not validate");
            return;
        }
        // Codes 0 and 3 count as success. Any other code, e.g. 5, records the failure event with
        // text like "code:5; message:...".
        if (payload.code == 0 || payload.code == 3) {
            LogUtils.d(TAG, "screen orientation change success");
            CountlyUtil.recordEvent("12723");
        } else {
            message = "code:" + payload.code + "; message:" + payload.message;
            LogUtils.d(TAG, "screen orientation change fail: " + message);
            CountlyUtil.recordEvent("12724", message);
        }
    }

    /**
     * Starts the worker thread at once, so each instance owns a live thread until release quits
     * its looper.
     */
    public DataProcessor(IWebSocket webSocket) {
        handlerThread = new HandlerThread("ScreenMonitorHandler");
        handlerThread.start();
        handler = new Handler(handlerThread.getLooper());
        this.webSocket = webSocket;
        timeoutTrigger = new TimeoutTrigger<>();
        timeoutTrigger.setTimeoutListener(this);
    }

    /**
     * cancel timeout task
     */
    private void cancelTimeout() {
        if (timeoutTrigger == null) {
            LogUtils.d(TAG, "can`t cancel timeout, cause trigger is null");
            return;
        }
        if (handler == null) {
            LogUtils.d(TAG, "can`t cancel timeout, cause handler is null");
            return;
        }
        LogUtils.d(TAG, "cancel timeout");
        // Removes only the queued trigger; a resend already posted by onTimeout still runs.
        handler.removeCallbacks(timeoutTrigger);
    }

    /**
     * convert payload to bean
     * @param stringPayload the payload in JSON format
     * @return when convert is success return HmScreenOrientationResult otherwise return null
     */
    private HmScreenOrientationResult convertToBean(String stringPayload) {
        // Null or empty input yields null, and so does text that is not a JSON object.
        if (TextUtils.isEmpty(stringPayload)) {
            return null;
        }
        HmScreenOrientationResult payload = new HmScreenOrientationResult();
        try {
            JSONObject jsonObject = new JSONObject(stringPayload);
            // An absent type becomes null, which internalParsePayload then rejects as a mismatch.
            payload.type = jsonObject.optString(KEY_TYPE, null);
            payload.code = jsonObject.optInt(KEY_CODE, -999);
            payload.message = jsonObject.optString(KEY_MESSAGE, null);
            return payload;
        } catch (JSONException e) {
            // ignore
        }
        return null;
    }

    /**
     * convert screen orientation data to Json data
     * @param baseMsg the screen orientation data
     * @return when convert is success return Json data otherwise return null
     */
    private String convertToJsonData(HmScreenOrientationBaseMsg<HmScreenOrientation> baseMsg) {
        // Checks run in order and only the first failing one is logged; e.g. a message with both
        // bid and cid empty logs only the bid error.
        String msgInfo = null;
        if (baseMsg == null || baseMsg.data == null) {
            msgInfo = "can`t convert order data, cause data is null";
        } else if (TextUtils.isEmpty(baseMsg.bid)) {
            msgInfo = "can`t convert order data, cause bid is empty";
        } else if (TextUtils.isEmpty(baseMsg.cid)) {
            msgInfo = "can`t convert order data, cause cid is empty";
        } else if (TextUtils.isEmpty(baseMsg.mid)) {
            msgInfo = "can`t convert order data, cause mid is empty";
        } else if (TextUtils.isEmpty(baseMsg.type)) {
            msgInfo = "can`t convert order data, cause type is empty";
        } else if (baseMsg.data.orientation != ROM_SIDE_LANDSCAPE && baseMsg.data.orientation != ROM_SIDE_PORTRAIT) {
            msgInfo = "can`t convert order data, cause orientation is validate";
        } else if(baseMsg.data.rotation < Surface.ROTATION_0 || baseMsg.data.rotation > Surface.ROTATION_270) {
            msgInfo = "can`t convert order data, cause rotation is out of range";
        }

        if (msgInfo != null) {
            LogUtils.e(TAG, msgInfo);
            return null;
        }

        // For a rotation of 90 degrees this produces
        // {"bid":...,"cid":...,"mid":"A...","type":"type_screen_orientation","data":{"orientation":0,"rotation":1}}.
        JSONObject result = new JSONObject();
        try {
            result.put("bid", baseMsg.bid);
            result.put("cid", baseMsg.cid);
            result.put("mid", baseMsg.mid);
            result.put("type", baseMsg.type);
            JSONObject data = new JSONObject();
            data.put("orientation", baseMsg.data.orientation);
            data.put("rotation", baseMsg.data.rotation);
            result.put("data", data);
        } catch (JSONException e) {
            LogUtils.e(TAG, "convert to json data error");
        }
        return result.toString();
    }

    /**
     * convert Android OS orientation to ROM orientation
     * @param orientation the Android OS orientation
     * @return when convert is success return ROM orientation otherwise return -1
     */
    private int convertToRomOrientation(int orientation) {
        // Any input outside 0 to 3, e.g. 4, leaves -1, and the caller then drops the send.
        int romOrientation = -1;
        /*
         * android os orientation is different from rom orientation
         * 0 = Surface.Rotation_0 = portrait
         * 1 = Surface.Rotation_90 = landscape
         * 2 = Surface.Rotation_180 = portrait
         * 3 = Surface.Rotation_270 = landscape
         *
         * rom orientation
         * 0 = landscape
         * 1 = invalid
         * 2 = invalid
         * 3 = portrait
         */
        switch (orientation) {
            case Surface.ROTATION_90:
            case Surface.ROTATION_270:
                romOrientation = ROM_SIDE_LANDSCAPE;
                break;
            case Surface.ROTATION_0:
                romOrientation = ROM_SIDE_PORTRAIT;
                break;
            case Surface.ROTATION_180:
                romOrientation = ROM_SIDE_PORTRAIT;
            default:
                break;
        }
        return romOrientation;
    }

    private HmScreenOrientationBaseMsg<HmScreenOrientation> getBaseMsg() {
        // Fills in the type plus the cloud ID and access key held by CountlyUtil; the caller sets
        // data and mid afterwards.
        return new HmScreenOrientationBaseMsg<>(TYPE_SCREEN_ORIENTATION, CountlyUtil.mCloudID, CountlyUtil.mAccessKey);
    }

    /**
     * get send screen orientation data
     * @param orientation the Android OS orientation
     * @return when get send screen orientation data is success return data otherwise return null
     */
    private String getSendScreenOrientationData(int orientation) {
        // Both the side and the raw rotation go into the message, e.g. ROTATION_270 (3) becomes
        // side 0 with rotation 3.
        int romSide = convertToRomOrientation(orientation);
        if (romSide == -1) {
            String msgInfo = "get screen orientation data, unknown orientation = " + orientation;
            CountlyUtil.recordErrorEvent(msgInfo);
            LogUtils.e(TAG, msgInfo);
            return null;
        }
        LogUtils.d(TAG, "get screen orientation data, orientation = " + romSide);
        HmScreenOrientation data = new HmScreenOrientation(romSide, orientation);
        HmScreenOrientationBaseMsg<HmScreenOrientation> baseMsg = getBaseMsg();
        baseMsg.data = data;
        // The message id is "A" followed by the current epoch milliseconds.
        baseMsg.mid = "A" + getSystemTimeMs();
        return convertToJsonData(baseMsg);
    }

    /**
     * get system current time in ms
     * @return system current time in ms
     */
    private long getSystemTimeMs() {
        return System.currentTimeMillis();
    }

    /**
     * internal process data
     * @param orientation the Android OS orientation
     */
    private void internalProcessData(int orientation) {
        String data = getSendScreenOrientationData(orientation);
        if (data == null) {
            LogUtils.e(TAG, "not send screen orientation, cause sendMsg is null");
            return;
        }
        // send data once and then send data when timeout
        internalSendMessage(webSocket, data);
        if (config == null) {
            LogUtils.d(TAG, "config is null, do not start timeout");
            return;
        }
        // Restarting the index gives each new rotation the full delay list again, even if an
        // earlier send was mid-retry; startTimeout then replaces the old trigger.
        config.reset();
        // Takes the first delay and advances the index, e.g. 3000 ms with the default list,
        // leaving index 1 for onTimeout.
        int timeout = config.getTimeout();
        if (timeout == HmScreenMonitorConfig.TIME_OUT_COUNTS_LIMIT) {
            LogUtils.d(TAG, "timeout counts is out of limit");
            return;
        }
        startTimeout(timeout, data);
    }

    /**
     * internal send message to Ws
     * @param webSocket the IWebSocket
     * @param data the json message
     * @return true when send message is success otherwise false
     */
    private boolean internalSendMessage(IWebSocket webSocket, String data) {
        LogUtils.d(TAG, "ready to send data");
        if (data == null) {
            LogUtils.e(TAG, "not send screen orientation data to ws, cause msg is null");
            return false;
        }
        if (webSocket == null) {
            LogUtils.e(TAG, "not send screen orientation data to ws, cause IWebSocket is null");
            return false;
        }
        // Sends only over the instance WS server connection. When that connection is down the
        // message is dropped, but internalProcessData still arms the retry, so a later timeout can
        // try again.
        WebSocketManager.WebSocketType type = WebSocketManager.WebSocketType.TYPE_INSTANCE_WS_SERVER;
        if (!webSocket.isConnect(type)) {
            LogUtils.e(TAG, "not send screen orientation data to ws, cause ws server is not connect");
            return false;
        }

        webSocket.sendTextMessage(type, data);
        return true;
    }

    /**
     * send on timeout
     * @param data the json message
     */
    private void sendOnTimeout(String data) {
        // Goes through the same checks as the first send, so a retry that finds the socket
        // disconnected is skipped apart from the log.
        internalSendMessage(webSocket, data);
    }

    /**
     * Static entry points like this one are what the posted lambdas call to reach the private send
     * and parse steps.
     */
    public static void dispatchOnTimeout(DataProcessor dataProcessor, String data) {
        dataProcessor.sendOnTimeout(data);
    }

    /**
     * parse payload by async mod
     * @param payload  the data to parse
     */
    private void parsePayloadAsync(String payload) {
        internalParsePayload(payload);
    }

    public static void dispatchReceivePayload(DataProcessor dataProcessor, String payload) {
        dataProcessor.parsePayloadAsync(payload);
    }

    /**
     * process data by async mod
     * @param orientation the Android OS orientation
     */
    private void processDataAsync(int orientation) {
        internalProcessData(orientation);
    }

    /**
     * Reached through DispatchTask with kind 0, which sendData posts.
     */
    public static void dispatchSendData(DataProcessor dataProcessor, int orientation) {
        dataProcessor.processDataAsync(orientation);
    }

    /**
     * start timeout task
     * @param delayMillis the delay time in millisecond
     * @param msg the message that do in timeout
     */
    private void startTimeout(long delayMillis, String msg) {
        if (timeoutTrigger == null) {
            LogUtils.d(TAG, "can`t start timeout, cause trigger is null");
            return;
        }
        if (handler == null) {
            LogUtils.d(TAG, "can`t start timeout, cause handler is null");
            return;
        }
        // Clears any pending trigger first, so at most one retry timer is queued.
        cancelTimeout();
        timeoutTrigger.setData(msg);
        handler.postDelayed(timeoutTrigger, delayMillis);
    }

    // callback on timeout
    @Override
    public void onTimeout(String data) {
        // Each call takes the next delay. With the default three delays, the first send uses index
        // 0, the timeouts use indexes 1 and 2 and resend each time, and the third timeout gets -1
        // and stops, so at most three sends go out.
        int timeout = config.getTimeout();
        if (timeout == HmScreenMonitorConfig.TIME_OUT_COUNTS_LIMIT) {
            LogUtils.d(TAG, "timeout counts is out of limit");
            CountlyUtil.recordEvent("12726");
            // stop send data when timeout count is out of limit
            return;
        }
        // Reads each field once, so the check and the posts below use the same objects even if
        // release clears the fields in the meantime.
        Handler currentHandler = handler;
        TimeoutTrigger<String> trigger = timeoutTrigger;
        if (currentHandler == null || trigger == null) {
            LogUtils.d(TAG, "handler is null and can`t retry when timeout");
            return;
        }
        LogUtils.d(TAG, "send data timeout and retry");
        CountlyUtil.recordEvent("12725");
        // The resend is queued as its own message, and the trigger is re-armed with the new delay
        // measured from now, not from when the resend finishes.
        currentHandler.post(() -> dispatchOnTimeout(this, data));
        trigger.setData(data);
        currentHandler.postDelayed(trigger, timeout);
    }

    public void receivePayload(String payload) {
        if (handler == null) {
            LogUtils.d(TAG, "can`t parse payload, cause handler is null");
            return;
        }
        // Callable from any thread. Parsing happens later on the handler thread, in order with
        // pending sends and timeouts.
        handler.post(() -> dispatchReceivePayload(this, payload));
    }

    // release
    public void release() {
        // Drops every queued send, parse and timer before quitting the looper, then detaches the
        // trigger; afterwards the public entry points log and return.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        if (handlerThread != null) {
            handlerThread.getLooper().quit();
            handlerThread = null;
        }
        if (timeoutTrigger != null) {
            timeoutTrigger.setData(null);
            timeoutTrigger.setTimeoutListener(null);
            timeoutTrigger = null;
        }
        webSocket = null;
    }

    public void sendData(int orientation) {
        if (handler == null) {
            LogUtils.e(TAG, "is already release, need to new class");
            return;
        }
        // Kind 0 tells DispatchTask to route the value to dispatchSendData.
        handler.post(new DispatchTask(orientation, 0, this));
    }

    public void setConfig(HmScreenMonitorConfig config) {
        this.config = config;
    }

    public void stop() {
        LogUtils.d(TAG, "data processor is stop");
        // Cancels only the pending retry; the thread stays alive and later sendData calls still
        // work.
        cancelTimeout();
    }
}

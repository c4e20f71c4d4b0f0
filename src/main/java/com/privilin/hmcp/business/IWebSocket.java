/*
 * Declares the operations on a group of websockets told apart by WebSocketManager.WebSocketType.
 * Each connection has a connect2 method that takes a URL and a handler, and a matching disconnect2
 * method. Sending, observing, and connection and heartbeat checks take the type as an argument,
 * while disconnect() takes none. Only signatures appear, so the implementer sets any order and
 * threading rules.
 */
package com.privilin.hmcp.business;

import com.privilin.hmcp.business.WebSocketManager.SimpleAccessConnectionHandler;
import com.privilin.hmcp.business.WebSocketManager.SimpleInstanceConnectionHandler;
import com.privilin.hmcp.business.WebSocketManager.SimpleTransmissionConnectionHandler;
import com.privilin.hmcp.business.WebSocketManager.WebSocketType;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import com.privilin.hmcp.Constants;
import com.privilin.hmcp.HmcpManager;
import com.privilin.hmcp.beans.VelteFenInfo;
import com.privilin.hmcp.beans.ReportPingPong;
import com.privilin.hmcp.beans.WebSocketConfig;
import com.privilin.hmcp.countly.CountlyUtil;
import com.privilin.hmcp.enums.ErrorType;
import com.privilin.hmcp.listeners.WebSocketObserver;
import com.privilin.hmcp.utils.FrameNetDelayInfo;
import com.privilin.hmcp.utils.JsonUtil;
import com.privilin.hmcp.utils.LogUtils;
import com.privilin.hmcp.websocket.WebSocketConnection;
import com.privilin.hmcp.websocket.WebSocketConnectionHandler;
import com.privilin.hmcp.websocket.exceptions.WebSocketException;
import com.privilin.hmcp.websocket.interfaces.IWebSocketConnectionHandler;
import com.privilin.hmcp.websocket.types.WebSocketOptions;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import org.json.JSONException;
import org.json.JSONObject;
import org.webrtc.haima.HmDataChannelDeviceSwitch;
import org.webrtc.haima.HmDataChannelManager;
import org.webrtc.privilin.HmInput;

/**
 * The websockets of one play session (access, input, screen, upload, download, transfer).
 */
public interface IWebSocket {
    void setPing2Interval(String config);
    /**
     * The boolean lets a caller mark the reply as a platform reply; the two-argument overload
     * below leaves that flag to the implementer.
     */
    void sendTextMessage(WebSocketType type, String socketReplyString, boolean isPlatformReply);
    void sendTextMessage(WebSocketType type, String socketReplyString);
    void sendBinaryMessage(WebSocketType type, byte[] binaryMsg);
    void setConfig(WebSocketConfig webSocketConfig);
    /**
     * The three ints are set together, while setPing2Interval takes its settings as one string.
     */
    void setPingIntervalAndDelayTime(int interval, int delay, int trace);
    /**
     * Observers are kept per type: removeObserver names the type too, while cleanObserver takes
     * none.
     */
    void addObserver(WebSocketType type, WebSocketObserver webSocketObserver);
    void cleanObserver();
    void connect2Access(String accessUrl, SimpleAccessConnectionHandler connectionHandler);
    /**
     * Both instance connections take a URL and a SimpleInstanceConnectionHandler, and each has its
     * own disconnect method.
     */
    void connect2InstanceWsServer(String instanceUrl, SimpleInstanceConnectionHandler connectionHandler);
    void connect2Upload(String uploadUrl, SimpleTransmissionConnectionHandler uploadHandler);
    void connect2Download(String downloadUrl, SimpleTransmissionConnectionHandler downloadHandler);
    void connect2Instance(String instanceUrl, SimpleInstanceConnectionHandler connectionHandler);
    /**
     * Transfer is the only connection whose handler is a TransferHelper rather than a
     * WebSocketManager handler type.
     */
    void connect2Transfer(String proxyUrl, TransferHelper proxyHandler);
    boolean isConnect(WebSocketType type);
    boolean isHearBeatNormal(WebSocketType webSocketType);
    long getLastUserOperationTimestamp();
    void setLastUserOperationTimestamp(long lastUserOperationTimestamp);
    void removeObserver(WebSocketType type, WebSocketObserver observer);
    void disconnect();
    void disconnect2Access();
    void disconnect2Instance();
    void disconnect2InstanceWsServer();
    void disconnect2Upload();
    void disconnect2Download();
    void disconnect2Transfer();
}

package com.privilin.hmcp.business;

/*?SimpleInstanceConnectionHandler */
/*?SimpleTransmissionConnectionHandler */
import com.privilin.hmcp.business.WebSocketManager.WebSocketType;
import com.privilin.hmcp.cloud.CloudFileManager;
import com.privilin.hmcp.cloud.video.observer.WebSocketOpenObserver;

public interface IWebSocket {
    String addObserver(WebSocketType tYPE_INSTANCE_WS_SERVER, CloudFileManager cloudFileManager);
    void cleanObserver();
    String connect2Download(String url, SimpleTransmissionConnectionHandler simpleTransmissionConnectionHandler);
    String connect2Instance(String vInputUrl, SimpleInstanceConnectionHandler simpleInstanceConnectionHandler);
    void connect2InstanceWsServer(String screenUrl, SimpleInstanceConnectionHandler simpleInstanceWsServerConnectionHandler);
    void connect2Transfer(String wsUri, TransferHelper transferHelper);
    String connect2Upload(String str, SimpleTransmissionConnectionHandler simpleTransmissionConnectionHandler);
    void disconnect();
    void disconnect2Access();
    void disconnect2Download();
    void disconnect2Instance();
    void disconnect2InstanceWsServer();
    void disconnect2Transfer();
    void disconnect2Upload();
    boolean isConnect(WebSocketType tYPE_INSTANCE_WS_SERVER);
    boolean isHearBeatNormal(WebSocketType tYPE_ACCESS);
    void removeObserver(WebSocketType tYPE_ACCESS, WebSocketOpenObserver accessOpenObserver);
    void sendBinaryMessage(WebSocketType tYPE_INSTANCE_WS_SERVER, byte[] data);
    void sendTextMessage(WebSocketType tYPE_INSTANCE_WS_SERVER, String order);
    public interface SimpleInstanceConnectionHandler {

    }
    public interface SimpleTransmissionConnectionHandler {

    }
}

/*
 * Contract for a download task. It takes its cid, request, web socket, URL and DownloadConfig
 * through setters. execute runs a list of CloudFiles in a DownloadMode and reports through a
 * DownloadLifeCycleCallback. The other calls query, scan, update and list working files through
 * their own callbacks, cancel a single file, pause or continue the task, check hang-up data and
 * hand over its state as DownloadTransferData. scanFile takes its own cid alongside the one given
 * to setCid.
 */
package com.privilin.hmcp.cloud.video;

import com.privilin.hmcp.beans.CloudFile;
import com.privilin.hmcp.business.HmcpRequest;
import com.privilin.hmcp.business.IWebSocket;
import com.privilin.hmcp.cloud.video.bean.DownloadConfig;
import com.privilin.hmcp.cloud.video.listener.TransferDataCallback;
import com.privilin.hmcp.enums.CloudOperation;
import com.privilin.hmcp.enums.DownloadMode;
import com.privilin.hmcp.listeners.CancelCallback;
import com.privilin.hmcp.listeners.QueryCallback;
import com.privilin.hmcp.listeners.SearchCallback;
import com.privilin.hmcp.listeners.UpdateCallback;
import com.privilin.hmcp.listeners.WorkingFileCallback;
import java.util.List;

public interface IDownloadTask {
    void setCid(String cid);
    void setHmcpRequest(HmcpRequest hmcpRequest);
    void setWebSocketManager(IWebSocket webSocketManager);
    void setUrl(String url);
    void setConfig(DownloadConfig downloadConfig);
    boolean checkHangUpData();
    boolean continueTask();
    DownloadMode getMode();
    void getTransferData(TransferDataCallback callback);
    boolean isRunning();
    void keepAliveTimeUp();
    void pauseTask();
    void queryFiles(QueryCallback callback);
    void scanFile(String cid, SearchCallback callback);
    void updateFiles(CloudOperation operation, List<CloudFile> files, UpdateCallback callback);
    void execute(List<CloudFile> files, DownloadMode mode, DownloadLifeCycleCallback callback);
    void getWorkingFiles(CloudOperation operation, WorkingFileCallback callback);
    void cancelDownload(CloudFile file, CancelCallback callback);
}

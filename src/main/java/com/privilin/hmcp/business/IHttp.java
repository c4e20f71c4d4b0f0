package com.privilin.hmcp.business;


public interface IHttp {
    void clear();
    String download(DownloadFileInfo fileInfo, DownloadResponseListener downloadResponseListener);
}

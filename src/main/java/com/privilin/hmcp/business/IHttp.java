/*
 * Contract for starting a file download and cancelling pending ones.
 */
package com.privilin.hmcp.business;


public interface IHttp {
    void clear();
    void download(DownloadFileInfo fileInfo, DownloadResponseListener downloadResponseListener);
}

/*
 * Single-method callback that receives a DownloadTransferData object.
 */
package com.privilin.hmcp.cloud.video.listener;

import com.privilin.hmcp.cloud.video.bean.DownloadTransferData;

public interface TransferDataCallback {
    void onData(DownloadTransferData downloadTransferData);
}

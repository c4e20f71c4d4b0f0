package com.privilin.hmcp.cloud.video.bean;

import com.privilin.hmcp.beans.CloudFile;
import com.privilin.hmcp.enums.DownloadMode;
import com.privilin.hmcp.listeners.DownloadCallback;

import java.util.List;

/** What a download hands over when the stream type switches: the instance, its callback, mode and files. */
public class DownloadTransferData {
    public String cid;
    public DownloadCallback downloadCallback;
    public DownloadMode downloadMode;
    public List<CloudFile> files;
}

package com.privilin.hmcp.cloud.video.bean;


public class DownloadTransferData {
    public String cid;
    public DownloadCallback downloadCallback;
    public DownloadMode downloadMode;
    public List<CloudFile> files;
    public static class CloudFile {

    }
    public interface DownloadCallback {

    }
    public static class DownloadMode {

    }
}

package com.privilin.hmcp.business;

import java.util.List;

public class DownloadFileInfo {
    private long size;
    private long time;
    private String path;
    private String url;
    private String interval;
    public long getDownloadedSize() { return 0; }
    public String getFilePath() { return null; }
    public long getFileSize() { return 0; }
    public long getInterval() { return 0; }
    public void setContentTypeList(List<String> contentTypeList) {}
    public DownloadFileInfo(long size, long time, String path, String url, String interval) { this.size = size; this.time = time; this.path = path; this.url = url; this.interval = interval; }
}

/*
 * Carries one download's settings from the caller to the downloader. Every field except the
 * content-type list is fixed at construction. That list stays null until setContentTypeList is
 * called.
 */
package com.privilin.hmcp.business;

import java.util.List;

/** One file download: total size, bytes already held, local file, url, retry interval (ms, -1 = no retry) and accepted content types. */
public class DownloadFileInfo {
    private final long fileSize;
    private final long downloadedSize;
    private final String filePath;
    private final String url;
    private final long interval;
    /**
     * This is the only field that can be set after construction.
     */
    private List<String> contentTypeList;

    public DownloadFileInfo(long fileSize, long downloadedSize, String filePath, String url, long interval) {
        this.fileSize = fileSize;
        this.downloadedSize = downloadedSize;
        this.filePath = filePath;
        this.url = url;
        this.interval = interval;
    }

    public long getDownloadedSize() { return downloadedSize; }
    public String getFilePath() { return filePath; }
    public long getFileSize() { return fileSize; }
    public long getInterval() { return interval; }
    public String getUrl() { return url; }
    /**
     * Returns null when no accepted content types were set.
     */
    public List<String> getContentTypeList() { return contentTypeList; }
    public void setContentTypeList(List<String> contentTypeList) { this.contentTypeList = contentTypeList; }
}

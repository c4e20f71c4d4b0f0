package com.privilin.hmcp.business;

import java.util.List;

public class DownloadFileInfo {
    public long getDownloadedSize() { return 0; }
    public String getFilePath() { return null; }
    public long getFileSize() { return 0; }
    public long getInterval() { return 0; }
    public void setContentTypeList(List<String> contentTypeList) {}
}

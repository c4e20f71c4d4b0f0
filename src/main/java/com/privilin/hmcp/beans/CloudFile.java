package com.privilin.hmcp.beans;


public class CloudFile {
    public String failErrorMsg;
    public String fileName;
    public int fileSize;
    public String progress;
    public String getCloudPath() { return null; }
    public long getDownloadTime() { return 0; }
    public String getDownloadedName() { return null; }
    public int getFileType() { return 0; }
    public int getImageType() { return 0; }
    public String getName() { return null; }
    public int getOperationMode() { return 0; }
    public String getPath() { return null; }
    public long getSize() { return 0; }
    public String getUrl() { return null; }
    public double getVideoDuration() { return 0; }
    public void setCloudPath(String str) {}
    public void setDownloadTime(long time) {}
    public void setDownloadedName(String rename) {}
    public void setFileType(String str) {}
    public void setImageType(int imageType) {}
    public void setName(String str) {}
    public void setPath(String str) {}
    public void setSize(long time) {}
    public void setUrl(String str) {}
    public void setVideoDuration(double value) {}
}

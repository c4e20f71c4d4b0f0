/*
 * Holds values only, with no checks or conversions. The getters and setters read and write the
 * protected fields unchanged. The failure message, file name, file size and progress are public
 * fields that callers set directly.
 */
package com.privilin.hmcp.beans;

import com.privilin.hmcp.enums.CloudFileProtocol;

/** A file of the cloud instance the app uploads or downloads: its name, local path, cloud path and transfer details. */
public class CloudFile {
    public String failErrorMsg;
    public String fileName;
    public int fileSize;
    public String progress;
    protected String name;
    protected String path;
    protected int imageType;
    protected String cloudPath;
    protected String downloadedName;
    protected String fileType;
    protected String url;
    /**
     * A long, unlike the int fileSize above, so it can hold sizes past 2 GiB.
     */
    protected long size;
    protected long downloadTime;
    protected double videoDuration;
    /**
     * Transfers default to HTTP; with no setter here, only subclasses or code in this package can
     * change it.
     */
    protected CloudFileProtocol operationMode = CloudFileProtocol.HTTP;

    public String getCloudPath() { return cloudPath; }
    public long getDownloadTime() { return downloadTime; }
    public String getDownloadedName() { return downloadedName; }
    public String getFileType() { return fileType; }
    public int getImageType() { return imageType; }
    public String getName() { return name; }
    public CloudFileProtocol getOperationMode() { return operationMode; }
    public String getPath() { return path; }
    public long getSize() { return size; }
    public String getUrl() { return url; }
    public double getVideoDuration() { return videoDuration; }
    public void setCloudPath(String cloudPath) { this.cloudPath = cloudPath; }
    public void setDownloadTime(long downloadTime) { this.downloadTime = downloadTime; }
    public void setDownloadedName(String downloadedName) { this.downloadedName = downloadedName; }
    public void setFileType(String fileType) { this.fileType = fileType; }
    public void setImageType(int imageType) { this.imageType = imageType; }
    public void setName(String name) { this.name = name; }
    public void setPath(String path) { this.path = path; }
    public void setSize(long size) { this.size = size; }
    public void setUrl(String url) { this.url = url; }
    public void setVideoDuration(double videoDuration) { this.videoDuration = videoDuration; }
}

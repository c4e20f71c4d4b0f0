package com.privilin.hmcp.cloud.video.job;

import com.privilin.hmcp.beans.CloudFile;
import com.privilin.hmcp.cloud.video.bean.InnerCloudFile;
import java.util.List;

public class ScanFileJob {
    private InnerCloudFile currentFile;
    private ScanFileCallback scanFileCallback;
    public void cancel() {}
    public void setCid(String cid) {}
    public void setScanPath(String tmpFolder) {}
    public ScanFileJob(InnerCloudFile currentFile, ScanFileCallback scanFileCallback) { this.currentFile = currentFile; this.scanFileCallback = scanFileCallback; }
    public interface ScanFileCallback {
        void onScanFinish(List<CloudFile> files);
    }
    public interface ScanFileJobCallback {
        void onDone(List<CloudFile> res);
    }
}

package com.privilin.hmcp.cloud.video.job;

import com.privilin.hmcp.beans.CloudFile;
import java.util.List;

public class ScanFileJob {
    public void cancel() {}
    public void setCid(String cid) {}
    public void setScanPath(String tmpFolder) {}
    public interface ScanFileCallback {
        void onScanFinish(List<CloudFile> files);
    }
    public interface ScanFileJobCallback {
        void onDone(List<CloudFile> res);
    }
}

/*
 * Runnable that reads a JSON map file one entry per line, rebuilds a CloudFile from each entry
 * whose temp file still exists, and hands the list to a ScanFileCallback. The cid and scan path
 * come through setters, and cancel can stop it between lines.
 */
package com.privilin.hmcp.cloud.video.job;

import android.text.TextUtils;

import com.privilin.hmcp.beans.CloudFile;
import com.privilin.hmcp.cloud.video.bean.InnerCloudFile;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * Lists the files left half-downloaded for an instance: the lines of the file map in the scan
 * path's cid folder whose temp file still exists, except the file being downloaded now.
 */
public class ScanFileJob implements Runnable {
    private final InnerCloudFile currentFile;
    private final ScanFileCallback scanFileCallback;
    private String cid;
    private String scanPath;
    private volatile boolean cancel;

    public ScanFileJob(InnerCloudFile currentFile, ScanFileCallback scanFileCallback) { this.currentFile = currentFile; this.scanFileCallback = scanFileCallback; }

    public void cancel() { cancel = true; }
    public void setCid(String cid) { this.cid = cid; }
    public void setScanPath(String tmpFolder) { this.scanPath = tmpFolder; }

    @Override
    public void run() {
        List<CloudFile> files = new ArrayList<>();
        // A null cid scans scanPath itself. The two are joined without a separator, so scanPath
        // must end with one: "/tmp/" plus "abc" gives "/tmp/abc".
        String folder = scanPath + (cid == null ? "" : cid);
        String mapFile = InnerCloudFile.getDownloadMapFile(folder);
        // A missing map file or an empty map path skips reading, and the callback still gets an
        // empty list.
        if (!TextUtils.isEmpty(mapFile) && new File(mapFile).exists()) {
            // try-with-resources closes the reader on every exit. An I/O error ends the scan but
            // keeps the files gathered so far, which are still reported.
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(mapFile), "UTF-8"))) {
                String line;
                // cancel is checked before each line, so a cancel stops reading between lines; the
                // callback below is then skipped as well.
                while (!cancel && (line = reader.readLine()) != null) {
                    if (TextUtils.isEmpty(line)) {
                        continue;
                    }
                    try {
                        JSONObject mapObj = new JSONObject(line);
                        String tempName = mapObj.optString("tmp_file_name", "");
                        String dataValue = mapObj.optString("data");
                        // Skips entries that have no temp name or no data, whose temp file is gone
                        // from the folder, or that belong to currentFile, which is matched by temp
                        // file name.
                        if (TextUtils.isEmpty(tempName) || TextUtils.isEmpty(dataValue) || !new File(folder, tempName).exists()
                                || (currentFile != null && tempName.equals(currentFile.tempFileName))) {
                            continue;
                        }
                        // The data field is itself a JSON string nested in the line, so it is
                        // parsed a second time. Absent fields become empty strings or a size of 0.
                        JSONObject dataObj = new JSONObject(dataValue);
                        CloudFile file = new CloudFile();
                        file.setName(dataObj.optString("name", ""));
                        file.setPath(dataObj.optString("path", ""));
                        file.setCloudPath(dataObj.optString("cloudPath", ""));
                        file.setSize(dataObj.optLong("size", 0));
                        file.setFileType(dataObj.optString("type", ""));
                        files.add(file);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Reported only when not cancelled, including when nothing was found.
        if (!cancel && scanFileCallback != null) {
            scanFileCallback.onScanFinish(files);
        }
    }

    public interface ScanFileCallback {
        void onScanFinish(List<CloudFile> files);
    }
}

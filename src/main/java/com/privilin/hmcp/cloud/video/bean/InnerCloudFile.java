/*
 * Holds the per-download state for one CloudFile: where its temporary and default copies go, the
 * temporary file name, a retry strategy, how many bytes are already downloaded, and whether it is
 * saved to the gallery. A static helper derives the file-map path for a download folder. The
 * shared paths are fixed once, in the static block, from FileUtil's default storage path.
 */
package com.privilin.hmcp.cloud.video.bean;

import android.text.TextUtils;

import com.privilin.hmcp.beans.CloudFile;
import com.privilin.hmcp.cloud.video.strategy.DownloadRetryStrategy;
import com.privilin.hmcp.utils.FileUtil;

import java.io.File;

public class InnerCloudFile {
    public static final String DOWNLOAD_DEFAULT_PATH;
    /**
     * Set in the static block to the default path followed by hm, tmp and a trailing separator; no
     * separator is added before hm.
     */
    public static final String DOWNLOAD_TEMP_FILE_PATH;
    public static final String TMP_MAP_NAME = "file-map";
    private static final String TAG;
    public CloudFile cloudFile;
    public String tempPath;
    public String defaultPath;
    public String tempFileName;
    public DownloadRetryStrategy downloadRetryStrategy;
    public long downloadedSize;
    public boolean isSaveToGallery;

    public InnerCloudFile() {
        this.defaultPath = DOWNLOAD_DEFAULT_PATH;
        this.downloadedSize = 0L;
        this.isSaveToGallery = false;
    }

    /**
     * Returns null for a null or empty folder; otherwise appends the file-map name, so /a/b gives
     * /a/b/file-map.
     */
    public static String getDownloadMapFile(String downloadPath) {
        if (TextUtils.isEmpty(downloadPath)) {
            return null;
        } else {
            String fileMap = downloadPath + File.separator + "file-map";
            return fileMap;
        }
    }

    /**
     * Returns the text after the last dot, or null when there is no file, no name or no dot. For
     * example, clip.mp4 gives mp4, and a name ending in a dot gives an empty string.
     */
    public String getFileSuffix() {
        if (null != this.cloudFile && !TextUtils.isEmpty(this.cloudFile.getName())) {
            String name = this.cloudFile.getName();
            int lastIndexOf = name.lastIndexOf(".");
            if (lastIndexOf == -1) {
                return null;
            } else {
                int startIndex = lastIndexOf + 1;
                return startIndex > name.length() ? null : name.substring(startIndex);
            }
        } else {
            return null;
        }
    }

    /**
     * Joins tempPath and tempFileName with the separator. Neither is checked, so a null field
     * appears as the text null.
     */
    public String getTempFileNameWithPath() {
        return this.tempPath + File.separator + this.tempFileName;
    }

    @Override
    public String toString() {
        return "InnerCloudFile{cloudFile=" + this.cloudFile + ", tempPath='" + this.tempPath + '\'' + ", defaultPath='" + this.defaultPath + '\'' + ", tempFileName='" + this.tempFileName + '\'' + ", downloadedSize=" + this.downloadedSize + '}';
    }

    static {
        TAG = InnerCloudFile.class.getSimpleName();
        DOWNLOAD_DEFAULT_PATH = FileUtil.S_DEFAULT_STORAGE_PATH;
        DOWNLOAD_TEMP_FILE_PATH = DOWNLOAD_DEFAULT_PATH + "hm" + File.separator + "tmp" + File.separator;
    }
}

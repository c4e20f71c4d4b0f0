/*
 * Describes one file upload that is sent in blocks. It holds whole-file identity (md5, local path,
 * cloud path, name, size), the block currently in flight with its index, data, md5 and size, and a
 * retry counter.
 */
package com.privilin.hmcp.beans;

import com.privilin.hmcp.Constants;
import com.privilin.hmcp.utils.LogUtils;

public class FileUploadBean {

    private static final String TAG = "FileUploadBean";
    /**
     * Each block is 200 × 1024 = 204800 bytes.
     */
    public static final int FILE_SEGMENT_SIZE =  200 * 1024;
    public static final int UPLOAD_RETRY_TIMES = 3;
    public int type;
    public String md5;
    public String path;
    public String cloudPath;
    public String name;
    public long size;
    public long blockIndex;
    public long totalBlocks;
    public byte[] blockData;
    public String blockMd5;
    public int blockSize;
    // 当前已重试次数
    public int retryCount = 0;

    /**
     * When the config flag says path already ends with the file name, path is returned alone;
     * otherwise name is appended, for example "/dir/" + "a.txt".
     */
    public String getPathName() {
        if (Constants.CONFIG_IS_UPLOAD_PATH_CONTAINS_NAME) {
            LogUtils.d(TAG, "internalUploadX86:path contains name path=" + path);
            return path;
        }
        return path + name;
    }

    public long getIntervalTime() {
        // Fixed at 1000 / 5 = 200 ms.
        long intervalTime = (1000 / 5);
        LogUtils.d(TAG, " getIntervalTime = " + intervalTime);
        return intervalTime;
    }

    public boolean isUploadFinish() {
        // blockIndex counts from zero, so with 4 blocks the upload is finished at index 3.
        return blockIndex == totalBlocks - 1;
    }

    public void resetRetryConfig() {
        retryCount = 0;
    }

}

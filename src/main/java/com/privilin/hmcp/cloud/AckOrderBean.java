/*
 * Wraps a cloud acknowledgement whose numeric status arrives as the string field code. Each query
 * method parses it through getCode and compares the result against fixed upload and download
 * status values. Error checks are the complement of the known states.
 */
package com.privilin.hmcp.cloud;

/**
 * 返回给云端的指令信息。
 */
public class AckOrderBean {

    private static final int FILE_COUNT_LIMIT = 10001;
    private static final int FILE_SIZE_LIMIT = 10002;
    private static final int FILE_TYPE_NO_SUPPORT = 10003;
    private static final int FILE_MD5_ERROR = 10004;
    private static final int FILE_SIZE_ERROR = 10005;
    private static final int FILE_TYPE_ERROR = 10006;
    private static final int FILE_BID_ERROR = 10007;
    private static final int FILE_CID_ERROR = 10008;

    /**
     * The upload and download states share numbers: 0 is ready, 1 is finish or success, and -1 is
     * off. getCode also returns -1 for any code it cannot parse, so such a code reads as off.
     */
    private static final int FILE_DOWNLOAD_CANCEL = 2;
    private static final int FILE_DOWNLOAD_FINISH = 1;
    private static final int FILE_DOWNLOAD_OFF = -1;
    private static final int FILE_DOWNLOAD_READY = 0;
    private static final int FILE_UPLOAD_OFF = -1;
    private static final int FILE_UPLOAD_SUCCESS = 1;

    private static final int FILE_UPLOAD_READY = 0;
    public static final String TYPE_NAME_UPLOAD = "upload_image";
    public static final String TYPE_NAME_DOWNLOAD = "download_image";
    public static final String TYPE_NAME_IGNORE = "ignore";
    public String type;
    /**
     * Kept as text and parsed again on each query, so the field can be set without validation.
     */
    public String code;
    public String message; //错误码对应的错误信息
    public String mimeType; //上传或下载文件的mimetype
    public String md5sum; //文件的哈希值
    public int fileSize;

    /**
     * 上传是否成功。
     *
     * @return
     */
    public boolean isUploadSuccess() {
        int code = getCode();
        return code == FILE_UPLOAD_SUCCESS;
    }

    /**
     * 上传是否就绪。
     *
     * @return
     */
    public boolean isUploadReady() {
        int code = getCode();
        return code == FILE_UPLOAD_READY;
    }

    /**
     *上传是否有错误。
     *
     * @return
     */
    public boolean isUploadError() {
        // Any code other than 0, 1 and -1 counts as an upload error, including the download cancel
        // value 2. For example, "10007" gives true, while a non-numeric code parses to -1 and
        // gives false.
        int code = getCode();
        if (code == FILE_UPLOAD_READY){
            return false;
        }
        if (code == FILE_UPLOAD_SUCCESS) {
            return false;
        }
        if (code == FILE_UPLOAD_OFF){
            return false;
        }
        return true;
    }
    /**
     * 下载是否取消。
     *
     * @return
     */
    public boolean isDownloadCancel() {
        int code = getCode();
        return code == FILE_DOWNLOAD_CANCEL;
    }

    /**
     * 下载是否完成。
     *
     * @return
     */
    public boolean isDownloadFinish() {
        int code = getCode();
        return code == FILE_DOWNLOAD_FINISH;
    }

    /**
     * 下载是否就绪。
     *
     * @return
     */
    public boolean isDownloadReady() {
        int code = getCode();
        return code == FILE_DOWNLOAD_READY;
    }

    /**
     * 下载是否有错误。
     *
     * @return
     */
    public boolean isDownloadError() {
        // Any code other than 0, 1, 2 and -1 counts as a download error. For example, "10004"
        // gives true and "abc" gives false.
        int code = getCode();

        if (code == FILE_DOWNLOAD_READY) {
            return false;
        }
        if (code == FILE_DOWNLOAD_CANCEL) {
            return false;
        }
        if (code == FILE_DOWNLOAD_FINISH) {
            return false;
        }
        if (code == FILE_DOWNLOAD_OFF) {
            return false;
        }
        return true;
    }

    /**
     * 是否不可用。
     *
     * @return
     */
    public boolean isUnable() {
        int code = getCode();
        // Because -1 is included, a missing or non-numeric code also reads as unable, as do the
        // two id error codes.
        return   (code == FILE_BID_ERROR
                || code == FILE_CID_ERROR
                || code == FILE_DOWNLOAD_OFF                // 下载关闭
        );
    }

    /**
     * 获取错误代码。
     *
     * @return 错误代码。
     */
    private int getCode() {
        // Starts at -1 as the fallback. Integer.parseInt throws NumberFormatException for null and
        // for non-numeric text, so either case ends up as the off state.
        int errorCode = -1;

        try {
            errorCode = Integer.parseInt(code);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        return errorCode;
    }
}

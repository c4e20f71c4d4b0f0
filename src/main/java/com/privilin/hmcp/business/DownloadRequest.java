/*
 * Downloads a file with HTTP GET and resume support, writing the body straight to disk instead of
 * returning it. getHeaders asks for bytes starting at the already downloaded offset;
 * handleResponse accepts only a 206 response whose content type is allowed and whose Content-Range
 * total equals the expected size, then streams the body into the file at that offset. Progress,
 * completion, retry and errors go to the DownloadResponseListener set with setListener, and each
 * callback is skipped when none is set; deliverResponse does nothing. setConfig must be called
 * before a response is handled, because isSupport reads the content-type list without a null
 * check.
 */
package com.privilin.hmcp.business;

import android.text.TextUtils;
import android.util.Log;

import com.privilin.hmcp.utils.LogUtil;
import com.privilin.hmcp.volley.Header;
import com.privilin.hmcp.volley.NetworkResponse;
import com.privilin.hmcp.volley.ParseError;
import com.privilin.hmcp.volley.Request;
import com.privilin.hmcp.volley.Response;
import com.privilin.hmcp.volley.ServerError;
import com.privilin.hmcp.volley.toolbox.ByteArrayPool;
import com.privilin.hmcp.volley.toolbox.HttpHeaderParser;
import com.privilin.hmcp.volley.toolbox.HttpResponse;
import com.privilin.hmcp.volley.toolbox.NetworkUtility;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The byte[] result is only an empty array or the drained rest of a rejected response; the
 * downloaded data lives in the file at mFilePath.
 */
public class DownloadRequest extends Request<byte[]> {

    private static final String TAG = "DownloadRequest";

    public static final String CONTENT_TYPE_STREAM = "application/octet-stream";
    public static final String CONTENT_TYPE_JPEG = "image/jpeg";

    /**
     * 默认支持的文件类型
     */
    public static final String[] CONTENT_LIST_DEFAULT = new String[]{CONTENT_TYPE_STREAM, CONTENT_TYPE_JPEG};

    private static final String HEADER_CONTENT_LENGTH = "Content-Length";

    private static final String HEADER_CONTENT_RANGE = "Content-Range";

    private static final String HEADER_CONTENT_TYPE = "Content-Type";

    public static final String FILTER_TAG = "download-file: ";

    /**
     * 文件读-写buf
     */
    public static final int READ_BUFFER = 6 * 1024;

    private static final String STREAM_TYPE = "application/octet-stream";
    private DownloadResponseListener mListener;
    private String mFilePath;
    /**
     * Expected total file size; it must equal the total in the response's Content-Range or the
     * download is rejected with error 1006.
     */
    private long mFileSize;
    /**
     * Bytes already on disk: used as the Range start and as the write offset, while 0 means a
     * fresh download that truncates the file.
     */
    private long mDownloadedSize;

    /**
     * 支持的文件类型
     */
    public List<String> mContentTypeList;
    /**
     * Any value other than -1 makes an incomplete transfer call onRetry with this value instead of
     * reporting error 1003.
     */
    private long mInterval;

    /**
     * A null downloadFileInfo leaves every field at its default: sizes 0, path null and interval
     * 0, which counts as retry enabled.
     */
    public DownloadRequest(DownloadFileInfo downloadFileInfo, String url, Response.ErrorListener errorListener) {
        super(Method.GET, url, errorListener);
        if (downloadFileInfo != null) {
            mDownloadedSize = downloadFileInfo.getDownloadedSize();
            mFileSize = downloadFileInfo.getFileSize();
            mFilePath = downloadFileInfo.getFilePath();
            mInterval = downloadFileInfo.getInterval();
        }
    }

    @Override
    public boolean isDownloadRequest() {
        return true;
    }


    /**
     * The map holds only the Range header, open-ended from the resume point; e.g. 500 bytes
     * downloaded gives "bytes=500-", and 0 gives "bytes=0-".
     */
    @Override
    public Map<String, String> getHeaders() {
        HashMap<String, String> headers = new HashMap<>();
        String keyRange = "Range";
        String valueRange = "bytes=" + mDownloadedSize + "-";
        headers.put(keyRange, valueRange);
        LogUtil.d(TAG, FILTER_TAG + "request " + keyRange + " " + valueRange);
        return headers;
    }

    /**
     * Runs on the raw HttpResponse: every accepted-206 path writes to the file and returns an
     * empty array before the draining code at the end; the rejected paths call cancel() and then
     * drain the body.
     */
    @Override
    public byte[] handleResponse(HttpResponse response, ByteArrayPool pool) {
        String tag = TAG;
        LogUtil.d(tag, FILTER_TAG + "content-type list: " + mContentTypeList);
        HashMap<String, String> headers = parseHeaders(response);
        int statusCode = response.getStatusCode();
        // Only 206 Partial Content passes, so a 200 carrying the whole file counts as a bad
        // response with error 1006.
        if (statusCode == 206) {
            // Header names are looked up ignoring case, so "content-type" in lowercase also
            // matches.
            String value = getHeaderIgnoreCase(headers, HEADER_CONTENT_TYPE);
            // 检测必须是待下载的文件类型
            if (isSupport(value)) {
                LogUtil.d(tag, FILTER_TAG + value + " is support");
                long size = getFileSize(headers);
                // size is the Content-Range total, or 0 when that header is missing; e.g. an
                // expected 1000 with "bytes 500-999/1000" passes.
                if (mFileSize == size) {
                    if (!TextUtils.isEmpty(mFilePath)) {
                        String errMsg;
                        File file = new File(mFilePath);
                        file.setWritable(true);
                        try {
                            if (!file.exists()) {
                                if (file.canWrite()) {
                                    file.createNewFile();
                                    LogUtil.d(tag, FILTER_TAG + mFilePath + " not exists and create file");
                                } else {
                                    LogUtil.d(tag, FILTER_TAG + mFilePath + " not exists and can not write");
                                }
                            } else {
                                LogUtil.d(tag, FILTER_TAG + mFilePath + " exists");
                            }
                        } catch (IOException e) {
                            errMsg = "create tmp file exception: " + Log.getStackTraceString(e);
                            LogUtil.d(tag, FILTER_TAG + errMsg);
                            if (mListener != null) {
                                mListener.onError(1003, "IO error", errMsg);
                            }
                            // On a file creation failure the body is left unread and the method
                            // ends here.
                            return new byte[0];
                        }
                        try {
                            // "rw" opens the file or creates it; existing content is cleared only
                            // on the fresh-download branch below.
                            RandomAccessFile outputStream = new RandomAccessFile(mFilePath, "rw");
                            long bytesCopied;
                            // 断点续传
                            if (mDownloadedSize > 0) {
                                bytesCopied = mDownloadedSize;
                                outputStream.seek(bytesCopied);
                            } else {
                                // setLength(0) drops old content, so a longer stale file cannot
                                // keep trailing bytes past the new data.
                                outputStream.setLength(0);
                                bytesCopied = 0;
                            }
                            if (mListener != null) {
                                // onSuccess fires once the file is open, before any body byte is
                                // read.
                                mListener.onSuccess();
                            }
                            long time = System.currentTimeMillis();
                            InputStream inputStream = response.getContent();
                            try {
                                byte[] buffer = new byte[READ_BUFFER];
                                int bytesRead;
                                while ((bytesRead = inputStream.read(buffer)) != -1) {
                                    outputStream.write(buffer, 0, bytesRead);
                                    bytesCopied += bytesRead;
                                    if (mListener != null) {
                                        mListener.onProgress(mFileSize, bytesCopied);
                                    }
                                    // Cancellation is checked only after each write, so up to one
                                    // more 6 KiB buffer can be written after cancel().
                                    if (isCanceled()) {
                                        break;
                                    }
                                }
                            } finally {
                                if (inputStream != null) {
                                    try {
                                        inputStream.close();
                                    } catch (Exception e) {
                                        LogUtil.e(tag, FILTER_TAG + "Error occured when calling InputStream.close");
                                    }
                                }
                                outputStream.close();
                                long usedTime = (System.currentTimeMillis() - time) / 1000;
                                LogUtil.e(tag, FILTER_TAG + "download cost: " + usedTime + "s, file size=" + mFileSize + "; download size=" + bytesCopied);
                                // A cancelled transfer counts as finished even when fewer than
                                // mFileSize bytes were written.
                                if (mFileSize == bytesCopied || isCanceled()) {
                                    if (mListener != null) {
                                        mListener.onFinish();
                                    }
                                } else {
                                    // 如果开启了重试
                                    if (mInterval != -1) {
                                        if (mListener != null) {
                                            mListener.onRetry(mInterval);
                                        }
                                        // Returning from inside the finally block ends the method
                                        // here, with no error callback.
                                        return new byte[0];
                                    }
                                    // Without retry a short file is an error, e.g. 800 of 1000
                                    // bytes gives 1003 "An incomplete file".
                                    errMsg = "complete download size is not match with source file size, downloadSize=" + bytesCopied + ", fileSize=" + mFileSize;
                                    LogUtil.d(tag, FILTER_TAG + errMsg);
                                    if (mListener != null) {
                                        mListener.onError(1003, "An incomplete file", errMsg);
                                    }
                                }
                            }
                        } catch (IOException e) {
                            // IOException from opening, seeking, reading or writing lands here;
                            // whatever was already written stays in the file.
                            errMsg = "download response io exception: " + Log.getStackTraceString(e);
                            LogUtil.d(tag, FILTER_TAG + errMsg);
                            if (mListener != null) {
                                mListener.onError(1003, "IO error", errMsg);
                            }
                        }
                    } else {
                        String errMsg = "download temp file name is null when download response";
                        LogUtil.d(tag, FILTER_TAG + errMsg);
                        if (mListener != null) {
                            mListener.onError(1003, "I/O error", "download temp file name is null when download response");
                        }
                        cancel();
                    }
                } else {
                    String errMsg = "file size is not match when download response";
                    LogUtil.d(tag, FILTER_TAG + errMsg);
                    if (mListener != null) {
                        mListener.onError(1006, "Data error", errMsg);
                    }
                    cancel();
                }
                // Every branch for a supported 206 ends here or earlier, so the body-draining code
                // below runs only for rejected responses.
                return new byte[0];
            } else {
                String errMsg = "not support file type: " + getHeaderIgnoreCase(headers, HEADER_CONTENT_TYPE);
                LogUtil.d(tag, FILTER_TAG + errMsg);
                if (mListener != null) {
                    mListener.onError(1006, "Bad response", errMsg);
                }
                cancel();
            }
        } else {
            String errMsg = "error response status code: " + statusCode;
            LogUtil.d(tag, FILTER_TAG + errMsg);
            if (mListener != null) {
                mListener.onError(1006, "Bad response", errMsg);
            }
            cancel();
        }
        // 读取剩余的响应内容, 出错时返回空数组
        byte[] buf = new byte[0];
        HttpResponse responseCopy = response;
        try {
            // The rest of a rejected response is read with buffers from the pool; an IOException
            // or ServerError leaves buf empty.
            buf = NetworkUtility.responseToBytes(responseCopy, pool);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ServerError serverError) {
            serverError.printStackTrace();
        } finally {
            return buf;
        }
    }

    /**
     * Example: "bytes 500-999/1000" becomes "500-999/1000" once the prefix is removed and the text
     * trimmed; splitting on "/" and "-" first sets fileSize to the range end 999, then the text
     * after "/" overwrites it with 1000. With "*" after the slash that parse fails and 999 stays.
     * A missing header or one not starting with "bytes" gives 0, and the range start is only
     * logged.
     */
    private long getFileSize(HashMap<String, String> headers) {
        long fileSize = 0;
        String tag = TAG;
        if (getHeaderIgnoreCase(headers, HEADER_CONTENT_RANGE) != null) {
            String value = getHeaderIgnoreCase(headers, HEADER_CONTENT_RANGE);
            if (!TextUtils.isEmpty(value) && value.startsWith("bytes")) {
                String startFileInfo = value.replace("bytes", "");
                startFileInfo = startFileInfo.trim();
                String[] sizeArr = startFileInfo.split("/");
                // 检测断点续传
                // compare break-point
                if (sizeArr != null && sizeArr.length == 2) {
                    String[] breakPoints = sizeArr[0].split("-");
                    if (breakPoints != null && breakPoints.length == 2) {
                        fileSize = Long.parseLong(breakPoints[1]);
                        long curDown = Long.parseLong(breakPoints[0]);
                        LogUtil.d(tag, FILTER_TAG + "file break-point=" + mDownloadedSize + "; response break-point=" + curDown);
                    }
                }
                // 获取文件大小
                int sizeArrIndex = startFileInfo.indexOf("/");
                if (sizeArrIndex > 0) {
                    try {
                        fileSize = Long.parseLong(startFileInfo.substring(sizeArrIndex + 1));
                    } catch (NumberFormatException e) {
                        // 保留之前解析出的值
                    }
                }
            }
        } else {
            fileSize = 0;
        }
        return fileSize;
    }

    /**
     * Linear scan comparing names without regard to case; the first match wins, and null means the
     * header is absent.
     */
    private static String getHeaderIgnoreCase(HashMap<String, String> headers, String name) {
        for (Map.Entry<String, String> entry : headers.entrySet()) {
            if (name.equalsIgnoreCase(entry.getKey())) {
                return entry.getValue();
            }
        }
        return null;
    }

    /**
     * A list holding only "all" accepts every type, null included; otherwise membership is exact
     * and case-sensitive, so a value with parameters appended does not match a plain entry.
     */
    private boolean isSupport(String value) {
        if (mContentTypeList.size() == 1) {
            if ("all".equals(mContentTypeList.get(0))) {
                return true;
            }
        }
        return mContentTypeList.contains(value);
    }

    /**
     * 设置支持的文件类型
     * @param list 支持文件类型, 为null时使用默认类型
     */
    public void setConfig(List<String> list) {
        // null installs a mutable copy of the defaults; a given list is stored as-is, so the
        // caller's later edits change which types pass.
        if (list == null) {
            mContentTypeList = new ArrayList<>(Arrays.asList(CONTENT_LIST_DEFAULT));
        } else {
            mContentTypeList = list;
        }
    }
    /**
     * Repeated header names keep the last value. The map goes to onHeaders before any status
     * check, so the listener also sees the headers of rejected responses.
     */
    private HashMap<String, String> parseHeaders(HttpResponse response) {
        HashMap<String, String> headers = new HashMap<>();
        List<Header> list = response.getHeaders();
        StringBuffer stringBuffer = new StringBuffer();
        for (Header header : list) {
            String name = header.getName();
            String value = header.getValue();
            headers.put(name, value);
            String message = "header: " + name + "; value: " + value;
            stringBuffer.append("[").append(message).append("]");
            LogUtil.d(TAG, FILTER_TAG + message);
        }
        if (mListener != null) {
            LogUtil.d(TAG, FILTER_TAG + "download response headers: " + stringBuffer);
            mListener.onHeaders(headers);
        }
        return headers;
    }

    /**
     * A null body becomes a ParseError, and an OutOfMemoryError while handling the data is also
     * turned into a ParseError instead of propagating.
     */
    @Override
    public Response<byte[]> parseNetworkResponse(NetworkResponse response) {
        try {
            byte[] data = response.data;
            if (data == null) {
                return Response.error(new ParseError(response));
            } else {
                return Response.success(data, HttpHeaderParser.parseCacheHeaders(response));
            }
        } catch (OutOfMemoryError oom) {
            return Response.error(new ParseError(oom));
        }
    }

    /**
     * Left empty: callers learn the outcome only through the listener callbacks made in
     * handleResponse.
     */
    @Override
    public void deliverResponse(byte[] data) {

    }

    /**
     * Set this before the response is handled; null disables every callback.
     */
    public void setListener(DownloadResponseListener listener) {
        mListener = listener;
    }
}

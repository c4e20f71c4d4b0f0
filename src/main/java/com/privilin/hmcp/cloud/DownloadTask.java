/*
 * Downloads a queue of cloud files one at a time over a dedicated download web socket, writing
 * each one into a temp file and then verifying and publishing it. stop, cancel, orderAckDispatcher
 * and the socket callbacks hand their work to a DownloadHandler on a private HandlerThread, so
 * most state changes run on that one thread; start fills the queue on the caller's thread and then
 * posts the first message. For each file a JSON start order is sent and guarded by an ack
 * countdown. A ready ack carrying md5 and size moves the task to receiving binary frames. A finish
 * ack checks the md5, renames the temp file, can copy it into MediaStore, reports success and
 * starts the next file. Completion, stop and error all end in stopTask, which quits the looper, so
 * a task runs only once.
 */
package com.privilin.hmcp.cloud;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.StatFs;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;

import com.privilin.hmcp.beans.CloudFileConfig;
import com.privilin.hmcp.business.IWebSocket;
import com.privilin.hmcp.business.WebSocketManager;
import com.privilin.hmcp.countly.CountlyUtil;
import com.privilin.hmcp.enums.CloudOperation;
import com.privilin.hmcp.utils.FileUtil;
import com.privilin.hmcp.utils.LogUtils;
import com.privilin.hmcp.utils.MediaUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>下载任务
 */
public class DownloadTask extends CountDownTimerWrapper<String> implements ITask
{

    private static final String TAG = "DownloadTask";

    // json key
    private static final String KEY_ORDER_TYPE = "type";

    /**
     * Value for the type key in start and cancel orders; internalOrderAckDispatcher also uses it
     * as a substring filter and drops text frames that mention neither it nor ignore.
     */
    private static final String KEY_ORDER_TYPE_DOWNLOAD = "download_image";

    private static final String KEY_ORDER_TYPE_UPLOAD = "upload_image";

    private static final String KEY_ORDER_CODE_START = "start";

    private static final String KEY_ORDER_CODE_CANCEL = "cancel";

    private static final String KEY_ORDER_CODE = "code";

    private static final String KEY_ORDER_CODE_ERROR = "error";

    /**
     * fileName, filePath, bid and cid are written into start orders, while fileSize, mimeType and
     * md5sum are read back from acks by getOrderBean.
     */
    private static final String KEY_ORDER_FILE_NAME = "fileName";

    private static final String KEY_ORDER_FILE_CLOUD_PATH = "filePath";

    private static final String KEY_ORDER_FILE_SIZE = "fileSize";

    private static final String KEY_ORDER_FILE_TYPE = "mimeType";

    private static final String KEY_ORDER_FILE_MD5 = "md5sum";

    private static final String KEY_ORDER_FILE_BID = "bid";

    private static final String KEY_ORDER_FILE_CID = "cid";

    // message type define
    private static final int MSG_STOP = 101;

    /**
     * Message codes that DownloadHandler.handleMessage dispatches to private steps running on the
     * handler thread.
     */
    private static final int MSG_SEND_START_ORDER = 102;

    private static final int MSG_DOWNLOAD_FILE = 103;

    private static final int MSG_DOWNLOAD_ERROR = 104;

    private static final int MSG_CREATE_SOCKET = 105;

    private static final int MSG_DOWNLOADING = 106;

    private static final int MSG_TASK_COMPLETE = 107;

    private static final int MSG_SEND_CANCEL_ORDER = 108;

    private static final int MSG_ORDER_ACK = 109;

    /**
     * Every frame the download socket delivers arms this again; if 30 seconds pass with no frame,
     * the handler stops the task.
     */
    private static final int MSG_FILE_RECEIVE_TIMEOUT = 110;

    /**
     * At most 10 delayed reconnects, 2.5 seconds apart, over the whole task; mReconnectSocketCount
     * is only ever incremented, so the limit is not per file.
     */
    private static final int RECONNECT_WEB_SOCKET_MAX = 10;

    private static final int RECONNECT_WEB_SOCKET_INTERVAL = 2500;

    /**
     * The retry budgets after an ack timeout are the first send plus five resends, and they are
     * counted per task rather than per file.
     */
    private static final int SEND_START_ORDER_MAX = 5;

    private static final int SEND_END_ORDER_MAX = 5;

    // handler
    private DownloadHandler mHandler;

    /**
     * Thread named downloading whose looper runs DownloadHandler; stopTask quits it, which ends
     * the task for good.
     */
    private HandlerThread handlerThread;

    // 状态
    private DownloadTaskStatus mStatus;

    private Context mContext;

    /**
     * stopTask sets this to null, after which sendOrder and ackStartOrder treat the socket as
     * absent.
     */
    private IWebSocket mWebSocket;

    /**
     * Supplies url, bid, cid, the ack timeout and the segment and cache coefficients read in the
     * constructor.
     */
    private CloudFileConfig mConfig;

    /**
     * Set when a ready ack is accepted; ackDownloadFinish subtracts it to report download_cost in
     * milliseconds.
     */
    private long mStartTime;

    /**
     * Starts at 1024 and is the base that getFileSegmentSize multiplies, so the constructor must
     * call that method before anything changes it; the result is then assigned back here.
     */
    private int fileSegmentSize = 1024;

    private int uploadInterval = 100;

    /**
     * Starts at 1 and is multiplied by the configured cache size, so it ends up equal to that
     * size.
     */
    private int cacheSize = 1;

    /**
     * Number of segments that fit in cacheSize KiB; see getCacheLength.
     */
    private int cacheLength;

    private ArrayList<byte[]> cache;

    // 当前需要下载的模版

    private List<InternalCloudFile> mDownloadFiles;

    /**
     * Head entry of mDownloadFiles; sendStartOrder sets it, and the ready ack fills in its md5 and
     * fileSize, which the finish step verifies and reports.
     */
    private InternalCloudFile mCurrentHandleFile;

    /**
     * Receives onSuccess per file and then one finish, stop or error callback; stopTask clears it,
     * so any later stop reports to nobody.
     */
    private IWorkListener mListener;

    // 存放云文件的句柄
    private HmFile mDownFile;

    /**
     * Opened on the temp file by prepareDownloadBinary and written by saveData; ackDownloadFinish
     * or stopTask closes it.
     */
    private OutputStream mOutputStream = null;

    private int sendStartOrderCount = 0;

    private int sendCancelOrderCount = 0;

    private int mReconnectSocketCount = 0;

    /**
     * <p> 初始化下载任务
     */
    public DownloadTask(Context context, IWebSocket webSocket, CloudFileConfig config)
    {
        mContext = context;
        mWebSocket = webSocket;

        mConfig = config;
        // Example: coefficient 3 gives a 3072-byte segment and a 100 ms interval; coefficient 12
        // gives 4096 bytes and 20 ms.
        fileSegmentSize = getFileSegmentSize(mConfig.getFileSegmentCoefficient());
        uploadInterval = getUploadInterval(mConfig.getFileSegmentCoefficient());
        cacheSize = cacheSize * mConfig.getFileCacheSize();
        // Must come after the segment and cache lines, because it divides their results.
        cacheLength = getCacheLength(fileSegmentSize, cacheSize);

        LogUtils.d(TAG, "cloud-file: fileSegmentSize:" + fileSegmentSize + "; uploadInterval:" + uploadInterval);

        cache = new ArrayList<>();

        handlerThread = new HandlerThread("downloading");
        // Started before getLooper is called, because HandlerThread.getLooper returns null for a
        // thread that is not alive.
        handlerThread.start();

        // Each task owns its handler. Any looper already held here is quit first, and the
        // messages still queued for it go with it.
        if (mHandler != null)
        {
            mHandler.getLooper().quit();
            mHandler = null;
        }
        mHandler = new DownloadHandler(handlerThread.getLooper());
    }

    //////////////////////////////////////////////////////
    // download process
    //////////////////////////////////////////////////////

    /**
     * <p>确认开始指令，准备执行下载
     */
    private void ackStartOrder() {
        // The cost clock starts when the server confirms the file, not when the order was sent.
        mStartTime = System.currentTimeMillis();

        // saveData accepts frames only in this status or in DOWNLOADING, so it must be set before
        // any data can arrive.
        setStatus(DownloadTaskStatus.START_ORDER_ACK);

        // start
        if (mWebSocket == null)
        {
            // error
            sendStopMessage("web-socket is null, to download task is stop");
            LogUtils.d(TAG, "cloud-file: web-socket is null, to download task is stop");
            return;
        }

        boolean isDownSocketCreate = mWebSocket.isConnect(WebSocketManager.WebSocketType.TYPE_DOWNLOAD);

        if (mHandler != null)
        {
            mHandler.sendEmptyMessage(isDownSocketCreate ? MSG_DOWNLOAD_FILE : MSG_CREATE_SOCKET);
        } else {
            error("mHandler is null, while ack start order");
        }
    }

    /**
     * <p> 创建管道
     */
    private void createPipe()
    {
        // Appends fixed query parameters to the configured url. The callbacks below post work to
        // mHandler rather than acting directly, so order handling and file writes stay on the
        // handler thread.
        String downloadUrl = mConfig.url + "&act=1&proto=5";
        LogUtils.i("cloud-file: ", "connect 2 download url:" + downloadUrl);
        mWebSocket.connect2Download(downloadUrl, new WebSocketManager.SimpleTransmissionConnectionHandler()
        {

            @Override
            public void onConnect(boolean isConnected)
            {
                LogUtils.d(TAG, "cloud-file: download web-socket is connect");

                // A connect that arrives after stopTask finds IDLE and is ignored.
                if (mStatus == DownloadTaskStatus.IDLE)
                {
                    LogUtils.d(TAG, "cloud-file: download web-socket is connect, but task status is IDLE not run");
                    return;
                }

                if (mHandler != null)
                {
                    // START_ORDER_SEND here means the start order could not go out for lack of a
                    // socket. Resending it now also opens the temp file, which sendStartOrder
                    // skipped while disconnected.
                    if (mStatus == DownloadTaskStatus.START_ORDER_SEND)
                    {
                        mHandler.sendEmptyMessage(MSG_SEND_START_ORDER);
                    } else if (mStatus == DownloadTaskStatus.START_ORDER_ACK)
                    {
                        mHandler.sendEmptyMessage(MSG_DOWNLOAD_FILE);
                    } else {
                        // error
                        sendErrorMessage("can not resolve Download WS connect status:" + mStatus);
                    }
                } else {
                    // record event
                    CountlyUtil.recordErrorEvent("mHandler is null when download web-socket is connect");
                }
            }

            @Override
            public void onDisconnect(int code, String reason, boolean remote)
            {
                // Code 6 asks the listener whether to continue. No reconnect is scheduled on that
                // path, so a false answer, or no listener, leads to the stop below.
                boolean isAllowReconnect = false;
                // 6: server error
                if (code == 6)
                {
                    LogUtils.e(TAG, "cloud-file: " + "web-socket connect fail by server error: " + reason);
                    // 通知 Server Error
                    if (mListener != null)
                    {
                        isAllowReconnect = mListener.onHangUp();
                    }

                    LogUtils.e(TAG, "cloud-file: "+ "is allow web-socket reconnect: " + isAllowReconnect);
                } else {
                    // 如果当前处于下载过程中，则 socket 断开应该进行任务停止
                    if (mStatus == DownloadTaskStatus.DOWNLOADING)
                    {
                        sendErrorMessage("download ws disconnect:" + reason);
                        return;
                    }

                    // Example: with the count at 9, the tenth reconnect is scheduled and the count
                    // becomes 10; the next disconnect fails this check and stops the task.
                    if (mReconnectSocketCount < RECONNECT_WEB_SOCKET_MAX && mHandler != null)
                    {
                        mReconnectSocketCount ++;
                        isAllowReconnect = true;

                        // 延迟 2.5s 进行重连
                        if (mHandler != null)
                        {
                            Message msg = mHandler.obtainMessage();
                            msg.what = MSG_CREATE_SOCKET;
                            mHandler.sendMessageDelayed(msg, RECONNECT_WEB_SOCKET_INTERVAL);
                        } else {
                            error("mHandler is null, while reconnect download websocket");
                        }

                        LogUtils.d(TAG, "cloud-file: "+ "WebSocket is not active when send start download order, after 2.5s reconnect web-socket, reconnect count: " + mReconnectSocketCount);
                        CountlyUtil.recordErrorEvent("WebSocket is disconnect:" + reason);
                    } else {
                        String errReason = "download task: reconnect download ws over max count:" + mReconnectSocketCount;
                        sendStopMessage(errReason);
                        LogUtils.e(TAG, "cloud-file: " + errReason);
                    }
                }

                // Reached whenever no reconnect was approved above.
                if (!isAllowReconnect)
                {
                    LogUtils.e(TAG, "cloud-file: "+ "download web-socket is disconnect: " + reason);
                    sendStopMessage("download socket disconnect");
                }
            }

            @Override
            public void onMessage(String message)
            {
                LogUtils.e(TAG, "cloud-file: " + "download ws onMessage:" + message);
                // Text frames carry order acks and go through the same handler queue as every
                // other step, so they stay ordered with the data writes.
                orderAckDispatcher(message);
            }

            @Override
            public void onHeartBeatSuccess() {

            }

            @Override
            public void onMessage(byte[] message, boolean isBinary) {
                if (mHandler != null)
                {
                    // Each frame, text or binary, pushes the 30-second receive deadline forward;
                    // the first frame that arrives arms it.
                    mHandler.removeMessages(MSG_FILE_RECEIVE_TIMEOUT);
                    mHandler.sendEmptyMessageDelayed(MSG_FILE_RECEIVE_TIMEOUT, FILE_SEGMENT_RECEIVE_TIMEOUT);
                }

                if (!isBinary)
                {
                    LogUtils.e(TAG, "cloud-file: " + "invalid binary message: " + new String(message));
                    return;
                }

                // Bytes are queued rather than written here, so the writes run on the handler
                // thread in arrival order.
                sendDownloadBytesMessage(message);
            }
        });
    }

    /**
     * 准备进行文件下载，保存文件句柄以接收下载数据
     */
    private boolean prepareDownloadBinary(InternalCloudFile file)
    {
        // Opens a fresh temp file for one download. An empty path falls back to FileUtil's default
        // storage directory, and any failure goes through error(), which stops the whole task
        // rather than skipping the file.
        if (file == null || TextUtils.isEmpty(file.getName()))
        {
            error("download file is null");
            return false;
        }

        LogUtils.e(TAG, "cloud-file: " + "start downloading :" + "path:" + file.getPath() + "name:" + file.getName());

        try
        {
            // Cleared first, so a failure below leaves no handle from the previous file.
            mDownFile = null;

            if (TextUtils.isEmpty(file.getPath()))
            {
                if (TextUtils.isEmpty(FileUtil.S_DEFAULT_STORAGE_PATH))
                {
                    error("default download path error");
                    return false;
                }

                mDownFile = new HmFile(FileUtil.S_DEFAULT_STORAGE_PATH, file.getName(), file.md5);
            } else {
                mDownFile = new HmFile(file.getPath(), file.getName(), file.md5);
            }

            // init leaves the temp path free with its parent directories created, so
            // FileOutputStream can create the file.
            mDownFile.init();

            if (mDownFile.getFile() != null)
            {
                LogUtils.e(TAG, "cloud-file: " + "start download filePath = " + mDownFile.getFile().toString());
                // FileOutputStream creates or truncates the file, so each download starts from
                // zero bytes.
                mOutputStream = new FileOutputStream(mDownFile.getFile());
            } else {
                return false;
            }
        } catch (FileNotFoundException e)
        {
            e.printStackTrace();
            error(e.getMessage());
            return false;
        }

        return true;
    }

    /**
     * <p> 处理下载过程中的非完成文件 <br/>
     *     当下载过程中异常，删除文件
     */
    private void handleTempFile(HmFile file)
    {
        // stopTask calls this when a stop interrupts DOWNLOADING; the guards skip handles with no
        // file or no name.
        if (file == null)
        {
            return;
        }

        if (file.getFile() == null)
        {
            return;
        }

        if (TextUtils.isEmpty(file.getName()))
        {
            return;
        }

        // The md5 is computed on a new thread, so stopTask does not wait while a possibly large
        // file is hashed.
        if (file.exists())
        {
            new Thread() {
                @Override
                public void run() {
                    // 1. 判断md5
                    boolean result;
                    // A temp file whose hash already equals the server md5 is kept; otherwise, or
                    // when there is no md5, it is deleted. In every case the handle is released
                    // afterwards.
                    if (!TextUtils.isEmpty(file.getRomMd5())) {
                        String md5 = FileUtil.getFileMd5(file.getFile());
                        LogUtils.i(TAG, "cloud-file: " + "remote md5:" + file.getRomMd5() + "download file md5:" + md5);
                        if (TextUtils.equals(file.getRomMd5(), md5)) {
                            LogUtils.d(TAG, "cloud-file: " + "download file is complete when stop task");
                        } else {
                            result = file.delete();
                            LogUtils.d(TAG, "cloud-file: " + "dele temp file is " + result);
                        }
                    } else {
                        result = file.delete();
                        LogUtils.d(TAG, "cloud-file: " + "dele temp file is " + result);
                    }

                    file.releaseFile();
                }
            }.start();
        } else {
            LogUtils.d(TAG, "cloud-file: " + "temp file is not exists");
        }
    }

    /**
     * <p> 下载文件过程中，等待接收文件二进制流，第一次收到流时修改状态
     */
    private void saveData(Object message) {
        // Frames that arrive outside START_ORDER_ACK and DOWNLOADING are logged with their length
        // and dropped, for example after a cancel order has set DOWNLOAD_CANCEL_SEND.
        if (mStatus != DownloadTaskStatus.START_ORDER_ACK
                && mStatus != DownloadTaskStatus.DOWNLOADING)
        {
            byte[] bytes;
            if (message instanceof byte[])
            {
                bytes = (byte[]) message;
            } else {
                bytes = new byte[0];
            }
            LogUtils.e(TAG, "cloud-file: receive file segment when status: " + mStatus + "; byte length: " + bytes.length);
            return;
        }

        // The first accepted frame moves the status to DOWNLOADING, which changes how disconnects
        // and stops treat the temp file.
        if (mStatus == DownloadTaskStatus.START_ORDER_ACK)
        {
            setStatus(DownloadTaskStatus.DOWNLOADING);
        }

        int len = 0;
        try {
            // Any write failure is turned into a queued error message, so the error path runs
            // later from the queue, not inside this call.
            byte[] bytes = (byte[]) message;
            if (bytes == null)
            {
                sendErrorMessage("download binary data is null");
                return;
            }
            len = bytes.length;
            LogUtils.d(TAG, "cloud-file: " + "downloading file data size: " + len);
            mOutputStream.write(bytes, 0, len);
            // Flushing after each frame keeps the file length equal to the bytes received so far.
            mOutputStream.flush();
        }
        catch (Exception e)
        {
            LogUtils.e(TAG, "cloud-file: " + e.getMessage());
            sendErrorMessage(e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * <p> 下载完成，确认完成指令 </p>
     */
    private void ackDownloadFinish() {
        // Runs on a finish ack. It closes the stream so the md5 covers every byte, then verifies,
        // renames, reports, optionally publishes to the gallery, and finally posts the next start
        // order.
        if (mCurrentHandleFile == null) {
            error("mCurrentHandleFile = null");
            return;
        }

        // The close must come before the md5 check, because the check reads the file back from
        // disk.
        try {
            if (mOutputStream != null) {
                mOutputStream.close();
                mOutputStream = null;
            }
        } catch (IOException e) {
            e.printStackTrace();
            sendErrorMessage("Response: download finish but OutputStream close failed :" + mCurrentHandleFile.getName());
        }

        File file = null;
        // 2.校验md5
        if (!checkDownloadFile()) {
            error("check file md5 not pass");
            return;
        }

        // 3.修改缓存文件为下载的图片文件
        try
        {
            // A failure here is only logged and leaves file null.
            file = renameDownloadTmpFile(mDownFile, CloudFileManager.getInstance().getContext());
        }
        catch (Exception e)
        {
            LogUtils.e(TAG, "cloud-file: " + "update photo fail");
            e.printStackTrace();
        }

        long costTime = System.currentTimeMillis() - mStartTime;
        LogUtils.d(TAG, "cloud-file: " + "file download finish, cost time: " + costTime);

        // Analytics payload with name, md5, size and cost; if the JSON fails, whatever was put
        // before the failure is still recorded.
        JSONObject dataJson = new JSONObject();
        try {
            dataJson.put("file_name", mCurrentHandleFile.getName());
            dataJson.put("file_md5", mCurrentHandleFile.md5);
            dataJson.put("file_size", mCurrentHandleFile.fileSize);
            dataJson.put("download_cost", costTime);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        CountlyUtil.recordEvent("12617", dataJson.toString());

        // Drops the finished file from the head so the next start order takes the following one;
        // the size check guards against an already emptied list.
        if (hasNextFile()) {
            LogUtils.d(TAG, "cloud-file: " + "downloaded file success: " + mCurrentHandleFile.toString());
            // remove download finish file
            mDownloadFiles.remove(0);
        }

        // Set before the gallery step so that delIncompleteFile leaves mDownFile alone from here
        // on, since its temp path has already been renamed away.
        setStatus(DownloadTaskStatus.DOWNLOAD_FINISH);

        if (mListener != null)
        {
            // The gallery copy and media scan run only when a listener is attached. With
            // isSaveToGallery, the renamed file is copied into MediaStore, the entry takes the
            // gallery path, and the local copy is deleted once the insert succeeds.
            if (mCurrentHandleFile.isSaveToGallery && file != null)
            {
                Uri uri = saveToGallery(mCurrentHandleFile, file.getAbsolutePath());
                if (uri != null)
                {
                    String picPath = getImagePath(uri);

                    if (!TextUtils.isEmpty(picPath))
                    {
                        MediaUtil.scanMedia(mContext, picPath);
                        mCurrentHandleFile.setPath(picPath);
                        LogUtils.e(TAG, "cloud-file: " + "save gallery path: " + picPath);
                    }

                    file.delete();
                }
            } else {
                MediaUtil.scanMedia(mContext, file.getAbsolutePath());
            }

            // onSuccess receives mCurrentHandleFile.copy(), which carries the gallery path when
            // one was set above.
            mListener.onSuccess(mCurrentHandleFile.copy());
        }

        // 进行下一个任务下载
        if (mHandler != null)
        {
            // Posts the next start order; when the queue is empty, sendStartOrder turns it into
            // completion.
            mHandler.sendEmptyMessage(MSG_SEND_START_ORDER);
        } else {
            error("mHandler is null, while ack Download file finish and start next");
        }
    }


    private ContentResolver getContentResolver()
    {
        return mContext.getContentResolver();
    }

    /**
     * Reads the DATA column of the inserted image row to get a filesystem path for the media scan;
     * a null cursor gives null.
     */
    private String getImagePath(Uri uri)
    {
        String[] projection = {MediaStore.Images.Media.DATA};
        Cursor cursor = getContentResolver().query(uri, projection, null, null, null);
        if (cursor != null)
        {
            int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            cursor.moveToFirst();
            String picturePath = cursor.getString(columnIndex); // 获取照片路径
            cursor.close();
            return picturePath;
        } else {
            return null;
        }
    }

    /**
     * Inserts a new image row into MediaStore and copies the file at path into it in 512-byte
     * chunks. The MIME type is image/ plus the file suffix. An IOException during the copy removes
     * the new row and returns null.
     */
    private Uri saveToGallery(InternalCloudFile cloudFile, String path)
    {
        String fileName = cloudFile.cloudFile.getName();
        String fileSuffix = cloudFile.getFileSuffix();
        MediaType mediaType = MediaType.parse("image/" + fileSuffix);

        String storeString;
        String key;

        // From Android Q the row gets the relative Pictures folder and MediaStore chooses the
        // location. Earlier versions store an absolute path, for example name photo with suffix
        // jpg becomes the public Pictures directory plus /photo.jpg.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            storeString = Environment.DIRECTORY_PICTURES;
            key = MediaStore.MediaColumns.RELATIVE_PATH;
        }
        else
        {
            storeString = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath();
            storeString = storeString + File.separator + fileName + "." + fileSuffix;
            key = MediaStore.Images.ImageColumns.DATA;
        }

        ContentResolver resolver = getContentResolver();
        ContentValues values = new ContentValues();

        values.put(MediaStore.MediaColumns.DISPLAY_NAME, fileName);
        values.put(MediaStore.MediaColumns.MIME_TYPE, mediaType.toString());
        values.put(key, storeString);

        // A null uri means the insert failed, so there is no row to clean up.
        Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        if (uri == null)
        {
            return null;
        }

        FileInputStream inputStream = null;
        OutputStream outputStream = null;

        try {
            inputStream = new FileInputStream(path);

            byte[] buffer = new byte[512];
            int read;

            outputStream = resolver.openOutputStream(uri);

            while ((read = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, read);
            }

            outputStream.flush();
        } catch (IOException e) {
            e.printStackTrace();
            resolver.delete(uri, null, null);
            uri = null;
        } finally {
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }

            try {
                if (outputStream != null) {
                    outputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return uri;
    }

    // 1.校验md5
    private boolean checkDownloadFile() {
        // The comparison is exact and case-sensitive, so the ack's md5sum must use the same text
        // form as FileUtil.getFileMd5; an empty expected md5 always fails.
        if (mCurrentHandleFile == null || TextUtils.isEmpty(mCurrentHandleFile.md5))
        {
            LogUtils.e(TAG, "cloud-file: " + "file or md5 is null");
            return false;
        }

        String md5 = FileUtil.getFileMd5(mDownFile.getFile());
        LogUtils.i(TAG, "cloud-file: " + "remote md5:" + mCurrentHandleFile.md5 + "download file md5:" + md5);
        return TextUtils.equals(mCurrentHandleFile.md5, md5);
    }

    // 3.修改缓存文件为下载的图片文件
    private File renameDownloadTmpFile(HmFile srcFile, Context context) {
        // Returns null without renaming when the handle, its file or the context is missing.
        if (srcFile == null || srcFile.getFile() == null)
        {
            LogUtils.e(TAG, "cloud-file: " + "updatePhotoMedia error file or context null");
            return null;
        }

        if (context == null)
        {
            LogUtils.e(TAG, "cloud-file: " + "updatePhotoMedia error file or context null");
            return null;
        }

        // 1.名字
        File targetFile = new File(srcFile.getFile().getParent(), DOWNLOAD_FILE_NEW_NAME_PRE + srcFile.getName());
        // The new name is CP_ plus the cloud name, in the temp file's directory: a temp file at
        // dir/cm_file.tmp with name a.jpg becomes dir/CP_a.jpg.
        srcFile.renameTo(targetFile);

        // srcFile.file still holds the temp path after renameTo, so this log shows both the old
        // and the new path.
        LogUtils.i(TAG, "cloud-file: " + "rename from:" + srcFile.file.toString() + ", to:" + targetFile.toString());

        JSONObject dataJson = new JSONObject();
        String errMsg = null;
        try {
            dataJson.put("type", "donwload");
            dataJson.put("action", "save picture");
            dataJson.put("file_name", targetFile.getPath());
            dataJson.put("file_size", targetFile.length());
            // rename_success records whether the target exists afterwards, which is how the
            // outcome of the rename is tracked.
            dataJson.put("rename_success", targetFile.exists());
            CountlyUtil.recordEvent("12617", dataJson.toString());
        } catch (JSONException e) {
            errMsg = "crash when donwnload file rename: " + Log.getStackTraceString(e);
        } catch (Exception exception) {
            errMsg = "crash when donwnload file rename: " + Log.getStackTraceString(exception);
        }

        if (!TextUtils.isEmpty(errMsg)) {
            CountlyUtil.recordErrorEvent(errMsg);
        }

        return targetFile;
    }

    //////////////////////////////////////////////////////
    // utils
    //////////////////////////////////////////////////////

    private boolean isWebSocketActive(IWebSocket webSocket, WebSocketManager.WebSocketType type)
    {
        return webSocket != null && webSocket.isConnect(type);
    }

    /**
     * Higher coefficients give shorter intervals; for example, 8 falls in the second band and
     * yields 50 ms.
     */
    private int getUploadInterval(int fileSegmentCoefficient) {
        if (fileSegmentCoefficient <= 4) {
            return 100;
        } else if (fileSegmentCoefficient <= 10) {
            return 50;
        } else if (fileSegmentCoefficient <= 15) {
            return 20;
        } else if (fileSegmentCoefficient <= 20) {
            return 10;
        } else {
            return 0;
        }
    }

    /**
     * Uses the field's starting value of 1024 as the base and caps coefficients above 4 at
     * FILE_SEGMENT_COEFFICIENT, so a segment is at most 4096 bytes.
     */
    private int getFileSegmentSize(int fileSegmentCoefficient) {
        if (fileSegmentCoefficient <= 4) {
            return fileSegmentSize * fileSegmentCoefficient;
        } else {
            return fileSegmentSize * FILE_SEGMENT_COEFFICIENT;
        }
    }

    /**
     * Integer division: a cacheSize of 8 KiB with 2048-byte segments gives 8192 / 2048 = 4, and
     * any cache smaller than one segment gives 0.
     */
    private int getCacheLength(int fileSegmentSize, int cacheSize) {
        return cacheSize * 1024 / fileSegmentSize;
    }

    /**
     * Post-increment compares the count before raising it, so with a maximum of 5 the first five
     * calls return true and the sixth returns false.
     */
    private boolean allowResendStartOrder()
    {
        return sendStartOrderCount++ < SEND_START_ORDER_MAX;
    }

    private boolean allowResendEndOrder()
    {
        return sendCancelOrderCount++ < SEND_END_ORDER_MAX;
    }

    /**
     * Builds type download_image, code start, fileName, bid and cid, and adds filePath only when
     * the cloud path is non-empty. The return in finally still yields the text after a JSON error,
     * holding whatever keys were put.
     */
    private String getStartOrder(InternalCloudFile cloudFile) {
        JSONObject json = null;
        try {
            json = new JSONObject();
            json.put(KEY_ORDER_TYPE, KEY_ORDER_TYPE_DOWNLOAD);
            json.put(KEY_ORDER_CODE, KEY_ORDER_CODE_START);
            json.put(KEY_ORDER_FILE_NAME, cloudFile.getName());
            json.put(KEY_ORDER_FILE_BID, this.mConfig.bid);
            json.put(KEY_ORDER_FILE_CID, this.mConfig.cid);
            if (!TextUtils.isEmpty(cloudFile.getCloudPath()))
            {
                json.put(KEY_ORDER_FILE_CLOUD_PATH, cloudFile.getCloudPath());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } finally {
            return json != null ? json.toString() : null;
        }
    }

    /**
     * Cancel orders carry only type, code and fileName, with no bid or cid.
     */
    private String getCancelOrder(InternalCloudFile cloudFile) {
        JSONObject json = null;
        try {
            json = new JSONObject();
            json.put(KEY_ORDER_TYPE, KEY_ORDER_TYPE_DOWNLOAD);
            json.put(KEY_ORDER_CODE, KEY_ORDER_CODE_CANCEL);
            json.put(KEY_ORDER_FILE_NAME, cloudFile.getName());
        } catch (JSONException e) {
            e.printStackTrace();
        } finally {
            return json != null ? json.toString() : null;
        }
    }

    /**
     * <p>指令解析</p>
     */
    public void orderAckDispatcher(String message) {
        // Public entry for ack text; it only queues the text, so ack handling runs on the handler
        // thread whatever thread calls it.
        if (mHandler != null)
        {
            Message msg = mHandler.obtainMessage();
            msg.what = MSG_ORDER_ACK;
            msg.obj = message;
            mHandler.sendMessage(msg);
        } else {
            error("mHandler is null, while ordr ack:" + message);
        }
    }

    /**
     * <p>指令解析</p>
     */
    private void internalOrderAckDispatcher(String message) {
        // An empty ack cannot be matched to any pending order, so it stops the task.
        if (TextUtils.isEmpty(message))
        {
            // error
            sendStopMessage("Download taks is stop by internal error");
            String errorReason = "order ack is null when mStatus=" + mStatus;
            CountlyUtil.recordErrorEvent(errorReason);
            LogUtils.e(TAG, "cloud-file: " + errorReason);
            return;
        }

        // Frames that mention neither download_image nor ignore are skipped without cancelling the
        // ack countdown, so a pending order still times out and retries.
        if (!message.contains(KEY_ORDER_TYPE_DOWNLOAD) && !message.contains("ignore"))
        {
            LogUtils.e(TAG, "cloud-file: " + "not download message :" + message);
            return;
        }

        // Any ack that passes the filter ends the current ack countdown.
        cancelTimeCountDown();

        LogUtils.d(TAG, "cloud-file: " + "receiver order ack: " + message);

        AckOrderBean ackOrderBean = getOrderBean(message);
        if (ackOrderBean == null) {
            String err = "json parse error: " + message;
            LogUtils.e(TAG, "cloud-file: " + err);
            sendStopMessage(err);
            return;
        }

        // An ignore type queues a stop whose reason is the server's message.
        if (TextUtils.equals(ackOrderBean.type, "ignore"))
        {
            sendStopMessage(ackOrderBean.message);
        }

        if (ackOrderBean.isDownloadError()) {
            StringBuffer sb = new StringBuffer();

            // The reason is built as cid-code[message]; for example cid c1, code error and message
            // busy give c1-error[busy], and the cid part is left out when the cid is empty.
            if (mConfig != null && !TextUtils.isEmpty(mConfig.cid))
            {
                sb.append(mConfig.cid);
                sb.append("-");
            }

            sb.append(ackOrderBean.code).append("[").append(ackOrderBean.message).append("]");
            String errorMsg = sb.toString();
            LogUtils.e(TAG, "cloud-file: " + "download message is error:" + errorMsg);
            sendStopMessage(errorMsg);
            return;
        }

        // A ready ack is expected only while a start order is pending; any other ack in that
        // status stops the task.
        if (mStatus == DownloadTaskStatus.START_ORDER_SEND) {
            // start download ack
            if (ackOrderBean.isDownloadReady()) {
                LogUtils.i(TAG, "cloud-file: " + "Response: download file is ready:" + message);

                if (TextUtils.isEmpty(ackOrderBean.md5sum))
                {
                    sendStopMessage("Response: md5 error:" + message);
                } else {
                    // check space
                    mCurrentHandleFile.md5 = ackOrderBean.md5sum;
                    // The server md5 is stored before the disk check so that checkDownloadFile can
                    // compare against it later.
                    if (isDiskEnough(ackOrderBean.fileSize))
                    {
                        ackStartOrder();
                    } else {
                        sendStopMessage("There's not enough disk space available to download target file: " + message);
                    }
                }
            } else {
                // error
                sendStopMessage("Response: code error:" + message);
            }
        } else if (ackOrderBean.isDownloadFinish())
        {
            // Finish acks are handled in any status other than START_ORDER_SEND.
            ackDownloadFinish();
        } else if (ackOrderBean.isDownloadCancel())
        {
            // The status moves off DOWNLOADING first, so stopTask releases the handle instead of
            // hashing a temp file that delIncompleteFile has just deleted.
            setStatus(DownloadTaskStatus.DOWNLOAD_CANCEL_ACK);
            delIncompleteFile();
            sendStopMessage("Response: cancel download task success, " + message);
        } else {
            String err = "internal error, mStatus: " + mStatus + ", payload: " + message;
            LogUtils.d(TAG, "cloud-file: " + err);
            sendStopMessage("internal error:" + err);
        }
    }

    // 检查磁盘大小
    private boolean isDiskEnough(int fileSize) {
        // A positive size from the ack is also recorded on the current file. A size of zero goes
        // on to the space check, and a negative size is refused.
        if (fileSize > 0)
        {
            mCurrentHandleFile.fileSize = fileSize;
        }

        if (fileSize < 0)
        {
            return false;
        }

        boolean result = false;
        try
        {
            String status = Environment.getExternalStorageState();
            File dirPath = CloudFileManager.getInstance().getContext().getExternalFilesDir(null);
            if (dirPath == null)
            {
                // error
                LogUtils.e(TAG, "getExternalFilesDir return null");
                CountlyUtil.recordErrorEvent("getExternalFilesDir return null");
                return false;
            }

            // Free space is measured on the app's external files directory, not on the download
            // path itself.
            StatFs sf = new StatFs(dirPath.getPath());
            long blockSize = sf.getBlockSize();
            long availCount = sf.getAvailableBlocks();
            // The download needs more than 50 MiB left after the file: 20000 free blocks of 4096
            // bytes (81,920,000) minus a 10,000,000-byte file leaves 71,920,000, which is above
            // 52,428,800, so it passes.
            long availByte = blockSize * availCount - fileSize;
            if (status.equals(Environment.MEDIA_MOUNTED) && availByte > 50 * 1024 * 1024) {
                return true;
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        return result;
    }

    private boolean hasNextFile() {
        return mDownloadFiles != null && mDownloadFiles.size() > 0;
    }

    /**
     * Keys absent from the JSON leave the matching fields at their AckOrderBean defaults; a parse
     * failure is logged and returns the bean that was created before parsing.
     */
    private AckOrderBean getOrderBean(String message) {
        AckOrderBean ackOrderBean = null;
        try {
            ackOrderBean = new AckOrderBean();
            JSONObject json = new JSONObject(message);
            if (json.has(KEY_ORDER_TYPE)) {
                ackOrderBean.type = json.optString(KEY_ORDER_TYPE);
            }

            if (json.has(KEY_ORDER_CODE)) {
                ackOrderBean.code = json.optString(KEY_ORDER_CODE);
            }

            if (json.has("message")) {
                ackOrderBean.message = json.optString("message");
            }

            if (json.has(KEY_ORDER_FILE_SIZE)) {
                ackOrderBean.fileSize = json.optInt(KEY_ORDER_FILE_SIZE);
            }

            if (json.has(KEY_ORDER_FILE_TYPE)) {
                ackOrderBean.mimeType = json.optString(KEY_ORDER_FILE_TYPE);
            }

            if (json.has(KEY_ORDER_FILE_MD5)) {
                ackOrderBean.md5sum = json.optString(KEY_ORDER_FILE_MD5);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return ackOrderBean;
    }

    //////////////////////////////////////////////////////
    // message send
    //////////////////////////////////////////////////////
    private void sendDownloadBytesMessage(byte[] message) {
        if (mHandler != null)
        {
            Message msg = mHandler.obtainMessage();
            msg.what = MSG_DOWNLOADING;
            msg.obj = message;
            mHandler.sendMessage(msg);
        } else {
            error("mHandler is null, while downloading bytes");
        }
    }

    /**
     * sendErrorMessage, sendStopMessage and sendCancelMessage queue a step with the reason in
     * msg.obj. With no handler left, as after stopTask, they call error() directly.
     */
    private void sendErrorMessage(String error) {
        if (mHandler != null)
        {
            Message msg = mHandler.obtainMessage();
            msg.what = MSG_DOWNLOAD_ERROR;
            msg.obj = error;
            mHandler.sendMessage(msg);
        } else {
            error("mHandler is null, while send error message:" + error);
        }
    }

    private void sendStopMessage(String reason) {
        if (mHandler != null)
        {
            Message msg = mHandler.obtainMessage();
            msg.what = MSG_STOP;
            msg.obj = reason;
            mHandler.sendMessage(msg);
        } else {
            error("mHandler is null, while send stop message:" + reason);
        }
    }

    private void sendCancelMessage(String reason)
    {
        if (mHandler != null)
        {
            Message msg = mHandler.obtainMessage();
            msg.what = MSG_SEND_CANCEL_ORDER;
            msg.obj = reason;
            mHandler.sendMessage(msg);
        } else {
            error("mHandler is null, while send cancel message:" + reason);
        }
    }

    /**
     * <p> 下载任务完成 </p>
     */
    private void complete()
    {
        // Reached when the queue runs empty, and reports through onFinish only.
        LogUtils.d(TAG, "cloud-file: download is complete");
        stopTask("download is complete", true, false, false);
    }

    /**
     * <p> 停止当前下载任务 </p>
     */
    private void stop(String reason)
    {
        LogUtils.e(TAG, "cloud-file: " + "download is stop: " + reason);
        // onStop receives the files still queued, including the current one if it had not
        // finished.
        stopTask(reason, false, true, false);
    }

    /**
     * <p> 下载异常 </p>
     */
    private void error(String error)
    {
        // Deletes the temp file before stopping, unless the status shows it was already finished
        // or never opened.
        String message = "download is error: " + error;
        LogUtils.e(TAG, "cloud-file: " + message);
        delIncompleteFile();
        stopTask(error, false, false, true);
    }

    private void delIncompleteFile() {
        if (mDownFile == null)
        {
            LogUtils.e("cloud-file: ", "delete incomplete download file is null");
            return;
        }

        // INIT means no file was opened yet and DOWNLOAD_FINISH means the temp file was already
        // renamed; every other status treats it as partial.
        if (mStatus != DownloadTaskStatus.INIT
                && mStatus != DownloadTaskStatus.DOWNLOAD_FINISH) {
            LogUtils.e("cloud-file: ", "delete:" + this.mDownFile.getName());
            mDownFile.delete();
        } else {
            LogUtils.e("cloud-file: ", "no need to delete incomplete download file: " + mDownFile.getName());
        }
    }

    @Override
    public void onTimeOut(String message)
    {
        // message is the order text this class passes to startTimeCountDown. A timeout is expected
        // only while a start or cancel order is pending; in any other status it stops the task.
        if (mStatus != DownloadTaskStatus.START_ORDER_SEND
                && mStatus != DownloadTaskStatus.DOWNLOAD_CANCEL_SEND)
        {
            CountlyUtil.recordErrorEvent("unknow download status when onTimeOut, mStatus=" + mStatus);
            sendStopMessage("Download stop by internal error");
            LogUtils.e(TAG, "cloud-file: download status is wrong when onTimeOut, mStatus=" + mStatus);
            return;
        }

        if (TextUtils.isEmpty(message))
        {
            String err = mStatus == DownloadTaskStatus.START_ORDER_SEND ? "start order is empty when onTimeOut" : "cancel order is empty when onTimeOut";
            CountlyUtil.recordErrorEvent(err);
            sendStopMessage(err);
            LogUtils.e(TAG, "cloud-file: " + err);
            return;
        }

        // The ternary picks the start or cancel counter by status, and each check also raises that
        // counter.
        if (mStatus == DownloadTaskStatus.START_ORDER_SEND ? allowResendStartOrder() : allowResendEndOrder()) {
            // still can retry
            LogUtils.e(TAG, "cloud-file: " + (mStatus == DownloadTaskStatus.START_ORDER_SEND ? ("start order ack is timeout and retry, retry count:" + sendStartOrderCount) : ("cancel order ack is timeout and retry, retry count:" + sendCancelOrderCount)));
            // A resend that finds no socket queues a reconnect and starts no new countdown; for a
            // start order, onConnect later sends it again through sendStartOrder.
            if (sendOrder(message))
            {
                startTimeCountDown(mConfig.getAckTimeout(), message);
            }
        } else {
            // count over max retry
            String err = mStatus == DownloadTaskStatus.START_ORDER_SEND ? "start order ack retry over max, and time out" : "cancel order ack retry over max, and time out";
            CountlyUtil.recordErrorEvent(err);
            sendStopMessage(err);
            LogUtils.d(TAG, "cloud-file: " + err);
        }
    }

    private void setStatus(DownloadTaskStatus downloadTaskStatus) {
        mStatus = downloadTaskStatus;
    }

    /**
     * Common end of every path. Each caller sets exactly one of the three flags: complete selects
     * onFinish, stop selects onStop, and error selects onError.
     */
    private void stopTask(String reason,
                          boolean isFinish,
                          boolean isStop,
                          boolean isError) {
        LogUtils.d(TAG, "cloud-file: download task is stop");

        cancelTimeCountDown();
        if (mWebSocket != null)
        {
            mWebSocket.disconnect2Download();
        }

        List<InternalCloudFile> remainFiles = null;
        if (mDownloadFiles != null)
        {
            // The remaining queue is copied before it is cleared, so onStop can still report it.
            remainFiles = new ArrayList<>(mDownloadFiles);
            mDownloadFiles.clear();
            mDownloadFiles = null;
        }
        try
        {
            if (mOutputStream != null)
            {
                mOutputStream.close();
                mOutputStream = null;
            }
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }

        if (mHandler != null)
        {
            // Dropping queued messages and quitting the looper means nothing already posted runs
            // after the stop. The send helpers then see a null handler, and a later start on this
            // task reports an error to its new listener.
            mHandler.removeCallbacksAndMessages(null);
            mHandler.getLooper().quit();
            mHandler = null;
        }

        // wm 清空
        mWebSocket = null;

        // 消灭当前文件正在下载的句柄
        if (mStatus == DownloadTaskStatus.DOWNLOADING)
        {
            // During a download the temp file is checked against the md5 on a background thread;
            // otherwise the handle is only released, and any file on disk is left as it is.
            handleTempFile(mDownFile);
        } else {
            if (mDownFile != null)
            {
                mDownFile.releaseFile();
            }
            mDownFile = null;
        }

        // IDLE makes isRunning return false and makes a late socket connect ignore itself.
        setStatus(DownloadTaskStatus.IDLE);

        if (mListener != null)
        {
            if (isFinish)
            {
                mListener.onFinish(null);
            }

            if (isStop)
            {
                mListener.onStop(0, reason, remainFiles);
            }

            if (isError)
            {
                if (mCurrentHandleFile != null) {
                    mListener.onError(mCurrentHandleFile.copy(), reason);
                } else {
                    mListener.onError(null, reason);
                }
            }
        }

        // Cleared after the callbacks, so a repeated stop reaches no listener.
        mListener = null;
    }

    private static final int FILE_SEGMENT_SIZE = 1024;

    /**
     * Upper limit on the segment coefficient used by getFileSegmentSize.
     */
    private static final int FILE_SEGMENT_COEFFICIENT = 4;

    private static final int FILE_SEGMENT_RECEIVE_TIMEOUT = 1000 * 30;

    /**
     * Prefix given to a verified file when its temp file is renamed.
     */
    public static final String DOWNLOAD_FILE_NEW_NAME_PRE = "CP_";

    @Override
    public void start(List<InternalCloudFile> files, IWorkListener listener) {
        // Set before the empty check so that an empty list still produces onStop. Runs on the
        // caller's thread: it resets the status and refills the queue, then posts the first start
        // order.
        mListener = listener;
        if (files == null || files.size() == 0) {
            LogUtils.d(TAG, "cloud-file: file list is null or size = 0");
            sendStopMessage("file list is null or size = 0");
            return;
        }

        setStatus(DownloadTaskStatus.INIT);
        if (mDownloadFiles == null) {
            mDownloadFiles = new ArrayList<>();
        } else {
            mDownloadFiles.clear();
        }
        mDownloadFiles.addAll(files);
        if (mHandler != null)
        {
            mHandler.sendEmptyMessage(MSG_SEND_START_ORDER);
        } else {
            error("mHandler is null, while send start order");
        }
    }

    /**
     * 发送开始指令
     */
    private void sendStartOrder() {
        LogUtils.d(TAG, "cloud-file: sendStartOrder");

        // Every file starts here, as do retries after a missing socket; setting START_ORDER_SEND
        // first tells onConnect to call back into this method.
        setStatus(DownloadTaskStatus.START_ORDER_SEND);

        // An empty queue is the normal end of the task.
        if (!hasNextFile())
        {
            // complete
            if (mHandler != null)
            {
                mHandler.sendEmptyMessage(MSG_TASK_COMPLETE);
            } else {
                error("mHandler is null, while task complete");
            }
            return;
        }

        // next
        InternalCloudFile tmpFile = mDownloadFiles.get(0);
        // Invalid entries are dropped, and the loop moves on to the next one through the message
        // queue rather than by recursion.
        if (tmpFile == null || !tmpFile.isAvailable(CloudOperation.DOWNLOAD)) {
            String errMsg = "download file is null or param is not available, file = " + (tmpFile == null ? "null" : tmpFile.toString());
            LogUtils.e(TAG, "cloud-file: " + errMsg);
            CountlyUtil.recordEvent("12617", errMsg);
            mDownloadFiles.remove(0);

            if (mHandler != null)
            {
                mHandler.sendEmptyMessage(MSG_SEND_START_ORDER);
            } else {
                error("mHandler is null, while send start order:" + errMsg);
            }
            return;
        }

        mCurrentHandleFile = tmpFile;

        // The temp file is opened only when the socket is live; otherwise sendOrder queues a
        // socket, and onConnect calls this method again, which then opens the file.
        if (isWebSocketActive(mWebSocket, WebSocketManager.WebSocketType.TYPE_DOWNLOAD))
        {
            if (!prepareDownloadBinary(mCurrentHandleFile))
            {
                return;
            }
        }

        // send start order
        String order = getStartOrder(tmpFile);
        CountlyUtil.recordEvent("12617", "start order:" + order);
        // The error message is queued ahead of the retry, so the stop it causes also clears the
        // retry from the queue.
        if (TextUtils.isEmpty(order))
        {
            // error
            sendErrorMessage("create start order error");

            if (mHandler != null)
            {
                mHandler.sendEmptyMessage(MSG_SEND_START_ORDER);
            } else {
                error("mHandler is null, while send start order:create start order error");
            }

            return;
        }
        if (sendOrder(order))
        {
            // The countdown carries the order text so that onTimeOut can resend it.
            startTimeCountDown(mConfig.getAckTimeout(), order);
        } else {
            LogUtils.e(TAG, "cloud-file: sendStartOrder: WebSocket is not active");
        }
    }

    /**
     * 发送取消指令
     */
    private void sendCancelOrder() {
        // DOWNLOAD_CANCEL_SEND stops saveData from writing further frames and makes onTimeOut
        // retry the cancel order.
        setStatus(DownloadTaskStatus.DOWNLOAD_CANCEL_SEND);

        String order = getCancelOrder(mCurrentHandleFile);
        LogUtils.d(TAG, "cloud-file: sendFinishOrder:" + order);
        if (TextUtils.isEmpty(order))
        {
            // error
            sendErrorMessage("create cancel order error");
            return;
        }
        if (sendOrder(order))
        {
            startTimeCountDown(mConfig.getAckTimeout(), order);
        }
    }

    /**
     * Returns false without sending when the socket is down, after queuing a reconnect; callers
     * start a countdown only when this returns true.
     */
    private boolean sendOrder(String order) {
        LogUtils.e(TAG, "cloud-file: sendOrder: " + order);
        if (!isWebSocketActive(mWebSocket, WebSocketManager.WebSocketType.TYPE_DOWNLOAD))
        {
            LogUtils.d(TAG, "cloud-file: download task: download web-socket is not active: create socket");
            if (mHandler != null)
            {
                mHandler.sendEmptyMessage(MSG_CREATE_SOCKET);
            } else {
                error("mHandler is null, while send order:" + order);
            }
            return false;
        }

        mWebSocket.sendTextMessage(WebSocketManager.WebSocketType.TYPE_DOWNLOAD, order);

        return true;
    }

    /**
     * 中途停止下载
     * 带云文件的callback
     */
    @Override
    public void stop() {
        // Only queues a stop, so it runs on the handler thread after any steps already queued.
        LogUtils.e(TAG, "cloud-file: stop called");
        sendStopMessage("stop called");
    }

    public void cancel()
    {
        // Queues a cancel order; the task stops only when the cancel ack arrives or the cancel
        // retries run out.
        LogUtils.e(TAG, "cloud-file: cancel called");
        sendCancelMessage("cancel called");
    }

    @Override
    public boolean isRunning() {
        return mStatus != DownloadTaskStatus.IDLE;
    }

    @Override
    public int getStatus() {
        LogUtils.d(TAG, "cloud-file: download task status: " + mStatus);
        return 0;
    }

    /**
     * Single dispatcher for the task's steps; every case calls a private method of the enclosing
     * task on this looper's thread.
     */
    public class DownloadHandler extends Handler
    {

        public DownloadHandler(Looper looper)
        {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg)
        {
            switch (msg.what)
            {
                case MSG_STOP:
                    stop(msg.obj != null ? msg.obj.toString() : "");
                    break;
                case MSG_SEND_START_ORDER:
                    // send start order
                    sendStartOrder();
                    break;
                case MSG_DOWNLOAD_ERROR:
                    error(msg.obj != null ? msg.obj.toString() : "");
                    break;
                case MSG_CREATE_SOCKET:
                    createPipe();
                    break;
                case MSG_DOWNLOADING:
                    saveData(msg.obj);
                    break;
                case MSG_TASK_COMPLETE:
                    complete();
                    break;
                case MSG_SEND_CANCEL_ORDER:
                    sendCancelOrder();
                    break;
                case MSG_ORDER_ACK:
                    internalOrderAckDispatcher(msg.obj != null ? msg.obj.toString() : null);
                    break;
                // The receive deadline has passed; this is treated as a stop rather than an error,
                // so the listener gets onStop with the remaining files.
                case MSG_FILE_RECEIVE_TIMEOUT:
                    stop("download file timeout");
                    break;
            }
        }
    }

    /**
     * <p> 下载任务的状态 </p>
     */
    public enum DownloadTaskStatus {
        /**
         * Set by stopTask; the final state of the task.
         */
        IDLE,

        /**
         * Set by start; delIncompleteFile leaves files alone in this state.
         */
        INIT,

        /**
         * A start order has been sent and its ack is awaited.
         */
        START_ORDER_SEND,

        /**
         * The server has confirmed the file, so frames may now arrive.
         */
        START_ORDER_ACK,

        WEB_SOCKET_CREATE,

        /**
         * At least one frame has been written; a disconnect becomes an error, and a stop hashes
         * the temp file.
         */
        DOWNLOADING,

        /**
         * A cancel order has been sent; incoming frames are dropped.
         */
        DOWNLOAD_CANCEL_SEND,

        /**
         * The server confirmed the cancel, and the temp file has been deleted.
         */
        DOWNLOAD_CANCEL_ACK,

        /**
         * The last file was verified and renamed; the next start order replaces this status.
         */
        DOWNLOAD_FINISH,

    }

    /**
     * <p> 下载过程中关联的文件模型 </p>
     */
    public class HmFile {
        /**
         * Handle for one download's temp file, named cm_file.tmp inside the target directory,
         * along with the final name and the expected md5; path is the directory, not the file.
         */
        private String path;

        private String name;

        /**
         * The md5 known when the handle was created; handleTempFile compares the temp file against
         * it.
         */
        private String romMd5;

        //创建临时文件的名字
        private String tempFile = "cm_file.tmp";

        private File file;

        public HmFile(String parentPath, String childName, String md5) {
            this.path = parentPath;
            this.name = childName;
            this.romMd5 = md5;

            // Every handle uses the same temp name inside its directory, so only one download at a
            // time can use a given directory.
            file = new File(parentPath, tempFile);
        }

        /**
         * mkdirs creates the parents and, when nothing is there, the temp path itself as a
         * directory; because the path then exists, delete removes that empty directory, or an
         * older temp file, leaving only the parents.
         */
        public void init() {
            if (file == null)
            {
                return;
            }

            file.mkdirs();
            if (file.exists()) {
                //删除再创建
                file.delete();
            }
        }

        public boolean delete() {
            if (file == null)
            {
                return false;
            }

            return file.delete();
        }

        public boolean exists() {
            if (file == null)
            {
                return false;
            }

            return file.exists();
        }

        public File getFile() {
            return file;
        }

        public boolean renameTo(File dest) {
            if (file == null)
            {
                return false;
            }
            return file.renameTo(dest);
        }

        public String getPath() {
            return path;
        }

        public String getName() {
            return name;
        }

        public String getRomMd5() {
            return romMd5;
        }

        /**
         * After release, delete, exists and renameTo return false, and getFile returns null.
         */
        public void releaseFile()
        {
            file = null;
        }

        @Override
        public String toString() {
            return "HmFile{, file=" + file + ", path='" + path + '\'' + ", name='" + name + '\'' + ", romMd5='" + romMd5 + '\'' + ", tempFile='" + tempFile + '\'' + '}';
        }
    }
}

/*
 * Uploads a queue of files over a dedicated upload web-socket, one file at a time, through a start
 * order, a stream of binary frames and an end order. Every step runs as a message on one handler
 * thread. A JSON start order is sent and guarded by an ack countdown, and a positive ack hands the
 * file to an AsyncTask that sends it in paced frames. A delayed message then sends the end order,
 * and its success ack reports the file and moves on to the next one. Socket callbacks, timeouts
 * and the streaming task only post messages back to that handler, and mStatus decides how acks and
 * timeouts are read. Any stop, error or empty queue ends in stopTask, which tears down the
 * countdown, the streaming task, the socket, the queue and the handler itself.
 */
package com.privilin.hmcp.cloud;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.support.v4.media.a_2;
import android.text.TextUtils;

import androidx.activity.n_2;

import com.privilin.hmcp.beans.CloudFileConfig;
import com.privilin.hmcp.beans.DevDebugConfig;
import com.privilin.hmcp.business.IWebSocket;
import com.privilin.hmcp.business.WebSocketManager;
import com.privilin.hmcp.countly.CountlyUtil;
import com.privilin.hmcp.enums.CloudOperation;
import com.privilin.hmcp.utils.DevDebugManager;
import com.privilin.hmcp.utils.LogUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import text.TextJoiner;

/**
 * Built on a String-typed countdown wrapper: onTimeOut receives a String, and this class treats it
 * as the order text to resend.
 */
class UploadTask extends CountDownTimerWrapper<String> implements ITask
{
    private static final String TAG = "UploadTask";
    
    private static final int FILE_SEGMENT_COEFFICIENT = 4;
    
    /**
     * Default frame size in bytes; the constructor replaces it with the configured segment count
     * times 1024.
     */
    private static final int FILE_SEGMENT_SIZE = 1024;
    
    /**
     * Resend limit for a start order after ack timeouts. Counts 0 to 4 pass the check, so at most
     * five resends follow the first send.
     */
    private static final int SEND_START_ORDER_MAX = 5;
    
    /**
     * Zeroed whenever an ack is handled in the START_ORDER_SEND branch of
     * internalOrderAckDispatcher.
     */
    private int sendStartOrderCount;
    
    /**
     * Same limit for the end order: at most five resends follow the first send.
     */
    private static final int SEND_END_ORDER_MAX = 5;
    
    /**
     * Zeroed only in ackEndOrder, after a success ack for the end order.
     */
    private int sendEndOrderCount;
    
    /**
     * Handler message codes, dispatched by UploadHandler on the upload thread; MSG_START is
     * accepted there but triggers no work.
     */
    private static final int MSG_START = 100;
    
    private static final int MSG_STOP = 101;
    
    private static final int MSG_SEND_START_ORDER = 102;
    
    private static final int MSG_UPLOAD_FILE = 103;
    
    private static final int MSG_UPLOAD_ERROR = 104;
    
    private static final int MSG_CREATE_SOCKET = 105;
    
    private static final int MSG_TASK_COMPLETE = 107;
    
    private static final int MSG_SEND_END_ORDER = 108;
    
    private static final int MSG_ORDER_ACK = 109;
    
    /**
     * Delay in milliseconds before createPipe runs again after the upload socket drops.
     */
    private static final int RECONNECT_WEB_SOCKET_INTERVAL = 2500;
    
    /**
     * Cap on reconnects. mReconnectSocketCount is zeroed only in the constructor, so the cap
     * covers the whole life of this task, not each connection.
     */
    private static final int RECONNECT_WEB_SOCKET_MAX = 10;
    
    /**
     * JSON keys used to build orders; type, code and "message" are also read back from acks by
     * getOrderBean.
     */
    private static final String KEY_ORDER_TYPE = "type";
    
    private static final String KEY_ORDER_CODE = "code";
    
    private static final String KEY_ORDER_FILE_MD5 = "md5sum";
    
    private static final String KEY_ORDER_FILE_NAME = "fileName";
    
    private static final String KEY_ORDER_FILE_IMAGE_TYPE = "imageType";
    
    private static final String KEY_ORDER_FILE_SIZE = "fileSize";
    
    private static final String KEY_ORDER_FILE_BID = "bid";
    
    private static final String KEY_ORDER_FILE_CID = "cid";
    
    private static final String KEY_ORDER_FILE_TYPE = "mimeType";
    
    private static final String KEY_ORDER_CODE_START = "start";
    
    private static final String KEY_ORDER_CODE_ERROR = "error";
    
    private static final String KEY_ORDER_CODE_END = "end";
    
    /**
     * Ack text containing neither this value nor "ignore" is dropped by internalOrderAckDispatcher
     * before any parsing.
     */
    private static final String KEY_ORDER_TYPE_UPLOAD = "upload_image";
    
    /**
     * Streaming task for the current file; a new one is made for each file, and stopTask cancels
     * it.
     */
    private Uploading mTask;
    
    /**
     * Nulled by stopTask; the streaming loop checks for null before each frame because it runs on
     * another thread.
     */
    private IWebSocket mWebSocket;
    
    /**
     * Pending queue, with the file in progress at index 0. The head is removed when its end order
     * is sent, when a start ack carries a success code, or when it is unusable.
     */
    private List<InternalCloudFile> mUploadFiles;
    
    private CloudFileConfig mConfig;
    
    /**
     * Set by prepareSendStartOrder and used for streaming, the end order and the onSuccess and
     * onError callbacks, which receive copies.
     */
    private InternalCloudFile mCurrentHandleFile;
    
    /**
     * Written only through setStatus. onTimeOut and internalOrderAckDispatcher read it to tell
     * which order an ack or timeout belongs to.
     */
    private UploadTaskStatus mStatus;
    
    private IWorkListener mListener;
    
    /**
     * Thread named "uploading" that owns the looper of mHandler.
     */
    private HandlerThread handlerThread;
    
    /**
     * Static, so it is shared by every instance. A new UploadTask quits an earlier handler's
     * looper, and stopTask quits and nulls it.
     */
    private static UploadHandler mHandler;
    
    /**
     * Read once in the constructor; its two ignore flags change how orderAckDispatcher treats
     * start and end acks.
     */
    private DevDebugConfig mDevDebugConfig;
    
    private int mReconnectSocketCount;
    
    // 上传文件每次分段(片)数据大小, 单位：字节
    private int fileSegmentSize = FILE_SEGMENT_SIZE;
    
    // 分段发送间隔(毫秒)；值越小传输速率越快，值越大传输速率越慢，默认值为最慢速率
    private int uploadInterval = DEFAULT_UPLOAD_INTERVAL;
    
    /**
     * Starts at 1 and is multiplied by the configured cache size in the constructor.
     */
    private int cacheSize = 1;
    
    private int cacheLength;
    
    private ArrayList<byte[]> cache;
    
    /**
     * Transitions: start sets INIT, prepareSendStartOrder sets START_ORDER_SEND, ackStartOrder
     * sets START_ORDER_ACK, createPipe sets WEB_SOCKET_CREATE, pushFileToTask sets UPLOADING,
     * sendEndOrder sets END_ORDER_SEND, ackEndOrder sets END_ORDER_ACK, and stopTask alone sets
     * IDLE.
     */
    public enum UploadTaskStatus
    {
        // 空闲
        IDLE,
        
        // 初始化
        INIT,
        
        // 发送开始指令
        START_ORDER_SEND,
        
        // 开始指令ACK接收
        START_ORDER_ACK,
        
        // 发送结束指令
        END_ORDER_SEND,
        
        // 结束指令ACK接收
        END_ORDER_ACK,
        
        // 创建上传socket
        WEB_SOCKET_CREATE,
        
        // 文件上传中
        UPLOADING;
    }
    
    /*
     * 上传初始化
     */
    public UploadTask(IWebSocket webSocket, CloudFileConfig config)
    {
        this.mWebSocket = webSocket;
        this.mConfig = config;
        mDevDebugConfig = DevDebugManager.getInstance().getDevDebugConfig();
        // Must be set before getCacheLength runs, because that method divides by it.
        fileSegmentSize = getFileSegmentSize(mConfig.getFileSegmentCount());
        // Example: a coefficient of 12 falls in the 11 to 15 band, giving a 20 ms pause between
        // frames.
        uploadInterval = getUploadInterval(mConfig.getFileSegmentCoefficient());
        cacheSize = cacheSize * mConfig.getFileCacheSize();
        // Divides by fileSegmentSize, so a configured segment count of 0 throws
        // ArithmeticException here.
        cacheLength = getCacheLength(fileSegmentSize, cacheSize);
        a_2.B(new StringBuilder("cloud-file: fileSegmentSize:").append(fileSegmentSize).append("; uploadInterval:"),
                uploadInterval, TAG);
        // 初始化信息
        this.mReconnectSocketCount = 0;
        cache = new ArrayList<>();
        
        // 创建上传 handler
        handlerThread = new HandlerThread("uploading");
        // The thread has to be started before getLooper can hand back its looper.
        handlerThread.start();
        // mHandler is static: the loop of any earlier instance's handler is ended first, so only
        // this instance's thread receives messages.
        if (mHandler != null)
        {
            mHandler.getLooper().quit();
            mHandler = null;
        }
        mHandler = new UploadHandler(handlerThread.getLooper());
    }
    
    @Override
    public int getStatus()
    {
        LogUtils.d(TAG, "cloud-file: upload task status: " + this.mStatus);
        return 0;
    }
    
    @Override
    public boolean isRunning()
    {
        // stopTask is the only place that sets IDLE.
        return (this.mStatus != UploadTaskStatus.IDLE);
    }
    
    @Override
    public void start(List<InternalCloudFile> files, IWorkListener listener)
    {
        // Stored before the empty check, so the queued stop can still report through onStop.
        this.mListener = listener;
        if (files == null || files.size() == 0)
        {
            LogUtils.d(TAG, "cloud-file: file list is null or size = 0");
            // The stop runs later on the handler thread and ends in stopTask.
            sendStopMessage("file list is null or size = 0");
            return;
        }
        setStatus(UploadTaskStatus.INIT);
        // Files are copied into a list owned by this task, so removing from the head never touches
        // the caller's list.
        if (this.mUploadFiles == null)
        {
            this.mUploadFiles = new ArrayList<>();
        }
        else
        {
            this.mUploadFiles.clear();
        }
        this.mUploadFiles.addAll(files);
        // Work continues on the handler thread in prepareSendStartOrder.
        mHandler.sendEmptyMessage(MSG_SEND_START_ORDER);
        
        // log
        JSONObject jsonObject = new JSONObject();
        try
        {
            jsonObject.put("status", "upload_config");
            jsonObject.put("file_segment_coefficient", this.mConfig.getFileSegmentCoefficient());
            jsonObject.put("file_segment_size", fileSegmentSize);
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        CountlyUtil.recordEvent("12607", jsonObject.toString());
    }
    
    /**
     * Converts a count of 1024-byte blocks to bytes: a count of 4 gives 4096-byte frames.
     */
    private int getFileSegmentSize(int fileSegmentCount)
    {
        return fileSegmentCount * 1024;
    }
    
    /**
     * Maps the segment coefficient to a pause in milliseconds: above 20 gives 0, 16 to 20 gives
     * 10, 11 to 15 gives 20, 5 to 10 gives 50, and 4 or less gives 100.
     */
    private int getUploadInterval(int oldCoefficient)
    {
        if (oldCoefficient > 20)
        {
            return 0;
        }
        else if (oldCoefficient > 15)
        {
            return 10;
        }
        else if (oldCoefficient > 10)
        {
            return 20;
        }
        if (oldCoefficient > 4)
        {
            return 50;
        }
        else
        {
            return 100;
        }
    }
    
    /*
     * 上传结束前停用处理
     */
    @Override
    public void stop()
    {
        // Asynchronous: the stop is queued behind any messages already waiting on the handler
        // thread.
        sendStopMessage("cancel called");
    }
    
    private void createPipe()
    {
        // Opens the upload socket. The callbacks below mostly post messages to mHandler rather
        // than doing the work themselves.
        setStatus(UploadTaskStatus.WEB_SOCKET_CREATE);
        StringBuilder url = new StringBuilder();
        String uploadUrl = n_2.q(url, mConfig.url, "&act=1&proto=4");
        mWebSocket.connect2Upload(uploadUrl,
                new WebSocketManager.SimpleTransmissionConnectionHandler()
                {
                    @Override
                    public void onDisconnect(int code, String description, boolean isClose)
                    {
                        boolean allow = false;
                        // Code 6 is treated as a server-side failure. The listener's onHangUp
                        // decides whether the task continues, and no reconnect is scheduled on
                        // this path.
                        if (code == 6)
                        {
                            n_2.z("cloud-file: ",
                                    TextJoiner.concat("web-socket connect fail by server error: ", description),
                                    TAG);
                            if (mListener != null)
                            {
                                allow = mListener.onHangUp();
                            }
                            n_2.z("cloud-file: ", n_2.o("is allow web-socket reconnect: ", allow), TAG);
                        }
                        else
                        {
                            // 限定重连次数
                            if (mReconnectSocketCount < RECONNECT_WEB_SOCKET_MAX
                                    && mHandler != null)
                            {
                                mReconnectSocketCount++;
                                allow = true;
                                Message message = mHandler.obtainMessage();
                                message.what = MSG_CREATE_SOCKET;
                                // MSG_CREATE_SOCKET runs createPipe again after 2500 ms.
                                mHandler.sendMessageDelayed(message, RECONNECT_WEB_SOCKET_INTERVAL);
                                LogUtils.d(TAG,
                                        "cloud-file: "
                                                + "WebSocket is not active when send start upload order, after 2.5s recheck web-socket, reconnect count: "
                                                + mReconnectSocketCount);
                                CountlyUtil.recordErrorEvent(
                                        "WebSocket is not active when send start upload order");
                            }
                            else
                            {
                                String message = "upload task: reconnect upload ws over max count:"
                                        + mReconnectSocketCount;
                                sendStopMessage(message);
                                LogUtils.e(TAG, "cloud-file: " + message);
                            }
                        }
                        // Unless onHangUp returned true or a reconnect was scheduled, a stop is queued.
                        if (!allow)
                        {
                            n_2.z("cloud-file: ",
                                    TextJoiner.concat("upload web-socket is disconnect: ", description),
                                    TAG);
                            sendStopMessage("upload socket disconnect");
                        }
                    }
                    
                    @Override
                    public void onHeartBeatSuccess()
                    {
                    
                    }
                    
                    @Override
                    public void onConnect(boolean isReconnect)
                    {
                        LogUtils.d(TAG, "cloud-file: upload web-socket is connect");
                        // A connection that completes after stopTask has set IDLE starts nothing.
                        if (UploadTaskStatus.IDLE == mStatus)
                        {
                            LogUtils.d(TAG,
                                    "cloud-file: upload web-socket is connect, but task status is IDLE not run");
                            return;
                        }
                        if (mHandler != null)
                        {
                            // A fresh connection always restarts from the start order for the head
                            // file, whichever step asked for the socket.
                            mHandler.sendEmptyMessage(MSG_SEND_START_ORDER);
                        }
                        else
                        {
                            CountlyUtil.recordErrorEvent(
                                    "mHandler is null when upload web-socket is connect");
                        }
                    }
                    
                    @Override
                    public void onMessage(byte[] data, boolean isText)
                    {
                    
                    }
                    
                    @Override
                    public void onMessage(String message)
                    {
                        LogUtils.e(TAG, "cloud-file: upload onMessage =" + message);
                        // Text frames on the upload socket are handled as order acks.
                        orderAckDispatcher(message);
                    }
                });
    }
    
    /*
     * 错误处理
     */
    private void error(String message)
    {
        n_2.z("cloud-file: ", message, TAG);
        if (mListener != null)
        {
            // onError receives a copy of the current file. stopTask then ends the whole task, not
            // just this file.
            mListener.onError(mCurrentHandleFile.copy(), message);
        }
        stopTask();
    }
    
    private void stop(String reason)
    {
        n_2.z("cloud-file: ", TextJoiner.concat("upload is stop: ", reason), TAG);
        if (mListener != null)
        {
            // Reports the files still queued at the time of the stop, then tears everything down.
            mListener.onStop(0, reason, mUploadFiles);
        }
        stopTask();
    }
    
    /**
     * Handles an expired ack countdown. The order text is resent while the matching counter allows
     * it, and the countdown is re-armed only if the resend actually went out.
     */
    @Override
    public void onTimeOut(String data)
    {
        // Only the two states that wait for an ack can time out; any other state stops the task.
        if (mStatus != UploadTaskStatus.START_ORDER_SEND
                && mStatus != UploadTaskStatus.END_ORDER_SEND)
        {
            CountlyUtil.recordErrorEvent(
                    "unknow upload status when onTimeOut, mStatus=" + mStatus);
            sendStopMessage("Upload stop by internal error");
            LogUtils.d(TAG, "cloud-file: upload status is wrong when onTimeOut, mStatus=" + mStatus);
            return;
        }
        if (TextUtils.isEmpty(data))
        {
            String message = mStatus == UploadTaskStatus.START_ORDER_SEND
                    ? "start order is empty when onTimeOut"
                    : "end order is empty when onTimeOut";
            CountlyUtil.recordErrorEvent(message);
            sendStopMessage(message);
            LogUtils.d(TAG, "cloud-file: " + message);
            return;
        }
        // Both counters are incremented after the check, so the sixth timeout for the same order
        // stops the task.
        boolean allow = mStatus == UploadTaskStatus.START_ORDER_SEND
                ? allowResendStartOrder()
                : allowResendEndOrder();
        if (allow)
        {
            String message = mStatus == UploadTaskStatus.START_ORDER_SEND
                    ? "start order ack is timeout and retry, retry count:" + sendStartOrderCount
                    : "end order ack is timeout and retry, retry count:" + sendEndOrderCount;
            n_2.z("cloud-file: ", message, TAG);
            boolean isSendSuccess = mStatus == UploadTaskStatus.START_ORDER_SEND
                    ? sendStartOrder(data)
                    : sendEndOrder(data);
            // A failed start resend has queued a socket rebuild, which later sends a fresh start
            // order with its own countdown. A failed end resend has already queued a stop.
            if (isSendSuccess)
            {
                startTimeCountDown(mConfig.getAckTimeout(), data);
            }
        }
        else
        {
            String message = mStatus == UploadTaskStatus.START_ORDER_SEND
                    ? "start order ack is time out"
                    : "end order ack is time out";
            CountlyUtil.recordErrorEvent(message);
            sendStopMessage(message);
            LogUtils.d(TAG, "cloud-file: " + message);
        }
    }
    
    /**
     * Called from the socket's text callback. It cancels the pending countdown and moves the ack
     * onto the handler thread, where internalOrderAckDispatcher does the work.
     */
    public void orderAckDispatcher(String orderAck)
    {
        cancelTimeCountDown();
        // Debug switches: an ignored start ack is dropped here, while an ignored end ack is only
        // delayed.
        boolean ignoreStartAck = mStatus == UploadTaskStatus.START_ORDER_SEND
                && mDevDebugConfig.ignoreStartOrderAck();
        boolean ignoreEndAck = mStatus == UploadTaskStatus.END_ORDER_SEND
                && mDevDebugConfig.ignoreEndOrderAck();
        LogUtils.d(TAG,
                "cloud-file: ignoreStartAck: " + ignoreStartAck + "; ignoreEndAck: " + ignoreEndAck);
        a_2.C(new StringBuilder("cloud-file: receiver order ack: "), orderAck, TAG);
        
        if (ignoreStartAck)
        {
            return;
        }
        if (!ignoreEndAck)
        {
            cancelTimeCountDown();
        }
        if (mHandler == null)
        {
            return;
        }
        Message message = mHandler.obtainMessage();
        message.what = MSG_ORDER_ACK;
        message.obj = orderAck;
        if (ignoreEndAck)
        {
            // Example: an ack timeout of 3000 gives a 12000 ms delay. The 4L keeps the product in
            // long arithmetic.
            mHandler.sendMessageDelayed(message, 4L * mConfig.getAckTimeout());
            return;
        }
        mHandler.sendMessage(message);
    }
    
    /**
     * Runs on the handler thread and chooses the next step from the parsed ack and mStatus.
     */
    private void internalOrderAckDispatcher(String orderAck)
    {
        if (TextUtils.isEmpty(orderAck))
        {
            sendStopMessage("Upload taks is stop by internal error");
            String message = "order ack is null when mStatus=" + mStatus;
            CountlyUtil.recordErrorEvent(message);
            n_2.z("cloud-file: ", message, TAG);
            return;
        }
        // Other text on the upload socket is only logged; orderAckDispatcher has already cancelled
        // the countdown by this point.
        if (!orderAck.contains(KEY_ORDER_TYPE_UPLOAD) && !orderAck.contains("ignore"))
        {
            LogUtils.e(TAG, "cloud-file: is not upload message:" + orderAck);
            return;
        }
        AckOrderBean orderBean = getOrderBean(orderAck);
        if (orderBean == null)
        {
            String message = "json parse error: " + orderAck;
            n_2.z("cloud-file: ", message, TAG);
            sendStopMessage(message);
            return;
        }
        // An "ignore" type queues a stop with the ack's message. Checking continues below, so more
        // messages may be queued after it.
        if (TextUtils.equals(orderBean.type, "ignore"))
        {
            sendStopMessage(orderBean.message);
        }
        // isUnable, isUploadError and isUploadSuccess belong to AckOrderBean; each of the first
        // two queues a stop carrying the code and message.
        if (orderBean.isUnable())
        {
            String message = n_2.q(new StringBuilder("upload is enable: ").append(orderBean.code).append("["),
                    orderBean.message, "]");
            n_2.z("cloud-file: ", message, TAG);
            sendStopMessage(message);
            return;
        }
        if (orderBean.isUploadError())
        {
            // Example: cid "c1", code "e5" and message "busy" give "c1-e5[busy]"; when cid is
            // empty, the prefix and dash are left out.
            StringBuffer errorBuffer = new StringBuffer();
            if (mConfig != null && !TextUtils.isEmpty(mConfig.cid))
            {
                errorBuffer.append(mConfig.cid);
                errorBuffer.append("-");
            }
            String error = errorBuffer.append(orderBean.code)
                    .append("[")
                    .append(orderBean.message)
                    .append("]")
                    .toString();
            n_2.z("cloud-file: ", error, TAG);
            sendStopMessage(error);
            return;
        }
        if (mStatus == UploadTaskStatus.START_ORDER_SEND)
        {
            sendStartOrderCount = 0;
            // A start ack without a success code leads to ackStartOrder and streaming. A success
            // code instead drops the head file unsent and asks for the next start order, with no
            // onSuccess call.
            if (!orderBean.isUploadSuccess())
            {
                ackStartOrder();
                return;
            }
            else if (hasNextFile())
            {
                mUploadFiles.remove(0);
            }
            if (mHandler != null)
            {
                mHandler.sendEmptyMessage(MSG_SEND_START_ORDER);
            }
            else
            {
                CountlyUtil.recordErrorEvent("Handler is null when upload is success ack");
            }
        }
        else if (mStatus == UploadTaskStatus.END_ORDER_SEND)
        {
            // The end ack decides the file's outcome: success goes through ackEndOrder, and
            // anything else stops the whole task.
            if (orderBean.isUploadSuccess())
            {
                ackEndOrder();
            }
            else
            {
                String message = n_2.q(new StringBuilder("sdk upload success but receive rom error. [type:")
                        .append(orderBean.type)
                        .append("][code:")
                        .append(orderBean.code)
                        .append("][message:"), orderBean.message, "]");
                n_2.z("cloud-file: ", message, TAG);
                sendStopMessage(message);
                CountlyUtil.recordErrorEvent(message);
            }
        }
        else
        {
            // Acks that arrive in any other state are only logged and recorded.
            String message = "upload status:" + mStatus + " when receive order ack. mStatus=";
            LogUtils.d(TAG, "cloud-file: " + message);
            CountlyUtil.recordErrorEvent(message);
        }
    }
    
    private void pushFileToTask(InternalCloudFile file)
    {
        // Set before the task is created, so an ack arriving while frames stream falls into the
        // "other state" branch of the dispatcher.
        setStatus(UploadTaskStatus.UPLOADING);
        LogUtils.d(TAG, "pushFileToTask");
        // The previous task stays RUNNING after its file, because its loop keeps waiting for more
        // pushes. It is cancelled here, since an AsyncTask instance can execute only once.
        if (mTask != null && mTask.getStatus() != AsyncTask.Status.PENDING)
        {
            mTask.cancel(true);
            mTask = null;
        }
        mTask = new Uploading(uploadInterval);
        // doInBackground does not read the executor argument. The file reaches the loop through
        // push, whose list is a CopyOnWriteArrayList, so adding after the loop has started is
        // fine.
        mTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, file);
        mTask.push(file);
    }
    
    /*
     * 根据上传文件，创建开始指令 exam:{"code":"start","fileName":"first.txt","fileSize": 1000,"type":"upload_image"}
     * fileSize:上传文件大小，单位：字节
     */
    private String getStartOrder(InternalCloudFile file)
    {
        // jsonObject is assigned before any put, so on a JSONException the fields put so far are
        // still returned. Null results only if construction fails, and the return in finally ends
        // any exception here.
        JSONObject jsonObject = null;
        try
        {
            jsonObject = new JSONObject();
            jsonObject.put(KEY_ORDER_TYPE, KEY_ORDER_TYPE_UPLOAD);
            jsonObject.put(KEY_ORDER_CODE, KEY_ORDER_CODE_START);
            jsonObject.put(KEY_ORDER_FILE_NAME, file.getName());
            jsonObject.put(KEY_ORDER_FILE_IMAGE_TYPE, file.getImageType());
            jsonObject.put(KEY_ORDER_FILE_TYPE, file.type);
            jsonObject.put(KEY_ORDER_FILE_SIZE, file.fileSize);
            jsonObject.put(KEY_ORDER_FILE_MD5, file.md5);
            jsonObject.put(KEY_ORDER_FILE_BID, mConfig.bid);
            jsonObject.put(KEY_ORDER_FILE_CID, mConfig.cid);
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        finally
        {
            return jsonObject == null ? null : jsonObject.toString();
        }
    }
    
    /*
     * 创建结束指令 exam: {"code":"end", "fileName": "file.txt", "type":"upload_image"}
     */
    private String getEndOrder(InternalCloudFile file)
    {
        // Same pattern as getStartOrder: a partial object is returned on a JSONException.
        JSONObject jsonObject = null;
        try
        {
            jsonObject = new JSONObject();
            jsonObject.put(KEY_ORDER_TYPE, KEY_ORDER_TYPE_UPLOAD);
            jsonObject.put(KEY_ORDER_CODE, KEY_ORDER_CODE_END);
            jsonObject.put(KEY_ORDER_FILE_NAME, file.getName());
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        finally
        {
            return jsonObject == null ? null : jsonObject.toString();
        }
    }
    
    /**
     * The count is reset when the order is acknowledged, so each file has its own resends.
     */
    private boolean allowResendStartOrder()
    {
        // Example: with the count at 4 the resend is allowed and the count becomes 5; at the next
        // timeout it is refused.
        boolean allow = sendStartOrderCount < SEND_START_ORDER_MAX;
        sendStartOrderCount++;
        return allow;
    }
    
    /**
     * Fields missing from the JSON keep the bean's defaults. On a JSONException the bean created
     * before parsing is still returned, holding only the fields read so far.
     */
    private AckOrderBean getOrderBean(String originJson)
    {
        AckOrderBean bean = null;
        try
        {
            bean = new AckOrderBean();
            JSONObject jsonObject = new JSONObject(originJson);
            if (jsonObject.has(KEY_ORDER_TYPE))
            {
                bean.type = jsonObject.optString(KEY_ORDER_TYPE);
            }
            if (jsonObject.has(KEY_ORDER_CODE))
            {
                bean.code = jsonObject.optString(KEY_ORDER_CODE);
            }
            if (jsonObject.has("message"))
            {
                bean.message = jsonObject.optString("message");
            }
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        return bean;
    }
    
    /**
     * After a start ack, streaming begins at once if the upload socket is connected. Otherwise a
     * new socket is requested, and its onConnect sends the start order again instead of streaming.
     */
    private void ackStartOrder()
    {
        setStatus(UploadTaskStatus.START_ORDER_ACK);
        // A null socket means stopTask has already run, so a further stop is queued.
        if (mWebSocket == null)
        {
            sendStopMessage("web-socket is null, to upload task is stop");
            LogUtils.d(TAG, "cloud-file: web-socket is null, to upload task is stop");
            return;
        }
        if (mWebSocket.isConnect(WebSocketManager.WebSocketType.TYPE_UPLOAD))
        {
            if (mHandler != null)
            {
                mHandler.sendEmptyMessage(MSG_UPLOAD_FILE);
            }
            else
            {
                CountlyUtil.recordErrorEvent(
                        "Handler is null when send MSG_UPLOAD_FILE message");
            }
        }
        else
        {
            if (mHandler != null)
            {
                mHandler.sendEmptyMessage(MSG_CREATE_SOCKET);
            }
            else
            {
                CountlyUtil.recordErrorEvent(
                        "Handler is null when send MSG_CREATE_SOCKET message");
            }
        }
    }
    
    private boolean hasNextFile()
    {
        // False once stopTask has nulled the queue.
        return (mUploadFiles != null) && (mUploadFiles.size() > 0);
    }
    
    private boolean allowResendEndOrder()
    {
        boolean allow = sendEndOrderCount < SEND_END_ORDER_MAX;
        sendEndOrderCount++;
        return allow;
    }
    
    /**
     * Runs after a success ack for the end order. It reports the file, resets the end counter and
     * loops back to prepareSendStartOrder, which completes the task when the queue is empty.
     */
    private void ackEndOrder()
    {
        setStatus(UploadTaskStatus.END_ORDER_ACK);
        sendEndOrderCount = 0;
        LogUtils.d(TAG, "cloud-file: uploaded file success");
        if (mListener != null)
        {
            // The head file was already removed in sendEndOrder, so the next start order takes the
            // following file.
            mListener.onSuccess(mCurrentHandleFile.copy());
        }
        if (mHandler != null)
        {
            mHandler.sendEmptyMessage(MSG_SEND_START_ORDER);
        }
        else
        {
            CountlyUtil.recordErrorEvent(
                    "Handler is null when send MSG_SEND_START_ORDER message from ackEndOrder called");
        }
    }
    
    /**
     * Unlike sendStartOrder, an inactive socket here stops the task instead of reconnecting. The
     * return value tells the caller whether to arm the countdown.
     */
    private boolean sendEndOrder(String order)
    {
        if (!isWebSocketActive(mWebSocket, WebSocketManager.WebSocketType.TYPE_UPLOAD))
        {
            sendStopMessage("upload task: upload web-socket is not active");
            LogUtils.d(TAG, "cloud-file: upload task: upload web-socket is not active");
            return false;
        }
        if (mWebSocket != null)
        {
            mWebSocket.sendTextMessage(WebSocketManager.WebSocketType.TYPE_UPLOAD, order);
            n_2.z("cloud-file: order: ", order, TAG);
        }
        else
        {
            CountlyUtil.recordErrorEvent(
                    "WebSocket is null when sendEndOrder called");
        }
        return true;
    }
    
    /**
     * Returns false after queuing a socket rebuild. The caller then arms no countdown, and
     * onConnect later restarts from prepareSendStartOrder.
     */
    private boolean sendStartOrder(String order)
    {
        if (!isWebSocketActive(mWebSocket, WebSocketManager.WebSocketType.TYPE_UPLOAD))
        {
            LogUtils.d(TAG,
                    "cloud-file: upload task: upload web-socket is not active: create socket");
            mHandler.sendEmptyMessage(MSG_CREATE_SOCKET);
            return false;
        }
        if (mWebSocket != null)
        {
            mWebSocket.sendTextMessage(WebSocketManager.WebSocketType.TYPE_UPLOAD, order);
            n_2.z("cloud-file: order: ", order, TAG);
            
        }
        else
        {
            CountlyUtil.recordErrorEvent(
                    "WebSocket is null when sendStartOrder called");
        }
        return true;
    }
    
    /**
     * Requires both a non-null socket and a live connection of the given type.
     */
    private boolean isWebSocketActive(IWebSocket webSocket, WebSocketManager.WebSocketType type)
    {
        return webSocket != null && webSocket.isConnect(type);
    }
    
    /**
     * Teardown shared by stop, error and complete, which run from handler messages. Afterwards
     * mHandler is null, so later sends in this class only record an error event.
     */
    private void stopTask()
    {
        LogUtils.d(TAG, "cloud-file: upload task is stop");
        cancelTimeCountDown();
        if (mTask != null)
        {
            // cancel(true) makes isCancelled() true, which the streaming loop checks before each
            // frame.
            mTask.cancel(true);
            mTask = null;
        }
        if (mWebSocket != null)
        {
            mWebSocket.disconnect2Upload();
        }
        if (mUploadFiles != null)
        {
            mUploadFiles.clear();
            mUploadFiles = null;
        }
        if (mHandler != null)
        {
            // Pending messages, including delayed reconnects and delayed end orders, are dropped
            // before the looper quits.
            mHandler.removeCallbacksAndMessages(null);
            mHandler.getLooper().quit();
            mHandler = null;
        }
        mWebSocket = null;
        // Cleared last, so callbacks in this class that check mListener find it null from then on.
        mListener = null;
        setStatus(UploadTaskStatus.IDLE);
    }
    
    /**
     * Stops go through the handler so teardown is ordered with the other steps. When mHandler is
     * already null, only an error event is recorded.
     */
    private void sendStopMessage(String reason)
    {
        if (mHandler != null)
        {
            Message message = mHandler.obtainMessage();
            message.what = MSG_STOP;
            message.obj = reason;
            mHandler.sendMessage(message);
        }
        else
        {
            CountlyUtil.recordErrorEvent(
                    "Handler is null when sendStopMessage called");
        }
    }
    
    private void setStatus(UploadTaskStatus status)
    {
        this.mStatus = status;
    }
    
    /**
     * Takes the head of the queue. An empty queue completes the task, an unusable head is dropped
     * and the step repeats, and otherwise the start order is sent and the ack countdown armed.
     */
    private void prepareSendStartOrder()
    {
        final String TAG = UploadTask.TAG;
        
        LogUtils.d(TAG, "cloud-file: sendStartOrder");
        setStatus(UploadTaskStatus.START_ORDER_SEND);
        if (!hasNextFile())
        {
            if (mHandler != null)
            {
                mHandler.sendEmptyMessage(MSG_TASK_COMPLETE);
            }
            else
            {
                CountlyUtil.recordErrorEvent(
                        "Handler is null when send MSG_TASK_COMPLETE message from sendStartOrder-1 called");
            }
            return;
        }
        // The file stays at index 0 until its end order is sent.
        InternalCloudFile file = mUploadFiles.get(0);
        if (file == null || !file.isAvailable(CloudOperation.UPLOAD))
        {
            LogUtils.d(TAG,
                    "cloud-file: upload file is null or param is not available");
            // Skipping a bad entry this way produces no listener callback for it.
            mUploadFiles.remove(0);
            if (mHandler != null)
            {
                mHandler.sendEmptyMessage(MSG_SEND_START_ORDER);
            }
            else
            {
                CountlyUtil.recordErrorEvent(
                        "Handler is null when send MSG_SEND_START_ORDER message from sendStartOrder-2 called");
            }
            return;
        }
        mCurrentHandleFile = file;
        String order = getStartOrder(mCurrentHandleFile);
        CountlyUtil.recordEvent("12607", "start order:" + order);
        if (TextUtils.isEmpty(order))
        {
            // error reports onError for this file and runs stopTask.
            error("create start order error");
            if (mHandler != null)
            {
                mHandler.sendEmptyMessage(MSG_SEND_START_ORDER);
            }
            else
            {
                CountlyUtil.recordErrorEvent(
                        "Handler is null when send MSG_SEND_START_ORDER message from sendStartOrder-3 called");
            }
            return;
        }
        if (sendStartOrder(order))
        {
            startTimeCountDown(mConfig.getAckTimeout(), order);
        }
    }
    
    /**
     * Triggered 2000 ms after the streaming loop reports completion.
     */
    private void sendEndOrder()
    {
        setStatus(UploadTaskStatus.END_ORDER_SEND);
        LogUtils.d(TAG, "cloud-file: sendFinishOrder");
        // The head is removed before the order is sent, so a resend from onTimeOut never removes
        // another file.
        if (hasNextFile())
        {
            mUploadFiles.remove(0);
        }
        // mCurrentHandleFile still refers to the removed file, so the end order names it.
        String order = getEndOrder(mCurrentHandleFile);
        if (TextUtils.isEmpty(order))
        {
            error("create end order error");
            if (mHandler != null)
            {
                mHandler.sendEmptyMessage(MSG_SEND_START_ORDER);
            }
            else
            {
                CountlyUtil.recordErrorEvent(
                        "Handler is null when send MSG_SEND_START_ORDER message from sendEndOrder called");
            }
            return;
        }
        if (sendEndOrder(order))
        {
            startTimeCountDown(mConfig.getAckTimeout(), order);
        }
    }
    
    private void complete()
    {
        LogUtils.d(TAG, "cloud-file: upload is complete");
        if (mListener != null)
        {
            // onFinish receives null as its argument.
            mListener.onFinish(null);
        }
        stopTask();
    }
    
    /**
     * Streams queued files as binary frames on the AsyncTask thread pool. Each outcome goes
     * through onProgressUpdate, which runs on the main thread and posts a message to mHandler.
     */
    public class Uploading extends AsyncTask<Object, Integer, Boolean>
    {
        
        private InternalCloudFile mFile;
        
        /**
         * Filled by push from the handler thread and drained by doInBackground on a pool thread.
         */
        private final CopyOnWriteArrayList<InternalCloudFile> files = new CopyOnWriteArrayList<>();
        
        /**
         * Ends the outer wait loop. It is set by the cancel callbacks, on a cancel detected in the
         * loop, or when the socket is gone.
         */
        private boolean isStop = false;
        
        /**
         * Progress codes passed from publishProgress to onProgressUpdate.
         */
        private static final int FILE_NOT_EXISTS = 100;
        
        private static final int WEB_SOCKET_NULL = 101;
        
        private static final int CATCH_EXCEPTION = 102;
        
        private static final int FILE_UPLOAD_COMPLETE = 103;
        
        private long costTime;
        
        private int interval;
        
        public Uploading(int interval)
        {
            // Example: an interval of 20 is kept, while 150 or -1 become DEFAULT_UPLOAD_INTERVAL.
            this.interval = interval;
            // Values below 0, or above DEFAULT_UPLOAD_INTERVAL, fall back to 100 ms.
            if (interval < 0 || interval > DEFAULT_UPLOAD_INTERVAL)
            {
                this.interval = DEFAULT_UPLOAD_INTERVAL;
            }
        }
        
        /**
         * onCancelled runs on the main thread after doInBackground has returned; while it runs,
         * the loop relies on isCancelled() instead.
         */
        @Override
        public void onCancelled()
        {
            this.isStop = true;
        }
        
        @Override
        public void onCancelled(Boolean result)
        {
            this.isStop = true;
        }
        
        @Override
        public Boolean doInBackground(Object... params)
        {
            LogUtils.d(TAG, "doInBackground, isStop:" + isStop);
            // After a file finishes, the loop keeps waiting for further pushes until it is
            // cancelled or isStop is set.
            while (!isStop)
            {
                if (isCancelled())
                {
                    isStop = true;
                    LogUtils.d(TAG,
                            "cloud-file: stop waiting for file to upload because is canceled.");
                    return true;
                }
                // Nothing has been pushed yet; the loop goes round again and re-checks
                // cancellation.
                if (files.size() == 0)
                {
                    continue;
                }
                
                mFile = files.remove(0);
                long fileSize = mFile == null ? -1 : mFile.fileSize;
                String fileName = mFile == null ? null : mFile.getName();
                String filePath = mFile == null ? null : mFile.getPath();
                // Files under 1024 bytes are rejected along with null entries and empty names or
                // paths. For example, a 1000-byte file is reported as FILE_NOT_EXISTS, which ends
                // the whole task through error.
                if (mFile == null || fileSize < 1024
                        || TextUtils.isEmpty(fileName)
                        || TextUtils.isEmpty(filePath))
                {
                    String message = mFile == null
                            ? "mFile is null when get from list"
                            : (TextUtils.isEmpty(fileName) || TextUtils.isEmpty(filePath)
                                    ? "fileName is null or filePath is null when get from list"
                                    : "file size is not validate when get from list");
                    JSONObject jsonObject = new JSONObject();
                    try
                    {
                        jsonObject.put("error_action", "Uploading doInBackground");
                        jsonObject.put("error_msg", message);
                    }
                    catch (JSONException e)
                    {
                        e.printStackTrace();
                    }
                    CountlyUtil.recordErrorEvent(jsonObject.toString());
                    publishProgress(FILE_NOT_EXISTS);
                    LogUtils.d(TAG, "cloud-file: " + message);
                    continue;
                }
                String log = n_2.m("file size: ", fileSize);
                LogUtils.d(TAG, "cloud-file: " + log);
                File file = new File(a_2.o(filePath, fileName));
                if (!file.exists())
                {
                    // 上传失败，跳过此文件
                    publishProgress(FILE_NOT_EXISTS);
                    LogUtils.d(TAG, "cloud-file: file is null when uploading");
                    continue;
                }
                FileInputStream inputStream = null;
                // Frames hold the smaller of the file size and fileSegmentSize. The int cast only
                // applies when fileSize is below fileSegmentSize, so it cannot overflow.
                byte[] buffer = new byte[fileSize < fileSegmentSize ? (int)fileSize : fileSegmentSize];
                int hasRead = 0;
                try
                {
                    inputStream = new FileInputStream(file);
                    // The first read happens before the timer starts, so costTime measures the
                    // sending loop.
                    hasRead = inputStream.read(buffer);
                    long startTime = System.currentTimeMillis();
                    int totalWriteSize = 0;
                    while (hasRead > 0)
                    {
                        if (isCancelled())
                        {
                            LogUtils.d(TAG,
                                    "cloud-file: file uploading is stop running because is canceled.");
                            return true;
                        }
                        // mWebSocket 可能已被置空
                        if (mWebSocket == null)
                        {
                            // 停止上传
                            publishProgress(WEB_SOCKET_NULL);
                            // isStop also ends the outer loop once this file's finally block has
                            // run.
                            isStop = true;
                            break;
                        }
                        
                        // Each call sends the whole buffer as one binary frame.
                        mWebSocket.sendBinaryMessage(WebSocketManager.WebSocketType.TYPE_UPLOAD, buffer);
                        // 发送文件的二进制长度, 即写入信令的字节数
                        totalWriteSize += hasRead;
                        LogUtils.d(TAG, "cloud-file: uploading file data size: " + totalWriteSize);
                        // The constructor keeps interval in 0..100, so this always runs. With
                        // 4096-byte frames and 100 ms, the rate tops out near 40 KB/s.
                        if (interval >= 0)
                        {
                            // 及时释放CPU资源
                            Thread.sleep(interval);
                        }
                        hasRead = inputStream.read(buffer);
                        // A short read is copied into an exact-size array so no stale bytes are
                        // sent. Example: a 10000-byte file with 4096-byte frames reads 4096, 4096,
                        // then 1808, and the last frame is 1808 bytes.
                        if (hasRead > 0 && hasRead < buffer.length)
                        {
                            byte[] newBuff = new byte[hasRead];
                            System.arraycopy(buffer, 0, newBuff, 0, hasRead);
                            buffer = newBuff;
                        }
                    }
                    
                    // Milliseconds from the first frame to the end of the loop, including the
                    // pauses.
                    costTime = System.currentTimeMillis() - startTime;
                    LogUtils.d(TAG, "cloud-file: file upload finish, cost time: " + costTime);
                    JSONObject jsonObject = new JSONObject();
                    try
                    {
                        jsonObject.put("file_segment_coefficient",
                                mConfig.getFileSegmentCoefficient());
                        jsonObject.put("file_segment_size", fileSegmentSize);
                        jsonObject.put("file_size", fileSize);
                        jsonObject.put("upload_cost", costTime);
                    }
                    catch (JSONException e)
                    {
                        e.printStackTrace();
                    }
                    CountlyUtil.recordEvent("12607",
                            jsonObject.toString());
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                    // Reported as MSG_UPLOAD_ERROR, which calls error and ends the whole task.
                    publishProgress(CATCH_EXCEPTION);
                }
                catch (InterruptedException e)
                {
                    e.printStackTrace();
                    publishProgress(CATCH_EXCEPTION);
                }
                finally
                {
                    if (inputStream != null)
                    {
                        try
                        {
                            inputStream.close();
                        }
                        catch (IOException e)
                        {
                            e.printStackTrace();
                        }
                    }
                    // Published on every way out of the try, including after errors. A cancelled
                    // AsyncTask does not deliver progress, so the cancel returns above queue no
                    // end order.
                    publishProgress(FILE_UPLOAD_COMPLETE);
                }
            }
            // Reached once isStop is set by a missing socket or a cancel callback.
            LogUtils.d(TAG, "cloud-file: uploading task is finish");
            return true;
        }
        
        /**
         * Runs on the main thread and turns each progress code into a handler message carrying a
         * reason string.
         */
        @Override
        public void onProgressUpdate(Integer... code)
        {
            Message message = null;
            String reason = "";
            switch (code[0])
            {
                case FILE_NOT_EXISTS:
                    if (mHandler != null)
                    {
                        message = mHandler.obtainMessage();
                        message.what = MSG_UPLOAD_ERROR;
                        reason = "uploading-> file is not exists";
                    }
                    break;
                case FILE_UPLOAD_COMPLETE:
                    if (mHandler != null)
                    {
                        // The end order follows 2000 ms after the last frame was handed to the
                        // socket.
                        mHandler.sendEmptyMessageDelayed(MSG_SEND_END_ORDER, 2000);
                    }
                    break;
                case WEB_SOCKET_NULL:
                    if (mHandler != null)
                    {
                        message = mHandler.obtainMessage();
                        // A missing socket is treated as a stop, not an error, so the listener
                        // gets onStop rather than onError.
                        message.what = MSG_STOP;
                        reason = "uploading-> web-socket is not available";
                    }
                    break;
                case CATCH_EXCEPTION:
                    if (mHandler != null)
                    {
                        message = mHandler.obtainMessage();
                        message.what = MSG_UPLOAD_ERROR;
                        reason = "file io exception";
                    }
                    break;
            }
            // A message exists only if mHandler was non-null when it was obtained. It is sent to
            // the handler it was obtained from.
            if (message != null)
            {
                message.obj = reason;
                message.sendToTarget();
            }
        }
        
        public void push(InternalCloudFile file)
        {
            // May be called right after executeOnExecutor; the loop picks the file up on its next
            // pass.
            this.files.add(file);
        }
    }
    
    private static final int DEFAULT_UPLOAD_INTERVAL = 100;
    
    private int getCacheLength(int fileSegmentSize, int cacheSize)
    {
        // Integer division: a cache size of 8 with 4096-byte frames gives 8 * 1024 / 4096 = 2, and
        // a cache size of 1 with the same frames gives 0.
        return cacheSize * 1024 / fileSegmentSize;
    }
    
    /**
     * Every step of the upload runs here, one message at a time, so steps dispatched through this
     * handler never overlap one another.
     */
    public class UploadHandler extends Handler
    {
        
        public UploadHandler(Looper looper)
        {
            super(looper);
        }
        
        @Override
        public void handleMessage(Message message)
        {
            switch (message.what)
            {
                case MSG_START:
                    break;
                case MSG_SEND_START_ORDER:
                    prepareSendStartOrder();
                    break;
                case MSG_UPLOAD_FILE:
                    // Streams the file chosen by the last prepareSendStartOrder.
                    pushFileToTask(mCurrentHandleFile);
                    break;
                case MSG_UPLOAD_ERROR:
                    // obj carries the reason text; a missing one becomes an empty string.
                    error(message.obj == null ? "" : message.obj.toString());
                    break;
                case MSG_STOP:
                    stop(message.obj == null ? "" : message.obj.toString());
                    break;
                case MSG_CREATE_SOCKET:
                    createPipe();
                    break;
                case MSG_TASK_COMPLETE:
                    complete();
                    break;
                case MSG_SEND_END_ORDER:
                    sendEndOrder();
                    break;
                case MSG_ORDER_ACK:
                    // A missing obj becomes null, which internalOrderAckDispatcher treats as empty
                    // and stops the task.
                    internalOrderAckDispatcher(message.obj == null ? null : message.obj.toString());
                    break;
                default:
                    break;
            }
        }
    }
}

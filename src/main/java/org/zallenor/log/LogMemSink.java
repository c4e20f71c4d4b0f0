/*
 * Turns batches of log messages into text, compresses each batch through a native zip call and
 * hands the result to a registered upload callback. onLog(List) formats a batch on the caller's
 * thread and posts it to a dedicated HandlerThread. The handler compresses into a preallocated
 * buffer, copies the output into an array of exact size and posts that as a separate upload
 * message on the same thread. The callback is static, so every instance shares it, and with none
 * set the compressed data is dropped.
 */
package org.zallenor.log;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

//采用内存存储日志，压缩后通过回调上传
public class LogMemSink extends LogApi.LogSink {
    private static final String TAG = "LogMemSink";

    public static final int MINSIZE_ZIP = 4096;  //压缩buf的最小空间
    public static final int MAXSIZE_ZIP = 1024 * 1024;  //压缩buf的最大空间

    /**
     * Sizes the compression output buffer; the constructor keeps it between 4096 and 1048576
     * bytes.
     */
    private int mMaxMemSize;  //设置的日志buf空间大小
    private static int mCurrentMemSize;  //当前缓存的日志空间大小
    private String mCacheLogStr;

    private String mLogBaseTimeMsString;  //上一条日志的基准时间，避免每条日志都重新new时间对象
    private long mLogBaseTimeMs;
    /**
     * Counts batches; each batch's text starts with this number as its archive index.
     */
    private long mLogZipIndex;
    private final String LOGDCNAME = "log_upload_dc";

    //异步处理handler和消息ID定义
    private LogHandler mLogHandler;
    /**
     * Only the handler thread uses this buffer, and it handles one message at a time, so two
     * batches are never compressed into it at once.
     */
    private byte[] mInMemZipData; //预先内存申请压缩buf
    public static final int MSG_ID_COMPRESS = 1000;
    public static final int MSG_ID_UPLOAD = 1001;

    /**
     * Static, so setUploadLogCB on any instance replaces the callback for all of them.
     */
    private static LogUploadCallBack mUploadLogCB;

    //用于异步处理线程
    public final class LogHandler extends Handler {
        public LogHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_ID_COMPRESS) {
                byte[] src_data = (byte[]) msg.obj;
                int srcSize = msg.arg1;
                // The buffer is reused for every batch, so it is zeroed first, and the output is
                // copied out below before the next batch can overwrite it.
                Arrays.fill(mInMemZipData, (byte) 0);
                int zipSize = compressLog(src_data, srcSize, mInMemZipData);
                if ((zipSize) <= 0) {
                    // log: 压缩日志出错
                    Log.e(TAG, "compress log failed.");
                    return;
                }
                byte[] archDataClassSize = new byte[zipSize];
                Arrays.fill(archDataClassSize, (byte) 0);
                System.arraycopy(mInMemZipData, 0, archDataClassSize, 0, zipSize);

                sendMessageForUpload(archDataClassSize);
            } else if (msg.what == MSG_ID_UPLOAD) {
                byte[] src_data = (byte[]) msg.obj;
                uploadData(src_data);
            }
        }
    }

    /**
     * Sizes outside 4096 to 1048576 fall back to 1048576; for example 2000 and 2 MiB both give a 1
     * MiB buffer.
     */
    public LogMemSink(long max_size) {
        mMaxMemSize = (int) max_size;
        if (max_size < MINSIZE_ZIP || max_size > MAXSIZE_ZIP) {
            mMaxMemSize = MAXSIZE_ZIP;  //设置默认的大小是1M
        }

        // log: using memory to store the log data
        mInMemZipData = new byte[mMaxMemSize];
        HandlerThread threadCompress = new HandlerThread("LogMemSink");
        threadCompress.start();
        mLogHandler = new LogHandler(threadCompress.getLooper());
        mLogBaseTimeMsString = "";
        mLogBaseTimeMs = 0;
        mLogZipIndex = 0;
    }

    /**
     * Returns the byte count the native call wrote into dst_buf, or zero or less when compression
     * fails or throws; callers treat only positive values as success.
     */
    private int compressLog(byte[] src_data, int src_size, byte[] dst_buf) {
        int zip_size = 0;
        long start_time = System.currentTimeMillis();

        try {
            zip_size = JNILogCompress.LibzipCompress(src_data, src_size, dst_buf);
            if (zip_size <= 0) {
                // log: 接口压缩日志出错
                Log.e(TAG, "zip compress error.");
                return zip_size;
            }

            // log：系统打包日志成功，下面分发日志
            long compress_time = System.currentTimeMillis() - start_time;
            Log.i(TAG, "compress log successfully, src size:" + src_size + ", zip size:" + zip_size + ", cost time:"
                    + compress_time + "ms");
        } catch (Exception ex) {
            Log.e(TAG, "compress exception, msg:" + ex.getMessage());
            return 0;
        }

        return zip_size;
    }

    /**
     * Reads the static callback once into a local, so a concurrent setUploadLogCB cannot swap it
     * between the null check and the call. Empty data or a missing callback ends without upload,
     * and callback exceptions are logged, not rethrown.
     */
    private static void uploadData(byte[] dst_buf) {
        boolean result = false;
        if ((null == dst_buf) || (0 == dst_buf.length)) {
            return;
        }

        LogUploadCallBack uploadLogCB = mUploadLogCB;
        if (null == uploadLogCB) {
            return;
        }

        try {
            // log: 回调获得压缩的日志数据
            result = uploadLogCB.upload(dst_buf);
            Log.i(TAG, "upload log archvice result:" + (result ? "success" : "false"));
        } catch (Exception ex) {
            Log.e(TAG, "upload log exception, msg:" + ex.getMessage());
        }
    }

    private void sendMessageForCompress(byte[] src_data, int srcSize) {
        Message msg;
        if (null == mLogHandler) {
            return;
        }

        msg = mLogHandler.obtainMessage();

        msg.what = MSG_ID_COMPRESS;
        msg.arg1 = srcSize;
        msg.obj = src_data;
        mLogHandler.sendMessage(msg);
    }

    private void sendMessageForUpload(byte[] archDataClassSize) {
        Message msg;
        if (null == mLogHandler) {
            return;
        }

        msg = mLogHandler.obtainMessage();

        msg.what = MSG_ID_UPLOAD;
        msg.obj = archDataClassSize;
        mLogHandler.sendMessage(msg);
    }

    @Override
    public void onLog(int level, LogApi.LogMessage msg) {

    }

    /**
     * Formats time as MM-dd HH:mm:ss:SSS and calls SimpleDateFormat only on the first call or
     * after a minute boundary. The base keeps the MM-dd HH:mm text and the time rounded down to
     * the minute, and later times in that minute are built from the difference: 7045 ms past the
     * base gives seconds 07 and milliseconds 045.
     */
    private String getFormatTime(long time) {
        long currentTime = time;
        long diff = currentTime - mLogBaseTimeMs;
        if ((mLogBaseTimeMs != 0) && (diff < 60000) && (mLogBaseTimeMsString.length() >= 5)) {
            String formatTimeString = mLogBaseTimeMsString + ":";
            formatTimeString += (diff / 1000 >= 10) ? (diff / 1000) : ("0" + (diff / 1000));
            formatTimeString += ":";

            long msTime = diff % 1000;
            if (msTime >= 100) {
                formatTimeString += msTime;
            } else if (msTime >= 10) {
                formatTimeString += "0" + msTime;
            } else {
                formatTimeString += "00" + msTime;
            }

            return formatTimeString;
        }

        // log:记录新的基准时间
        String formatTimeString = new SimpleDateFormat("MM-dd HH:mm:ss:SSS", Locale.getDefault())
                .format(new Date(currentTime));
        // Dropping the last 7 characters, :ss:SSS, leaves the MM-dd HH:mm prefix that the fast
        // path reuses.
        mLogBaseTimeMsString = formatTimeString.substring(0, formatTimeString.length() - 7);
        mLogBaseTimeMs = (currentTime / 60000) * 60000;

        return formatTimeString;
    }

    @Override
    public void onLog(List<LogApi.LogMessage> msgs) {
        mLogZipIndex++;
        mCacheLogStr = "Archive Index: " + mLogZipIndex + "\n";

        // Each line holds the level, time, [pid:tid], tag and message; the whole batch, header
        // included, is posted for compression as one byte array in the platform default charset.
        for (LogApi.LogMessage msg : msgs) {
            String new_msg = "";
            new_msg = LogApi.getLevelString(msg.level) + " ";
            new_msg += getFormatTime(msg.time) + "  ";
            new_msg += " [" + msg.pid + ":" + msg.tid + "]";
            new_msg += "  " + msg.tag;
            new_msg += "  " + msg.msg;

            mCacheLogStr = mCacheLogStr + new_msg + "\n";
        }

        sendMessageForCompress(mCacheLogStr.getBytes(), mCacheLogStr.getBytes().length);
    }

    public void setUploadLogCB(LogUploadCallBack cb) {
        mUploadLogCB = cb;
    }
}

/*
 * Runs a repeating network ping on two background threads and keeps the latest result. start
 * copies the parameters, clears pending work, makes sure a single-thread executor and a
 * HandlerThread with PingHandler exist, and posts TO_PING. Each TO_PING makes toPing hand a job to
 * the executor: when the network is up it resolves the host, runs ping through a shell, turns its
 * output into a PingResult, stores and reports it, and posts the next TO_PING after pingInterval.
 * A failed host lookup leaves that loop to retry, which restarts after the configured delays and
 * finally calls the callback or stops and releases.
 */
package com.privilin.hmcp.utils.ping;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.privilin.hmcp.countly.CountlyUtil;
import com.privilin.hmcp.utils.LogUtils;
import com.privilin.hmcp.utils.NetworkUtil;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

class PingTask {
    private static final String TAG = "NetPingTask";
    /**
     * Message codes for PingHandler: TO_PING runs one ping round, UNKNOW_HOST_RETRY restarts after
     * a failed host lookup.
     */
    private static final int TO_PING = 1;// ping包
    private static final int UNKNOW_HOST_RETRY = 2;// 未知主机 重试
    private static final String LINE_SEP = System.getProperty("line.separator");
    // ping结果
    private PingResult mPingResult;
    // 处理器
    private Handler handler;
    // 执行器
    private ExecutorService executor;
    // 上下文
    private Context mContext;
    // 参数
    private PingPara mPingPara;
    // 地址
    private String mIpAddress;
    // 未知主机重试次数， 从0 开始计数
    private int unknowHostRetryCount = -1;
    // 是否在运行
    private boolean isRunning = false;
    // Ping 回调
    private PingCallback mPingCallback;

    /**
     * 构造
     */
    public PingTask() {
    }

    /**
     * 处理器
     */
    public class PingHandler extends Handler {

        /**
         * 构造
         *
         * @param looper
         */
        public PingHandler(Looper looper) {
            super(looper);
        }

        /*
          (non-Javadoc)
         * @see android.os.Handler#handleMessage(android.os.Message)
         */
        @Override
        public void handleMessage(Message msg) {
            LogUtils.d(TAG, "handleMessage");
            // Runs on the HandlerThread's looper; the blocking ping itself is moved to the
            // executor by toPing.
            switch (msg.what) {
                case TO_PING:
                    toPing();
                    break;
                // Restarting through start clears mIpAddress, so the host is resolved again before
                // the next ping.
                case UNKNOW_HOST_RETRY:
                    // 重试
                    start(mPingPara);

                    break;
            }
        }
    }

    /**
     * 检测处理器
     */
    private void checkHandler() {
        if (null == handler) {
            synchronized (PingHandler.class) {
                if (null == handler) {
                    // After release has quit the looper and nulled handler, the next start builds
                    // a new thread here.
                    HandlerThread handlerThread = new HandlerThread(TAG);
                    handlerThread.start();
                    handler = new PingHandler(handlerThread.getLooper());
                }

            }
        }
    }

    /**
     * 检测线程池
     */
    private void checkThreadPool() {
        if (null == executor) {
            synchronized (Executors.class) {
                if (null == executor) {
                    executor = Executors.newSingleThreadExecutor();
                }
            }
        }
    }

    /**
     * IO 关闭
     *
     * @param closeables
     */
    private void closeIO(Closeable... closeables) {
        if (null == closeables) {
            return;
        }
        // Each close failure is only logged, so the remaining streams are still closed.
        for (Closeable closeable : closeables) {
            if (null == closeable) {
                continue;
            }
            try {
                closeable.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * ping
     *
     * @param address
     */
    private void ping(String address) {
        if (TextUtils.isEmpty(address)) {
            throw new IllegalArgumentException("address is null");
        }
        // With pingCount 15 this becomes "ping -c 15 <address>"; the call blocks until that whole
        // run has ended.
        String commond = String.format("ping -c %s %s", String.valueOf(mPingPara.pingCount), address);
        Process process = null;
        DataOutputStream dos = null;
        BufferedReader success = null;
        BufferedReader error = null;
        try {
            process = Runtime.getRuntime().exec("sh");
            dos = new DataOutputStream(process.getOutputStream());
            dos.write(commond.getBytes());
            dos.writeBytes(LINE_SEP);
            dos.flush();
            // Sending exit makes the shell end after ping, so both readers reach end of stream and
            // the loops below finish.
            dos.writeBytes("exit" + LINE_SEP);
            dos.flush();
            // 正常返回
            success = new BufferedReader(new InputStreamReader(process.getInputStream(), "UTF-8"));
            // error
            error = new BufferedReader(new InputStreamReader(process.getErrorStream(), "UTF-8"));
            // Filled from the output below; a clone of it becomes mPingResult, the value
            // getPingResult returns, and is the value reported.
            PingResult pingResult = new PingResult();
            // 读取success
            String temp = null;
            // The first stdout line, which is ping's header, is read and dropped. stderr keeps
            // every line.
            if (null != success.readLine()) {
                while ((temp = success.readLine()) != null) {
                    pingResult.successAppend(temp);
                }
            }
            // stdout has been read to its end at this point, so stderr is read only after ping and
            // the shell are done.
            LogUtils.d(TAG, "ping success info: " + pingResult.getSuccessMsg());
            // 读取error
            if (null != (temp = error.readLine())) {
                pingResult.errorAppend(temp);
                while ((temp = error.readLine()) != null) {
                    pingResult.errorAppend(temp);
                }
            }
            LogUtils.d(TAG, "ping error info: " + pingResult.getErrorMsg());
            // 上报
            toReport(mPingResult = (PingResult) pingResult.clone());
            LogUtils.d(TAG, "new ping delay get.");
        } catch (Exception e) {
            // Any failure here is logged and leaves the previous mPingResult in place; toPing
            // still schedules the next round.
            e.printStackTrace();
        } finally {
            // Streams are closed before the process is destroyed, also when reading failed.
            closeIO(dos, success, error);
            if (null != process) {
                process.destroy();
            }
        }
    }

    /**
     * 域名解析
     *
     * @param host
     * @return
     * @throws UnknownHostException
     */
    private String resolveHost(String host) throws UnknownHostException {
        // An unresolvable host throws UnknownHostException, which toPing turns into a retry.
        InetAddress address = InetAddress.getByName(host);
        return address.getHostAddress();
    }

    /**
     * 执行ping 任务
     */
    private void toPing() {
        // Returns without scheduling, so the loop ends once the executor has been released.
        if (null == executor) {
            LogUtils.e(TAG, "Ping ExecutorServicePool is null");
            return;
        }
        executor.execute(new Runnable() {

            @Override
            public void run() {
                LogUtils.d(TAG, "toPing is run");
                try {
                    if (NetworkUtil.isNetworkConnected(mContext)) {
                        // The host is resolved once per start and the address is reused for every
                        // later round.
                        if (TextUtils.isEmpty(mIpAddress)) {
                            mIpAddress = resolveHost(mPingPara.pingHost);
                        }
                        ping(mIpAddress);
                    } else if (null != mPingResult) {
                        mPingResult.min = 0;
                        mPingResult.max = 0;
                        mPingResult.avg = 0;
                        mPingResult.mdev = 0;
                    }

                    // removeMessages keeps a single pending TO_PING; after release handler is null
                    // and the loop stops.
                    if (null != handler) {
                        handler.removeMessages(TO_PING);
                        handler.sendEmptyMessageDelayed(TO_PING, mPingPara.pingInterval);
                    }
                } catch (UnknownHostException e) {
                    // A lookup failure skips the reschedule above, so only retry decides whether
                    // pinging resumes.
                    e.printStackTrace();
                    LogUtils.d(TAG, "unknow host and retry");
                    retry();
                }

            }

        });
    }

    /**
     * 上报数据
     *
     * @param pingResult
     */
    private void toReport(PingResult pingResult) {
        // Three outcomes, checked in order: a timeout is an error event, a valid result is event
        // 13501 with the whole result, anything else is a delay error.
        if (pingResult.isTimeout()) {
            CountlyUtil.recordErrorEvent("ping time out: " + pingResult.getTimeOutMsg());
            return;
        }
        if (pingResult.isValidate()) {
            CountlyUtil.recordEvent("13501", pingResult.toString());
            return;
        }
        CountlyUtil.recordErrorEvent("ping error: " + pingResult.getDelayMsg());
    }

    /**
     * 重试
     */
    private void retry() {
        // The counter starts at -1, so the first retry indexes interval 0; start does not reset
        // it, so each restart through UNKNOW_HOST_RETRY uses the next interval.
        unknowHostRetryCount++;
        LogUtils.d(TAG, "retry count: " + unknowHostRetryCount);
        // With, say, three intervals, retries at counts 0, 1 and 2 wait intervals 0 to 2; the
        // fourth lookup failure brings the count to 3 and gives up.
        if (unknowHostRetryCount < mPingPara.UNKNOW_HOST_RETRY_INTERVALS.length) {
            if (null != handler) {
                long retryTime = mPingPara.UNKNOW_HOST_RETRY_INTERVALS[unknowHostRetryCount];
                LogUtils.d(TAG, "retry delay time: " + retryTime);
                handler.sendEmptyMessageDelayed(UNKNOW_HOST_RETRY, retryTime);
            }
        } else {
            LogUtils.d(TAG, "retry failed");
            // PingManager registers itself here, and its pingFailed stops and releases this task;
            // without a callback the task does both itself.
            if (null != mPingCallback) {
                mPingCallback.pingFailed(mPingPara);
            } else {
                stop();
                release();
            }
        }
    }

    /**
     * 获取结果
     *
     * @return
     */
    public PingResult getPingResult() {
        return mPingResult;
    }

    /**
     * 是否在执行
     *
     * @return
     */
    public boolean isRunning() {
        return isRunning;
    }

    /**
     * 资源释放
     */
    public void release() {
        // Quitting the looper ends the HandlerThread; shutdown lets a ping already running on the
        // executor complete but accepts no new jobs.
        if (null != handler) {
            handler.getLooper().quit();
            handler = null;
        }
        if (null != executor) {
            executor.shutdown();
            executor = null;
        }
    }

    /**
     * 设置上下文
     *
     * @param context
     */
    public void setContext(Context context) {
        mContext = context;
    }

    /**
     * 设置回调
     *
     * @param pingCallback
     */
    public void setPingCallback(PingCallback pingCallback) {
        mPingCallback = pingCallback;
    }

    /**
     * 执行ping 任务
     *
     * @param pingPara
     */
    public void start(PingPara pingPara) {
        if (null == pingPara) {
            throw new IllegalArgumentException("pingPara is not null");
        }
        if (TextUtils.isEmpty(pingPara.pingHost)) {
            throw new IllegalArgumentException("host is not null");
        }
        // A failed clone falls back to a default PingPara, so mPingPara is non-null once start
        // returns.
        try {
            mPingPara = (PingPara) pingPara.clone();
        } catch (CloneNotSupportedException e) {
            mPingPara = new PingPara();
        }
        // Clears any pending messages of an earlier run before the threads are checked or created.
        stop();
        checkThreadPool();
        checkHandler();

        mIpAddress = null;
        isRunning = true;
        // The first round is sent without delay; later rounds follow pingInterval.
        handler.sendEmptyMessage(TO_PING);
    }

    /**
     * 停止ping 任务
     */
    public void stop() {
        isRunning = false;
        if (null != handler) {
            // A null token removes every pending message, including a scheduled retry; a ping
            // already running on the executor is not interrupted.
            handler.removeCallbacksAndMessages(null);
        }
    }
}

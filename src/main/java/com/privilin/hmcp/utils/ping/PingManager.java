/*
 * Keeps one process-wide PingManager that holds the cloud id, Android context and ping parameters,
 * and drives a PingTask with them. start gets the parameters, creating defaults if none were set,
 * and checks the gray-release gate in isEnable. It then hands the context, the parameters and
 * itself as callback to the task. When the task gives up on a host it cannot resolve, it calls
 * pingFailed, which stops and releases the task. For a parameter type of 1, pingFailed then
 * restarts once with a default PingPara of type 0 that keeps the same gray percent.
 */
package com.privilin.hmcp.utils.ping;

import android.content.Context;
import android.text.TextUtils;

import com.privilin.hmcp.utils.LogUtils;
import com.privilin.hmcp.websocket.WebSocketConnection;

public class PingManager implements PingCallback {
    // 默认Ping 主机
    static final String PING_HOST_DEFAULT = "www.baidu.com";
    // 默认Ping 包个数
    static final int PING_COUNTS_DEFAULT = 15;
    // 最小Ping 包个数
    static final int PING_COUNTS_MIN = 1;
    // 最大Ping 包个数
    static final int PING_COUNTS_MAX = 60;
    // 默认Ping 包间隔
    static final int PING_INTERVAL_DEFAULT = 1000;
    // Ping灰度百分比
    static final int PING_GRAY_ENABLE_PERCENT = 0;
    private static final String TAG = "NetPingManager";
    /**
     * Created lazily in getInstance with double-checked locking on the class.
     */
    private static PingManager mPingManager;
    // 云游戏ID
    private String mCloudId;
    // 上下文
    private Context mContext;
    // 请求参数
    private PingPara mPingPara;
    // Ping 任务
    private PingTask mPingTask = new PingTask();

    /**
     * 构造方法
     */
    private PingManager() {
    }

    /**
     * 单例创建方法
     *
     * @return
     */
    public static PingManager getInstance() {
        if (null == mPingManager) {
            synchronized (PingManager.class) {
                if (null == mPingManager) {
                    mPingManager = new PingManager();
                }
            }
        }
        return mPingManager;
    }

    /**
     * 获取ping 参数，为空时创建默认参数
     */
    private PingPara getPingPara() {
        if (null == mPingPara) {
            mPingPara = new PingPara();
        }
        return mPingPara;
    }

    /**
     * 是否可以执行ping包
     *
     * @return
     */
    private boolean isEnable(PingPara pingPara) {
        if (TextUtils.isEmpty(mCloudId)) {
            LogUtils.d(TAG, "is not enable: cloud id is null");
            return false;
        }
        // A gray percent of 0 or below always disables pinging, whatever the cloud id.
        if (pingPara == null || pingPara.pingGrayPercent <= 0) {
            LogUtils.d(TAG, "is not enable: " + (pingPara == null ? "ping para is null" : "pingGrayPercent is " + pingPara.pingGrayPercent));
            return false;
        }
        // Buckets the cloud id into 0..99 by its hash, so a given id is always in or out for the
        // same percent; e.g. a hash of 12345 gives bucket 45, enabled only when pingGrayPercent is
        // 46 or more.
        return (Math.abs(mCloudId.hashCode()) % 100) < pingPara.pingGrayPercent;
    }

    /**
     * 获取ping结果
     *
     * @return
     */
    public PingResult getPingResult() {
        // Null until the current task has finished at least one ping, including right after
        // pingFailed swaps in a new task.
        return mPingTask.getPingResult();
    }

    @Override
    public void pingFailed(PingPara pingPara) {
        LogUtils.d(TAG, "ping failed and stop, release");
        stop();
        release();
        // Type 1 falls back once to default parameters; type 0 or any other type ends pinging
        // here.
        if (mPingPara != null) {
            switch (mPingPara.type) {
                case 1:
                    LogUtils.d(TAG, "set default ping para and start");
                    PingPara defaultPara = new PingPara();
                    defaultPara.type = 0;
                    defaultPara.pingGrayPercent = mPingPara.pingGrayPercent;
                    mPingPara = defaultPara;
                    // The old task was released above; the restart runs on a new PingTask.
                    mPingTask = new PingTask();
                    start();
                    break;
                case 0:
                    break;
            }
        }
    }

    /**
     * 释放
     */
    public void release() {
        LogUtils.e(TAG + " " + WebSocketConnection.TAG, "ping release");
        mPingTask.release();
    }

    /**
     * 设置 cloud id
     *
     * @param cloudId
     */
    public void setCloudId(String cloudId) {
        mCloudId = cloudId;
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
     * 设置ping 参数
     *
     * @param pingPara
     */
    public void setPingPara(PingPara pingPara) {
        try {
            mPingPara = (PingPara) pingPara.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
            mPingPara = new PingPara();
        }
    }

    /**
     * 开始任务
     */
    public void start() {
        LogUtils.e(TAG + " " + WebSocketConnection.TAG, "ping start");
        PingPara pingPara = getPingPara();
        if (!isEnable(pingPara)) {
            return;
        }
        mPingTask.setContext(mContext);
        mPingTask.start(pingPara);
        // The callback is attached after start; once stop detaches it, retry exhaustion in the
        // task stops and releases itself instead of calling pingFailed.
        mPingTask.setPingCallback(this);
    }

    /**
     * 停止任务
     */
    public void stop() {
        LogUtils.e(TAG + " " + WebSocketConnection.TAG, "ping stop");
        mPingTask.stop();
        mPingTask.setPingCallback(null);
    }
}

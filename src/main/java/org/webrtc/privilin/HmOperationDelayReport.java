/*
 * Collects input-to-handling delays and periodically reports their average to an
 * IOperationDelayEvent listener and, when given, to the adapter's frame delay info.
 * addOperationDelay measures each delay against SystemClock.elapsedRealtime and keeps the latest
 * 10 in a list shared with the timer thread. startReport schedules a TimerTask that, each
 * interval, averages and clears the list, caps and salts the result, then calls the listener.
 * stopReport cancels the timer and empties the list, and a later startReport creates a new Timer.
 */
package org.webrtc.privilin;

import android.os.SystemClock;

import org.webrtc.haima.HmRtcAdapterImpl;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.zallenor.Logging;

public class HmOperationDelayReport {

    private static final String TAG = "HmOperationDelayReport";
    private static final int REPORT_INTERVAL_MS_MIN = 100;
    private static final int DELAY_LIST_MAX_LENGTH = 10;

    private IOperationDelayEvent operationDelayEvent;
    /**
     * Shared between callers of addOperationDelay, stopReport and the timer thread; every access
     * synchronizes on this list.
     */
    private List<Long> operationDelayList = new ArrayList<Long>();
    private Timer reportTimer = new Timer();
    private boolean m_DebugLog;

    /**
     * 添加操作时间（动作+处理）
     * @param operationInputTime 入参是操作输入数据的时间(单位ms)
    */
    public void addOperationDelay(long operationInputTime) {
        long cur = SystemClock.elapsedRealtime();
        // The input time must come from the elapsedRealtime clock; a time at or after now gives a
        // delay of 0 or less and is ignored.
        long delay = cur - operationInputTime;
        outputDebugLog("addOperationDelay - inputTime:" + operationInputTime +
                "ms, delay:" + delay + "ms");
        // 错误的输入
        if (delay <= 0) {
            return;
        }
        synchronized (operationDelayList) {
            operationDelayList.add(delay);
            // 列表最多保留10个延迟数据，超出时丢弃最早的数据
            if (operationDelayList.size() > DELAY_LIST_MAX_LENGTH) {
                // Removing index 0 drops the oldest entry, so after an 11th add the list holds the
                // most recent 10.
                operationDelayList.remove(0);
                outputDebugLog("operation delay list size > " +
                        DELAY_LIST_MAX_LENGTH + ", remove the first data");
            }
        }
    }

    private void outputDebugLog(String log) {
        if (m_DebugLog) {
            Logging.d(TAG, log);
        }
    }

    public void setOperationDelayEvent(IOperationDelayEvent operationDelayEvent) {
        Logging.i(TAG, "setOperationDelayEvent" + (operationDelayEvent == null ? ":null." : "."));
        this.operationDelayEvent = operationDelayEvent;
    }

    /**
     * 启动操作延迟上报
     *
     * @param interval  上报间隔(单位ms)，小于100时不启动上报
     * @param debugLog  是否显示debug日志
     * @param maxDelay  最大延迟，大于最大延迟，上报0延迟
     * @param saltMs    固定盐值，在返回的操作延迟上添加(单位ms), delay = saltMs + realDelay，delay < 0时不添加
     */
    public void startReport(int interval, boolean debugLog, long maxDelay, long saltMs, HmRtcAdapterImpl rtcAdapter) {
        Logging.i(TAG, "StartReport - interval:" + interval + "ms, debugLog:" + debugLog +
                ", maxDelay:" + maxDelay + "ms, salt:" + saltMs);
        // check parameters
        if (interval < REPORT_INTERVAL_MS_MIN) {
            Logging.e(TAG, "StartReport - interval < " + REPORT_INTERVAL_MS_MIN + "ms, stop.");
            return;
        }
        m_DebugLog = debugLog;

        // start report
        try {
            // Needed after stopReport, which cancels and nulls the timer, because a cancelled
            // Timer cannot schedule new tasks.
            if (reportTimer == null) {
                reportTimer = new Timer();
            }
            // Zero initial delay makes the first report fire at once, then every interval ms on
            // the Timer's thread.
            reportTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    // An interval with no new samples reports 0. Example: delays 30, 40 and 50
                    // average to 40 by integer division, and clearing the list means each interval
                    // averages only its own samples.
                    long delay = 0;
                    synchronized (operationDelayList) {
                        // deal with operation delay
                        if (!operationDelayList.isEmpty()) {
                            for (int i = 0; i < operationDelayList.size(); i++) {
                                delay += operationDelayList.get(i);
                            }
                            delay = delay / operationDelayList.size();
                            operationDelayList.clear();
                        }
                    }
                    // deal with delay
                    // 超过最大延迟，设为0
                    if (delay > maxDelay) {
                        outputDebugLog("delay(" + delay + ") > maxDelay(" + maxDelay + ")");
                        delay = 0;
                    }
                    if (delay > 0 && (delay + saltMs  > 0)) {
                        delay = delay + saltMs;
                    }
                    // report delay by interface
                    try {
                        // Without a listener the average is still computed and the list cleared,
                        // but nothing is reported, not even to the adapter.
                        if (operationDelayEvent != null) {
                            operationDelayEvent.onOperationDelayCallback(delay);
                            // update frame delay time
                            if (rtcAdapter != null) {
                                rtcAdapter.getFrameDelayInfo().setOperationDelayMs(delay);
                            }
                            outputDebugLog("operation delay:" + delay + "ms.");
                        }
                    } catch (Exception e) {
                        Logging.e(TAG, "operationDelayEvent - failed", e);
                    }
                }
            }, 0, interval);
        } catch (Exception e) {
            Logging.e(TAG, "StartReport - failed to start report timer", e);
        }
    }

    public void stopReport() {
        Logging.i(TAG, "stopReport");
        // stop report
        if (reportTimer != null) {
            reportTimer.cancel();
            reportTimer = null;
        }
        synchronized (operationDelayList) {
            operationDelayList.clear();
        }
    }
}

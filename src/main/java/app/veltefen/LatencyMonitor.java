/*
 * Polls a video view for its clock-difference latency on a Timer, first after 500 ms and then
 * every 1000 ms. Each non-null reading is posted under the key "gameLatency" through
 * DialogRegistry. The single shared instance holds both the timer and the current view, and
 * startLatencyTask is the entry point that restarts the schedule.
 */
package app.veltefen;

import android.support.v4.media.a_2;

import com.blankj.utilcode.util.LogUtils;
import com.privilin.hmcp.beans.VideoDelayInfo;
import com.privilin.hmcp.widgets.BaseVideoView;
import com.privilin.hmcp.widgets.HmcpVideoView;

import java.util.Timer;
import java.util.TimerTask;

import util.DialogRegistry;

/**
 * 延迟监听
 */
public final class LatencyMonitor {

    public static final LatencyMonitor INSTANCE = new LatencyMonitor();

    public Timer timer;

    public HmcpVideoView videoView;

    // 开启延迟监听
    public final void startLatencyTask(HmcpVideoView hmcpVideoView) {
        // Each call replaces the previous timer, so only one repeating task runs. The task reads
        // this field on every tick, so it follows the latest view.
        this.videoView = hmcpVideoView;
        Timer timer2 = this.timer;
        if (timer2 == null) {
            LogUtils.d("--timer is null --");
            // true makes the timer thread a daemon, so it does not keep the process alive.
            this.timer = new Timer(true);
        } else {
            LogUtils.d(a_2.k("--purge:", timer2.purge()));
            LogUtils.d("--timer is not null --");
            // A cancelled Timer cannot schedule again, so a new one is created after cancel.
            timer2.cancel();
            this.timer = new Timer(true);
        }
        LogUtils.d("--startTimer latencyTask--");
        this.timer.schedule(new TimerTask() {
            @Override
            public void run() {
                BaseVideoView baseVideoView = LatencyMonitor.this.videoView;
                // A null view skips this tick only; the timer keeps running and tries again a
                // second later.
                if (baseVideoView == null) {
                    LogUtils.d("--hmcpVideoView is null--");
                    return;
                }

                VideoDelayInfo videoLatencyInfo = baseVideoView.getClockDiffVideoLatencyInfo();
                if (videoLatencyInfo != null) {
                    DialogRegistry.post(videoLatencyInfo, "gameLatency");
                }
            }
        }, (long) 500, (long) 1000);
    }

}

package org.webrtc.haima;

import android.net.TrafficStats;

import org.zallenor.Logging;

/**
 * The traffic statistics commands the RTC config may send: "start" remembers the app's
 * received/sent bytes, "stop" logs the traffic since.
 */
public class TrafficStatsHelper {
    private static final String TAG = "TrafficStatsHelper";
    private static long sStartRx = -1;
    private static long sStartTx = -1;

    public static synchronized void executeCommand(String command) {
        int uid = android.os.Process.myUid();
        if ("start".equalsIgnoreCase(command)) {
            sStartRx = TrafficStats.getUidRxBytes(uid);
            sStartTx = TrafficStats.getUidTxBytes(uid);
        } else if ("stop".equalsIgnoreCase(command) && sStartRx >= 0) {
            Logging.i(TAG, "traffic rx=" + (TrafficStats.getUidRxBytes(uid) - sStartRx)
                    + " tx=" + (TrafficStats.getUidTxBytes(uid) - sStartTx));
            sStartRx = -1;
            sStartTx = -1;
        } else {
            Logging.w(TAG, "unknown traffic command: " + command);
        }
    }
}

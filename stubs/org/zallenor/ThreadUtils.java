package org.zallenor;

import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for org.zallenor.ThreadUtils of the renamed WebRTC, which cannot be had here.
 */
public class ThreadUtils {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void checkIsOnMainThread() {
        if (Thread.currentThread() != Looper.getMainLooper().getThread()) {
            throw new IllegalStateException("Not on main thread!");
        }
    }

    public static void runOnUiThread(Runnable runnable) {
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            runnable.run();
        } else {
            MAIN.post(runnable);
        }
    }
}

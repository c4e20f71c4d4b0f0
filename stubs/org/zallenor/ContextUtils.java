package org.zallenor;

import android.content.Context;

/**
 * Stand-in for org.zallenor.ContextUtils of the renamed WebRTC, which cannot be had here: keeps
 * the application context.
 */
public class ContextUtils {
    private static Context sApplicationContext;

    public static void initialize(Context applicationContext) {
        sApplicationContext = applicationContext;
    }

    public static Context getApplicationContext() {
        return sApplicationContext;
    }
}

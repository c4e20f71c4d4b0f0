package org.zallenor;

import android.content.Context;

/**
 * Stand-in for ContextUtils of the renamed WebRTC (org.zallenor), which cannot be had here.
 */
public class ContextUtils {
    public static void initialize(Context applicationContext) {}
}

/*
 * Keeps CountlyUtil.mNetStatus in step with connectivity: init reads the state once, then a
 * receiver for connectivity broadcasts rereads it on each change. update writes "none", "wifi" or
 * a mobile generation name from NetworkUtil.
 */
package com.privilin.hmcp.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.privilin.hmcp.countly.CountlyUtil;

/**
 * Watches connectivity for the SDK and keeps the current network kind in CountlyUtil.mNetStatus.
 */
public class HmNetWorkManager {
    private static BroadcastReceiver sReceiver;

    public static synchronized void init(Context context) {
        // A null context or a second call does nothing, so at most one receiver is ever
        // registered.
        if (context == null || sReceiver != null) {
            return;
        }
        // The application context is kept so the receiver does not hold on to an activity.
        final Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        update(appContext);
        sReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                update(appContext);
            }
        };
        appContext.registerReceiver(sReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    private static void update(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // No active network, or one that is not connected, counts as "none"; any non-Wi-Fi
        // connection is named by its subtype.
        if (info == null || !info.isConnected()) {
            CountlyUtil.mNetStatus = "none";
        } else if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            CountlyUtil.mNetStatus = "wifi";
        } else {
            CountlyUtil.mNetStatus = NetworkUtil.getMobileNetworkTypeName(info.getSubtype(), info.getSubtypeName());
        }
    }
}

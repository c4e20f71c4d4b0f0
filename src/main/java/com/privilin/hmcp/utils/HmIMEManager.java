package com.privilin.hmcp.utils;

import android.app.Activity;
import android.content.Context;
import android.os.SystemClock;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.lang.reflect.Field;
import java.util.Map;

/**
 * The local input method of the video view: the activity in front (the app's resumed activity,
 * read from the process's activity thread), how far the input view is offset, whether it shows.
 */
public class HmIMEManager {
    public static String TAG = "HmIMEManager";
    private static HmIMEManager sInstance;
    private int inputOffset;
    private boolean showInput;
    private long lastCallTime;

    public static synchronized HmIMEManager getInstance() {
        if (sInstance == null) {
            sInstance = new HmIMEManager();
        }
        return sInstance;
    }

    public static synchronized void release() { sInstance = null; }

    /** The resumed activity of this process, or null when none is found. */
    public Activity getCurrentActivity() {
        try {
            Class<?> threadClass = Class.forName("android.app.ActivityThread");
            Object thread = threadClass.getMethod("currentActivityThread").invoke(null);
            Field activitiesField = threadClass.getDeclaredField("mActivities");
            activitiesField.setAccessible(true);
            Map<?, ?> activities = (Map<?, ?>) activitiesField.get(thread);
            for (Object record : activities.values()) {
                Field pausedField = record.getClass().getDeclaredField("paused");
                pausedField.setAccessible(true);
                if (!pausedField.getBoolean(record)) {
                    Field activityField = record.getClass().getDeclaredField("activity");
                    activityField.setAccessible(true);
                    return (Activity) activityField.get(record);
                }
            }
        } catch (Exception e) {
            LogUtils.e(TAG, "current activity not found: " + e);
        }
        return null;
    }

    public int getInputOffset() { return inputOffset; }
    public void setInputOffset(int inputOffset) { this.inputOffset = inputOffset; }
    public boolean isShowInput() { return showInput; }

    /** True when called again within 500 ms of the previous call. */
    public synchronized boolean isFastCall() {
        long now = SystemClock.elapsedRealtime();
        boolean fast = now - lastCallTime < 500;
        lastCallTime = now;
        return fast;
    }

    /** Hides the soft keyboard of the activity in front. */
    public void hideInput() {
        showInput = false;
        Activity activity = getCurrentActivity();
        View focus = activity == null ? null : activity.getCurrentFocus();
        if (focus != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
            }
        }
    }

    public interface HmKeyBoardListener {
        boolean onKeyBoardShowHeight(int height);
        boolean onKeyBoardHide();
        void onKeyBoardFlowMode();
        void onError();
    }
}

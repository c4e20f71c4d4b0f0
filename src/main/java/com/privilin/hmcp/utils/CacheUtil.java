/*
 * Keeps a process-wide in-memory map from string keys to values, where an entry can expire after a
 * given number of milliseconds. put with a positive delay schedules a removal task on one
 * background thread, and remove or a later put for the same key cancels it. Every access to the
 * map holds the CacheUtil.class lock, including the scheduled task and removeKey.
 */
package com.privilin.hmcp.utils;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * 内存缓存工具
 */
public class CacheUtil {
    /**
     * The HashMap itself is not thread-safe; it relies on the class lock taken by every method
     * that touches it.
     */
    private static final Map<String, Entity> mCaches = new HashMap<>();
    private static final ScheduledExecutorService mExecutor = Executors.newSingleThreadScheduledExecutor();
    private static final String TAG = CacheUtil.class.getSimpleName();
    /**
     * Pairs a value with its pending expiry task; future is null for entries without expiry.
     */
    public static class Entity {
        private Object value;
        private Future future;

        public Entity(Object value, Future future) {
            this.value = value;
            this.future = future;
        }

        public Future getFuture() {
            return future;
        }

        public Object getValue() {
            return value;
        }

    }

    /**
     * Removes the entry at once, without cancelling its future; the expiry task calls this while
     * already holding the class lock, which it can reenter.
     */
    public static void removeLater(final String key) {
        removeKey(key);

    }

    public synchronized static Object get(String key) {
        LogUtils.d(TAG, mCaches.toString());
        Entity entity = mCaches.get(key);

        if (entity == null) {
            return null;
        }
        return entity.getValue();
    }

    /**
     * A stored value of another type throws ClassCastException; a missing key returns null.
     */
    public synchronized static <T> T get(String key, Class<T> clazz) {
        LogUtils.d(TAG, mCaches.toString());
        Object obj = get(key);
        return clazz.cast(obj);
    }

    private static void removeKey(final String key) {
        synchronized (CacheUtil.class) {
            LogUtils.d(TAG, "before remove " + mCaches.toString());
            mCaches.remove(key);
            LogUtils.d(TAG, "after remove " + mCaches.toString());
        }
    }

    public synchronized static void put(String key, Object value) {

        put(key, value, 0L);

    }

    /**
     * Calling remove first cancels any earlier expiry for the key, so only the newest put controls
     * when it goes. A delay of 0 or less stores the value with no expiry.
     */
    public synchronized static void put(String key, Object value, long delay) {
        remove(key);

        if (delay > 0L) {
            // The array lets the task compare its own future with the one in the current entry.
            // The task blocks on the class lock until this put returns, so self[0] is set before
            // it compares. After put("a", v, 500) and then put("a", w, 500) 200 ms later, the
            // first task is cancelled or finds a different future, and w expires at about 700 ms.
            final ScheduledFuture[] self = new ScheduledFuture[1];
            ScheduledFuture future = mExecutor.schedule(new Runnable() {
                @Override
                public void run() {
                    synchronized (CacheUtil.class) {
                        Entity current = mCaches.get(key);
                        if (current != null && current.getFuture() == self[0]) {
                            removeLater(key);
                        }
                    }
                }

            }, delay, TimeUnit.MILLISECONDS);
            self[0] = future;
            Entity entity = new Entity(value, future);
            mCaches.put(key, entity);
        } else {
            Entity entity = new Entity(value, null);
            mCaches.put(key, entity);
        }

    }

    public synchronized static Object remove(String key) {
        Entity entity = mCaches.remove(key);

        if (entity == null) {
            return null;
        }

        Future future = entity.getFuture();

        if (future != null) {
            // Passing true allows a task that has already started to be interrupted.
            future.cancel(true);
        }

        return entity.getValue();
    }

    public synchronized static int size() {
        return mCaches.size();
    }

}

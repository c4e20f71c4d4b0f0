package com.privilin.hmcp.cloud.job;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs queued x86 file jobs one at a time: addJob only queues, startNextJob starts the next one
 * (called when the previous job's answer came back) and the executor counts as running until the
 * queue is empty when startNextJob is called.
 */
public class JobExecutor {
    private final Deque<Runnable> jobs = new ArrayDeque<>();
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private boolean running;

    public synchronized void addJob(Runnable runnable) { jobs.add(runnable); }

    public synchronized boolean isRunning() { return running; }

    public synchronized void startNextJob() {
        Runnable next = jobs.poll();
        running = next != null;
        if (next != null && !executor.isShutdown()) {
            executor.execute(next);
        }
    }

    public synchronized void cancelAllJobs() {
        jobs.clear();
        running = false;
    }

    public synchronized void shutdown() {
        cancelAllJobs();
        executor.shutdownNow();
    }
}

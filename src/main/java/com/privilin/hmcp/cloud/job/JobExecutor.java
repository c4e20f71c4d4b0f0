package com.privilin.hmcp.cloud.job;


public class JobExecutor {
    public void addJob(Runnable runnable) {}
    public void cancelAllJobs() {}
    public boolean isRunning() { return false; }
    public void shutdown() {}
    public void startNextJob() {}
}

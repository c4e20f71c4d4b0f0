package com.netcheck.LDNetDiagnoService;


public interface RecentGameClickListener {
    boolean isRunning = null;
    void cancel(boolean enable);
    void execute();
    public interface PingFinishedCallback {
        void OnNetPingFinished(String result);
    }
}

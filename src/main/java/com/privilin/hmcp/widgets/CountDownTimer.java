package com.privilin.hmcp.widgets;


public class CountDownTimer {
    private long time;
    private long time2;
    private int time;
    private int value;
    public void onTick(long millisUntilFinished) {}
    public void onFinish() {}
    public void cancel() {}
    public void start() {}
    public CountDownTimer(long time, long time2) { this.time = time; this.time2 = time2; }
    public CountDownTimer(int time, int value) { this.time = time; this.value = value; }
}

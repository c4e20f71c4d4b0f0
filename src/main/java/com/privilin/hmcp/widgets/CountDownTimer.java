package com.privilin.hmcp.widgets;


public class CountDownTimer {
    public void onTick(long millisUntilFinished) {}
    public void onFinish() {}
    public void cancel() {}
    public void start() {}
}

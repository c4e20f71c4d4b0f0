package com.privilin.hmcp.widgets;

/** The SDK's count-down timer: android.os.CountDownTimer (ticks every countDownInterval ms until millisInFuture ms have passed). */
public abstract class CountDownTimer extends android.os.CountDownTimer {
    public CountDownTimer(long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
    }
}

/*
 * Runs a one-shot timeout for one piece of data. startTimeCountDown() replaces any running timer
 * with a new one that ticks every 100 ms. When that timer runs out, it passes the stored data to
 * the subclass's onTimeOut(). cancelTimeCountDown() stops the timer and drops it.
 */
package com.privilin.hmcp.cloud;

import com.privilin.hmcp.utils.LogUtils;
import com.privilin.hmcp.widgets.CountDownTimer;

public abstract class CountDownTimerWrapper<T> {

    private static final String TAG = CountDownTimerWrapper.class.getSimpleName();
    private OrderCountDownTimer mCountDownTimer;

    public abstract void onTimeOut(T data);

    public void cancelTimeCountDown() {
        LogUtils.d(TAG, "cloud-file: : cancel order timer");
        if (mCountDownTimer == null)
            return;
        mCountDownTimer.cancel();
        mCountDownTimer = null;
    }

    public void startTimeCountDown(long countDownTime, T data) {
        LogUtils.d(TAG, "cloud-file: : start order timer");
        if (mCountDownTimer != null) {
            // Cancelling first keeps at most one timer per wrapper, so data from an earlier start
            // never reaches onTimeOut().
            cancelTimeCountDown();
        }
        mCountDownTimer = new OrderCountDownTimer(countDownTime, 100);
        mCountDownTimer.setData(data);
        mCountDownTimer.start();
    }

    public class OrderCountDownTimer extends CountDownTimer {

        private T data;

        public void setData(T data) {
            this.data = data;
        }

        public OrderCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        /**
         * Ticks are ignored; only the final expiry has an effect.
         */
        @Override
        public void onTick(long l) {
        }

        @Override
        public void onFinish() {
            LogUtils.d(TAG, "cloud-file: : order time out");
            CountDownTimerWrapper.this.onTimeOut(data);
        }

    }

}

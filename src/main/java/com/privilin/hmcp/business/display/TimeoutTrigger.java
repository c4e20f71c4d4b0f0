package com.privilin.hmcp.business.display;

/**
 * A runnable that, when posted with a delay and not removed in time, hands its data to the
 * listener.
 */
public class TimeoutTrigger<T> implements Runnable {
    private T mData;
    private TimeoutListener<T> mListener;

    public void setData(T data) {
        this.mData = data;
    }

    public void setTimeoutListener(TimeoutListener<T> listener) {
        this.mListener = listener;
    }

    @Override
    public void run() {
        TimeoutListener<T> listener = mListener;
        if (listener != null) {
            listener.onTimeout(mData);
        }
    }
}

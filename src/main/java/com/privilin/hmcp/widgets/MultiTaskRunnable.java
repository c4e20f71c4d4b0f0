/*
 * A Runnable holding a kind code and a target object, with run() dispatching on kind. Kind 0 runs
 * the target as a Runnable; 1 passes it to AbsIjkVideoView.invokeRefreshTransferToken; 2 passes it
 * to AbsIjkVideoView.requestStopKeepAlive2; any other kind passes it to
 * TouchUtil.runTouchMultiTask.
 */
package com.privilin.hmcp.widgets;

import com.privilin.hmcp.listeners.OnRequestAliveListener;

public final class MultiTaskRunnable implements Runnable {
    public final int kind;
    public final Object target;

    public MultiTaskRunnable(Object object, int n) {
        this.kind = n;
        this.target = object;
    }

    @Override
    public final void run() {
        int n = this.kind;
        Object object = this.target;
        // Each kind casts the target to its own type, so a mismatched pair throws
        // ClassCastException in run().
        switch (n) {
            default: {
                TouchUtil.runTouchMultiTask((TouchUtil)object);
                return;
            }
            case 2: {
                AbsIjkVideoView.requestStopKeepAlive2((OnRequestAliveListener)object);
                return;
            }
            case 1: {
                AbsIjkVideoView.invokeRefreshTransferToken((AbsIjkVideoView)object);
                return;
            }
            case 0: 
        }
        ((Runnable) object).run();
    }
}

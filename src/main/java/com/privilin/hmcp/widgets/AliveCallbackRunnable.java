/*
 * Holds one target object and a kind code so a single Runnable class can carry either of two
 * deferred actions, chosen in run().
 */
package com.privilin.hmcp.widgets;

import com.privilin.hmcp.listeners.OnRequestAliveListener;

public final class AliveCallbackRunnable implements Runnable {
    public final int kind;
    public final Object target;

    public AliveCallbackRunnable(Object object, int n) {
        this.kind = n;
        this.target = object;
    }

    @Override
    public final void run() {
        int n = this.kind;
        Object object = this.target;
        // Kind 0 falls out of the switch and runs the target as a Runnable. Any other kind casts
        // it to OnRequestAliveListener for AbsIjkVideoView.requestKeepAlive2.
        switch (n) {
            default: {
                AbsIjkVideoView.requestKeepAlive2((OnRequestAliveListener)object);
                return;
            }
            case 0: 
        }
        ((Runnable) object).run();
    }
}

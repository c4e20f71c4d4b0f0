/*
 * The same kind-and-target dispatch: kind 0 runs the target as a Runnable, kind 1 passes it to
 * AbsIjkVideoView.setScreenOrientationForKeyboard2, and any other kind passes it to
 * TouchUtil.runTouchTask.
 */
package com.privilin.hmcp.widgets;

public final class TaskRunnable implements Runnable {
    public final int kind;
    public final Object target;

    public TaskRunnable(Object object, int n) {
        this.kind = n;
        this.target = object;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            default: {
                TouchUtil.runTouchTask((TouchUtil)this.target);
                return;
            }
            case 1: {
                AbsIjkVideoView.setScreenOrientationForKeyboard2((AbsIjkVideoView)this.target);
                return;
            }
            // Case 0 only leaves the switch; the call after the switch is what runs the target.
            case 0: 
        }
        ((Runnable) this.target).run();
    }
}

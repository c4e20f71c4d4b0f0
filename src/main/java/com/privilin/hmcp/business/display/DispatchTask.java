/*
 * Carries an int value to one of two static entry points, chosen by kind: 0 sends a rotation
 * through DataProcessor, and any other kind goes to SurfaceTextureHelper.a.
 */
package com.privilin.hmcp.business.display;

import org.zallenor.SurfaceTextureHelper;

public final class DispatchTask implements Runnable {
    private final int kind;
    private final int value;
    private final Object target;

    /**
     * Arguments come in the order value, kind, target. The target must be of the class that kind
     * selects, or run throws ClassCastException.
     */
    public DispatchTask(int value, int kind, Object target) {
        this.kind = kind;
        this.target = target;
        this.value = value;
    }

    @Override
    public final void run() {
        int kind = this.kind;
        int value = this.value;
        Object target = this.target;
        switch (kind) {
            case 0:
                DataProcessor.dispatchSendData((DataProcessor) target, value);
                return;
            default:
                SurfaceTextureHelper.a((SurfaceTextureHelper) target, value);
                return;
        }
    }
}

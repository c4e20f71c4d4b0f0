/*
 * Speed test done: result flag, schedule id and speed value.
 */
package com.privilin.hmcp.listeners;


public interface OnSpeedTestCallBackListener {
    void onComplete(boolean result, int scheduleId, int speedValue);
}

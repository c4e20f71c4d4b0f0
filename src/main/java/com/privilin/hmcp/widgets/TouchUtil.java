package com.privilin.hmcp.widgets;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.view.MotionEvent;
import com.privilin.hmcp.beans.X86TouchConfig;
import com.privilin.hmcp.enums.TouchMode;

public class TouchUtil {
    public float getSensitivity() { return 0; }
    public static void runTouchMultiTask(TouchUtil touchUtil) {}
    public static void runTouchTask(TouchUtil touchUtil) {}
    public boolean sendMouseButtonEvent(MotionEvent motionEvent) { return false; }
    public void sendMouseFromVirMouse(int value, int value2) {}
    public void sendMouseMove(MotionEvent motionEvent) {}
    public void setConfig(X86TouchConfig x86TouchConfig) {}
    public void setCursorBitmap(Bitmap bitmap) {}
    public void setCursorStyle(String str) {}
    public void setInitPoint(Point point) {}
    public void setIsShowMouse(boolean enable) {}
    public void setMouseMode(TouchMode touchMode) {}
    public void setScale(float value) {}
    public void setSensitivity(float value) {}
    public void setView(AbsIjkVideoView absIjkVideoView) {}
    public void touchEvent(MotionEvent motionEvent) {}
    public void updateHotSpot(String str, String str2) {}
    public void updateMouse() {}
    public void wrapCustomInputOPData(java.util.List<com.privilin.hmcp.beans.HMInputOpData.HMOneInputOPData> opListArray) {}
}

package com.privilin.hmcp.widgets;

/*?__M_HMInputOpData_opListArray */
import android.graphics.Bitmap;
import android.graphics.Point;
import android.view.MotionEvent;
import com.privilin.hmcp.beans.X86TouchConfig;
import com.privilin.hmcp.enums.TouchMode;

public class TouchUtil {
    public float getSensitivity() { return 0; }
    public static void runTouchMultiTask(TouchUtil touchUtil) {}
    public static void runTouchTask(TouchUtil touchUtil) {}
    public boolean sendMouseButtonEvent(MotionEvent event) { return false; }
    public void sendMouseFromVirMouse(int oveOffsetX, int oveOffsetY) {}
    public void sendMouseMove(MotionEvent event) {}
    public void setConfig(X86TouchConfig x86TouchConfig) {}
    public void setCursorBitmap(Bitmap cursorBitmap) {}
    public void setCursorStyle(String cursorStyle) {}
    public void setInitPoint(Point point) {}
    public void setIsShowMouse(boolean cursorShowOrHide) {}
    public void setMouseMode(TouchMode touchMode) {}
    public void setScale(float streamScale) {}
    public void setSensitivity(float sensitivity) {}
    public void setView(AbsIjkVideoView absIjkVideoView) {}
    public void touchEvent(MotionEvent event) {}
    public void updateHotSpot(String x, String y) {}
    public void updateMouse() {}
    public void wrapCustomInputOPData(__M_HMInputOpData_opListArray opListArray) {}
    public static class __M_HMInputOpData_opListArray {

    }
}

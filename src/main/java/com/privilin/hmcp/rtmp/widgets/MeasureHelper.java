package com.privilin.hmcp.rtmp.widgets;


public class MeasureHelper {
    public void doMeasure(int widthMeasureSpec, int heightMeasureSpec) {}
    public int getMeasuredHeight() { return 0; }
    public int getMeasuredWidth() { return 0; }
    public void setVideoRotation(int degree) {}
    public void setVideoSize(int width, int height) {}
}

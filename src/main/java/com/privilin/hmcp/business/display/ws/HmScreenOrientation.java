/*
 * Holds a screen orientation value and a rotation angle as public mutable fields, set together by
 * the constructor, with a toString that prints both.
 */
package com.privilin.hmcp.business.display.ws;

/**
 * 屏幕旋转bean类
 *
 */
public class HmScreenOrientation {
    //屏幕方向
    public int orientation;
    //屏幕旋转角度
    public int rotation;

    public HmScreenOrientation(int orientation, int rotation) {
        this.orientation = orientation;
        this.rotation = rotation;
    }

    @Override
    public String toString() {
        return "HmScreenOrientation{" +
                "orientation=" + orientation +
                ", rotation=" + rotation +
                '}';
    }
}

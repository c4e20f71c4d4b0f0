package com.privilin.hmcp.beans;

import java.util.List;

/**
 * Input point record with key codes, coordinates, an optional list of sub-points and a
 * function-key flag.
 */
public class PointCoord {
    public int actionType;
    public int keyCode;
    public int fnKeyCode;
    public String buttonName;
    public float x, y;
    public float oX, oY;
    public int type;
    public float rx, ry;
    public float sp;
    public int toKeyCode;
    public List<PointCoord2> pointList;
    public boolean isFn;

    @Override
    public String toString() {
        // Prints only coordinates, key code, button name and the function-key flag.
        return "x = " + x + ", y = " + y + ", keyCode = " + keyCode + ", buttonName = " + buttonName + ", isFn = " + isFn;
    }
}

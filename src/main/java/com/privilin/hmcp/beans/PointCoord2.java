/*
 * Plain holder for a point's x and y, with key type, repeat count and run time.
 */
package com.privilin.hmcp.beans;


public class PointCoord2 {
    public int keyType;
    public int repeatCount;
    public int runTime;
    public float x;
    public float y;
}

/*
 * Public x, y and ts are set directly; only the three-argument constructor fills the private
 * value, value2 and time.
 */
package com.privilin.hmcp.beans;


public class FPoint {
    private float value;
    private float value2;
    private long time;
    public long ts;
    public float x;
    public float y;
    public FPoint(float value, float value2, long time) { this.value = value; this.value2 = value2; this.time = time; }
    public FPoint() {}
}

package com.privilin.hmcp.beans;


public class FPoint {
    public int ts;
    public float x;
    public float y;
}

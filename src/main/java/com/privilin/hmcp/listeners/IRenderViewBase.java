package com.privilin.hmcp.listeners;


public interface IRenderViewBase {
    float getLandscapeX(float x, float y);
    float getLandscapeY(float x, float y);
    float getPortaitX(float x, float y);
    float getPortaitY(float x, float y);
    void setVideoRotation(int value);
}

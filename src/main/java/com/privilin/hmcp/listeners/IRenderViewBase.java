/*
 * Render view that maps a coordinate pair to a landscape or portrait X or Y, and takes a video
 * rotation.
 */
package com.privilin.hmcp.listeners;


public interface IRenderViewBase {
    float getLandscapeX(float value, float value2);
    float getLandscapeY(float value, float value2);
    float getPortaitX(float value, float value2);
    float getPortaitY(float value, float value2);
    void setVideoRotation(int value);
}

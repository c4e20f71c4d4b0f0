package org.zallenor;


/**
 * Stand-in for EglBase of the renamed WebRTC (org.zallenor), which cannot be had here.
 */
public class EglBase {
    public String getEglBaseContext() { return null; }
}

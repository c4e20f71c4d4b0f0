package com.privilin.hmcp.beans;


public class PlayTestData {
    public String dataChannelInput;
    public String inputUrl;
    public ScreenOrientation orientation;
    public String screenUrl;
    public int streamType;
    public static class ScreenOrientation {

    }
}

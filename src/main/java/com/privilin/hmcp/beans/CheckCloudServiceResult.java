package com.privilin.hmcp.beans;


public class CheckCloudServiceResult {
    public static class ChannelInfo {

    }
}

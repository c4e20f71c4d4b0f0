package com.privilin.hmcp.cloud.video.bean;


public class HangUpData {
    public String mHangUpCid;
    public java.util.List<CloudFile> mHangUpFiles;
}

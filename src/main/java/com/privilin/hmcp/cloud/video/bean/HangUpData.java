package com.privilin.hmcp.cloud.video.bean;


public class HangUpData {
    public String mHangUpCid;
    public zzmark.__M_HangUpData_mHangUpFiles mHangUpFiles;
}

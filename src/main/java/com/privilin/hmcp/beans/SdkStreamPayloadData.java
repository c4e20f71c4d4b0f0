package com.privilin.hmcp.beans;


public class SdkStreamPayloadData {
    public int dataTrafficOwner;
}

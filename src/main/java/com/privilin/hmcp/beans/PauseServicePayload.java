package com.privilin.hmcp.beans;


public class PauseServicePayload {
    public zzmark.__M_PauseServicePayload_data data;
}

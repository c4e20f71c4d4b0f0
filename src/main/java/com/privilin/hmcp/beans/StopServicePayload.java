package com.privilin.hmcp.beans;


public class StopServicePayload {
    public zzmark.__M_StopServicePayload_data data;
}

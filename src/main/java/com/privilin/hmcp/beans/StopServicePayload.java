package com.privilin.hmcp.beans;


public class StopServicePayload {
    public StopServicePayload.Data data;
}

package com.privilin.hmcp.beans;


public class PauseServicePayload {
    public PauseServicePayload.Data data;
}

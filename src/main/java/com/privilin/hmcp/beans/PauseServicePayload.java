package com.privilin.hmcp.beans;

/** The access server's "service will pause" payload: data.timeStr tells when. */
public class PauseServicePayload {
    public Data data;

    public static class Data {
        public String timeStr;
    }
}

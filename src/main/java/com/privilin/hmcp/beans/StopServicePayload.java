package com.privilin.hmcp.beans;

/** The access server's "service stopped" payload: data.endTimeText tells until when. */
public class StopServicePayload {
    public Data data;

    public static class Data {
        public String endTimeText;
    }
}

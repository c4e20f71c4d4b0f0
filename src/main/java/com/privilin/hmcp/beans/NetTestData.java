package com.privilin.hmcp.beans;

/**
 * One connection test of a session: which connection, to where, when, and how it ended.
 */
public class NetTestData {
    public String type;
    public String url;
    public long startTime;
    /** "success" or "fail", null while the test runs. */
    public String result;
    public String message;
    /** Milliseconds the connection took. */
    public long duration;
}

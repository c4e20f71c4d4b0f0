package com.privilin.hmcp.beans;

/**
 * Shape of a ws-server message when parsed from JSON with typed data.
 */
public class BaseWsMessage4JsonParse<T> {
    public String type;
    public String cid;
    public String bid;
    public String mid;
    public T data;
}

package com.privilin.hmcp.beans;

/**
 * A message exchanged with the instance's ws-server: its type, ids and typed data.
 */
public class BaseWsMessage<T> {
    public String type;
    public String cid;
    public String bid;
    public String mid;
    public T data;

    /** Whether the data is fit to send; by default, that there is data. */
    public boolean dataIsValid() {
        return data != null;
    }
}

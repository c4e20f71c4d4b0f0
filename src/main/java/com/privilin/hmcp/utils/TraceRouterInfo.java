/*
 * Mutable holder for an index, an IP string, a time string and an error string, exposed both as
 * public fields and through plain getters and setters; no field is checked.
 */
package com.privilin.hmcp.utils;

public class TraceRouterInfo {
    public String  ip;
    public String  time;
    public String  error;
    public int    index;

    @Override
    public String toString() {
        // Prints all four fields and quotes the strings, so a null field shows as 'null'.
        return "TraceRouterInfo{" +
                "index=" + index +
                ", ip='" + ip + '\'' +
                ", time='" + time + '\'' +
                ", error='" + error + '\'' +
                '}';
    }

    public String getError()
    {
        return error;
    }

    public int getIndex()
    {
        return index;
    }

    public String getIp()
    {
        return ip;
    }

    public String getTime()
    {
        return time;
    }

    public void setError(String error)
    {
        this.error = error;
    }

    public void setIndex(int index)
    {
        this.index = index;
    }

    public void setIp(String ip)
    {
        this.ip = ip;
    }

    public void setTime(String time)
    {
        this.time = time;
    }
}

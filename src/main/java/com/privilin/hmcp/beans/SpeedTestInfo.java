/*
 * Holds a speed test entry: its name, a play time value and an address. A plain toString lists all
 * three.
 */
package com.privilin.hmcp.beans;

public class SpeedTestInfo {
    public String name;

    public int playTime;

    public String url;


    @Override
    public String toString() {
        return "SpeedTestInfo{" +
                "name='" + name + '\'' +
                ", playTime='" + playTime + '\'' +
                ", url='" + url + '\'' +
                '}';
    }
}

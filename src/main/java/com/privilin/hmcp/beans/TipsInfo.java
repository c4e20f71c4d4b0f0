/*
 * Holds one tip as an id with its text; only getters are defined, so values are set through the
 * public fields.
 */
package com.privilin.hmcp.beans;

/**
 * 提示信息
 */

public class TipsInfo {

    public String id;
    //提示内容
    public String v;

    @Override
    public String toString() {
        return "TipsInfo{" +
                "id='" + id + '\'' +
                ", v='" + v + '\'' +
                '}';
    }

    public String getId() {
        return id;
    }

    public String getV() {
        return v;
    }
}

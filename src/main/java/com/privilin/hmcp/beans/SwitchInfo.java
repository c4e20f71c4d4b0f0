/*
 * Holds one feature switch name and its on or off state as Strings, and prints both in toString.
 */
package com.privilin.hmcp.beans;

public class SwitchInfo {
    // 功能开关名
    public String name;
    // 功能打开状态 1 开 0 关
    public String enable;

    @Override
    public String toString() {
        return "SwitchInfo{" +
                "name='" + name + '\'' +
                ", enable='" + enable + '\'' +
                '}';
    }
}

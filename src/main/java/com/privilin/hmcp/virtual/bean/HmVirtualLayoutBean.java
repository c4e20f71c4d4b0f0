package com.privilin.hmcp.virtual.bean;


public class HmVirtualLayoutBean {
    public zzmark.__M_HmVirtualLayoutBean_getConfig_0 getConfig() { return null; }
    public zzmark.__M_HmVirtualLayoutBean_getMouse_0 getMouse() { return null; }
}

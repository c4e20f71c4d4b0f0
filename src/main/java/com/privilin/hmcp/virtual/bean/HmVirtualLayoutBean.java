package com.privilin.hmcp.virtual.bean;


public class HmVirtualLayoutBean {
    public HmVirtualLayoutBean.Config getConfig() { return null; }
    public HmVirtualLayoutBean.Mouse getMouse() { return null; }
}

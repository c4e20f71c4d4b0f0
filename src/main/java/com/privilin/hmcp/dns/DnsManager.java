package com.privilin.hmcp.dns;


public class DnsManager {
    public static boolean mIsIpv4FirstUse;
    public static String mIsUsedIpv6;
    public static DnsManager getInstance() { return null; }
    public void release() {}
}

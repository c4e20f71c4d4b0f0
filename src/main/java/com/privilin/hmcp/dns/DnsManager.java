package com.privilin.hmcp.dns;

/** Which address family the SDK's requests resolve to: IPv4 first (until first used), whether IPv6 was used. */
public class DnsManager {
    private static final DnsManager INSTANCE = new DnsManager();
    public static boolean mIsIpv4FirstUse;
    public static boolean mIsUsedIpv6;

    public static DnsManager getInstance() { return INSTANCE; }

    public void release() {
        mIsIpv4FirstUse = false;
        mIsUsedIpv6 = false;
    }
}

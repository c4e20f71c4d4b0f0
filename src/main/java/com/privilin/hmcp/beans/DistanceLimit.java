package com.privilin.hmcp.beans;

/**
 * Whether the client is too far from every instance region, and the shortest distance found.
 */
public class DistanceLimit {
    public boolean distanceLimitExceeded;
    public long minDistance;
}

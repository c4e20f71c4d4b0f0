package com.privilin.hmcp.beans;


public class DistanceLimit {
    public String distanceLimitExceeded;
    public String minDistance;
}

package com.privilin.hmcp.utils;

/** Times of the play flow's steps (ms): when the stream url arrived. */
public class TimeUtil {
    public static long StreamUrl;
}

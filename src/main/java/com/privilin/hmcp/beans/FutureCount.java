package com.privilin.hmcp.beans;


public class FutureCount {
    public int count;
    public Future future;
    public static class Future {

    }
}

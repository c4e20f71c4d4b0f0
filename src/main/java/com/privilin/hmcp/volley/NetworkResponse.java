package com.privilin.hmcp.volley;


public class NetworkResponse {
    public byte[] data;
}

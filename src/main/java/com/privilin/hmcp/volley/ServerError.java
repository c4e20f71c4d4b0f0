package com.privilin.hmcp.volley;


public class ServerError {
    public void printStackTrace() {}
}

package com.privilin.hmcp.volley.toolbox;


public class ByteArrayPool {

}

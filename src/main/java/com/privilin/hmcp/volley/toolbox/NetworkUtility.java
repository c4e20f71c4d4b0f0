package com.privilin.hmcp.volley.toolbox;


public class NetworkUtility {
    public static byte[] responseToBytes(HttpResponse responseCopy, ByteArrayPool pool) { return null; }
}

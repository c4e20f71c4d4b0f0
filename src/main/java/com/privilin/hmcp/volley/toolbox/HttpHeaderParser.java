package com.privilin.hmcp.volley.toolbox;

import com.privilin.hmcp.volley.NetworkResponse;

public class HttpHeaderParser {
    public static String parseCacheHeaders(NetworkResponse response) { return null; }
}

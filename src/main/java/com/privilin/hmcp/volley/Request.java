package com.privilin.hmcp.volley;

import com.privilin.hmcp.volley.toolbox.ByteArrayPool;
import com.privilin.hmcp.volley.toolbox.HttpResponse;
import java.util.Map;

public class Request {
    public boolean isDownloadRequest() { return false; }
    public Map<String, String> getHeaders() { return null; }
    public byte[] handleResponse(HttpResponse response, ByteArrayPool pool) { return null; }
    public Response<byte[]> parseNetworkResponse(NetworkResponse response) { return null; }
    public void deliverResponse(byte[] data) {}
}

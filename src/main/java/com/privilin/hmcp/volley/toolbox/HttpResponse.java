package com.privilin.hmcp.volley.toolbox;

import com.privilin.hmcp.volley.Header;
import java.io.InputStream;
import java.util.List;

public class HttpResponse {
    public InputStream getContent() { return null; }
    public List<Header> getHeaders() { return null; }
    public int getStatusCode() { return 0; }
}

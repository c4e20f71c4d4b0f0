/*
 * Holds one HTTP response's status, raw body and headers. A null header argument becomes an empty
 * collection, so readers can iterate over the headers without a null check.
 */
package com.privilin.hmcp.volley;

import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Part of the SDK's repackaged Volley: a response's status, body and headers.
 */
public class NetworkResponse {
    public final int statusCode;
    public final byte[] data;
    public final Map<String, String> headers;
    public final List<Header> allHeaders;

    public NetworkResponse(int statusCode, byte[] data, Map<String, String> headers, List<Header> allHeaders) {
        this.statusCode = statusCode;
        this.data = data;
        // Only the two header fields are replaced on null; data is kept exactly as given and may
        // be null.
        this.headers = headers == null ? Collections.<String, String>emptyMap() : headers;
        this.allHeaders = allHeaders == null ? Collections.<Header>emptyList() : allHeaders;
    }
}

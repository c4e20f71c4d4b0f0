/*
 * Holds one raw HTTP response as final fields: the status code, the header list, the declared
 * content length and the body stream. NetworkUtility.responseToBytes reads that stream to its end
 * and closes it.
 */
package com.privilin.hmcp.volley.toolbox;

import com.privilin.hmcp.volley.Header;

import java.io.InputStream;
import java.util.Collections;
import java.util.List;

/**
 * Part of the SDK's repackaged Volley: a raw response (status, headers, body stream).
 */
public final class HttpResponse {
    private final int mStatusCode;
    private final List<Header> mHeaders;
    /**
     * NetworkUtility uses this only to size its output buffer, which is never smaller than 1024
     * bytes.
     */
    private final int mContentLength;
    private final InputStream mContent;

    public HttpResponse(int statusCode, List<Header> headers, int contentLength, InputStream content) {
        this.mStatusCode = statusCode;
        // A null header list becomes an empty list, so getHeaders never returns null; a non-null
        // list is stored as given.
        this.mHeaders = headers == null ? Collections.<Header>emptyList() : headers;
        this.mContentLength = contentLength;
        this.mContent = content;
    }

    public int getStatusCode() {
        return mStatusCode;
    }

    public List<Header> getHeaders() {
        return mHeaders;
    }

    public int getContentLength() {
        return mContentLength;
    }

    public InputStream getContent() {
        return mContent;
    }
}

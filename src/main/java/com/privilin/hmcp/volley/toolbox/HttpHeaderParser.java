package com.privilin.hmcp.volley.toolbox;

import com.privilin.hmcp.volley.Cache;
import com.privilin.hmcp.volley.NetworkResponse;

/**
 * Part of the SDK's repackaged Volley: cache data from response headers.
 */
public class HttpHeaderParser {

    public static Cache.Entry parseCacheHeaders(NetworkResponse response) {
        Cache.Entry entry = new Cache.Entry();
        entry.etag = response.headers.get("ETag");
        entry.responseHeaders = response.headers;
        return entry;
    }
}

package com.privilin.hmcp.volley;

import java.util.Map;

/**
 * Part of the SDK's repackaged Volley: what a response says about caching it.
 */
public interface Cache {
    /** Cache data of one response. */
    class Entry {
        public String etag;
        public long serverDate;
        public long lastModified;
        public long ttl;
        public long softTtl;
        public Map<String, String> responseHeaders;
    }
}

/*
 * Built only through success or error. isSuccess tests only the error field, so a success carrying
 * a null result still counts as a success.
 */
package com.privilin.hmcp.volley;

/**
 * Part of the SDK's repackaged Volley: a parsed result or an error.
 */
public class Response<T> {
    /** Receives a parsed result. */
    public interface Listener<T> {
        void onResponse(T response);
    }

    /** Receives an error. */
    public interface ErrorListener {
        void onErrorResponse(VolleyError error);
    }

    public final T result;
    public final Cache.Entry cacheEntry;
    public final VolleyError error;

    /**
     * The constructors are private, so callers must use the two factories.
     */
    private Response(T result, Cache.Entry cacheEntry) {
        this.result = result;
        this.cacheEntry = cacheEntry;
        this.error = null;
    }

    private Response(VolleyError error) {
        this.result = null;
        this.cacheEntry = null;
        this.error = error;
    }

    public static <T> Response<T> success(T result, Cache.Entry cacheEntry) {
        return new Response<>(result, cacheEntry);
    }

    /**
     * A null error argument gives a response that isSuccess reports as successful.
     */
    public static <T> Response<T> error(VolleyError error) {
        return new Response<>(error);
    }

    public boolean isSuccess() {
        return error == null;
    }
}

package com.privilin.hmcp.volley;

/**
 * Part of the SDK's repackaged Volley: the base of request errors.
 */
public class VolleyError extends Exception {
    public final NetworkResponse networkResponse;

    public VolleyError() {
        this.networkResponse = null;
    }

    public VolleyError(NetworkResponse response) {
        this.networkResponse = response;
    }

    public VolleyError(Throwable cause) {
        super(cause);
        this.networkResponse = null;
    }

    public VolleyError(String message) {
        super(message);
        this.networkResponse = null;
    }
}

package com.privilin.hmcp.volley;

/**
 * Part of the SDK's repackaged Volley: the server answered with an error.
 */
public class ServerError extends VolleyError {
    public ServerError(NetworkResponse response) {
        super(response);
    }

    public ServerError() {
        super();
    }
}

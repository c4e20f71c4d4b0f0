package com.privilin.hmcp.volley;

/**
 * Part of the SDK's repackaged Volley: a response that could not be parsed.
 */
public class ParseError extends VolleyError {
    public ParseError(NetworkResponse response) {
        super(response);
    }

    public ParseError(Throwable cause) {
        super(cause);
    }
}

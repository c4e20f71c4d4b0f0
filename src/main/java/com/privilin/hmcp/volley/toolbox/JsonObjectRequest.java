/*
 * Sends an optional JSON object as the request body and passes the JSON answer to a listener on
 * delivery. The shorter constructor picks the HTTP method from whether a body is present, and
 * getBody encodes that body as UTF-8 bytes. The class is abstract, so a subclass completes it.
 */
package com.privilin.hmcp.volley.toolbox;

import com.privilin.hmcp.volley.Request;
import com.privilin.hmcp.volley.Response;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

/**
 * Part of the SDK's repackaged Volley: a request with a JSON body whose answer is a JSON object.
 */
public abstract class JsonObjectRequest extends Request<JSONObject> {
    private final JSONObject mJsonRequest;
    private final Response.Listener<JSONObject> mListener;

    public JsonObjectRequest(int method, String url, JSONObject jsonRequest,
                             Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        this.mJsonRequest = jsonRequest;
        this.mListener = listener;
    }

    public JsonObjectRequest(String url, JSONObject jsonRequest,
                             Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        // For example, a null jsonRequest gives Method.GET with no body, and any object gives
        // Method.POST.
        this(jsonRequest == null ? Method.GET : Method.POST, url, jsonRequest, listener, errorListener);
    }

    @Override
    public byte[] getBody() {
        // A null object yields a null body; otherwise its toString text is encoded, so {"a":1}
        // becomes 7 bytes.
        return mJsonRequest == null ? null : mJsonRequest.toString().getBytes(StandardCharsets.UTF_8);
    }

    @Override
    public void deliverResponse(JSONObject response) {
        // A null listener drops the response without any error.
        if (mListener != null) {
            mListener.onResponse(response);
        }
    }
}

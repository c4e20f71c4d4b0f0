/*
 * Parses the body of a JSON object request as UTF-8 text, whatever charset the response headers
 * name, into a JSONObject paired with a cache entry built from the headers.
 */
package com.privilin.hmcp.business;

import com.privilin.hmcp.volley.NetworkResponse;
import com.privilin.hmcp.volley.ParseError;
import com.privilin.hmcp.volley.Response;
import com.privilin.hmcp.volley.toolbox.HttpHeaderParser;
import com.privilin.hmcp.volley.toolbox.JsonObjectRequest;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

public class CharsetJsonRequest extends JsonObjectRequest {
    public CharsetJsonRequest(int method, String url, JSONObject jsonRequest, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        super(method, url, jsonRequest, listener, errorListener);
    }

    public CharsetJsonRequest(String url, JSONObject jsonRequest, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        super(url, jsonRequest, listener, errorListener);
    }

    /**
     * Either failure, an unsupported charset or a body that is not a JSON object, is returned as a
     * ParseError instead of being thrown, so it reaches the error listener.
     */
    @Override
    public Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
        try {
            String jsonString = new String(response.data, "UTF-8");
            return Response.success(new JSONObject(jsonString), HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            return Response.error(new ParseError(e));
        } catch (JSONException je) {
            return Response.error(new ParseError(je));
        }
    }
}

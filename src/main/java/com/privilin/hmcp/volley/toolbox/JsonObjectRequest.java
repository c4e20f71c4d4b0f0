package com.privilin.hmcp.volley.toolbox;

import com.privilin.hmcp.volley.NetworkResponse;
import com.privilin.hmcp.volley.Response;
import org.json.JSONObject;

public class JsonObjectRequest {
    public Response<JSONObject> parseNetworkResponse(NetworkResponse response) { return null; }
}

package com.privilin.hmcp.volley;

import org.json.JSONObject;

public class Response {
    public static zzmark.__M_Response_success_2 success(JSONObject jSONObject, String str) { return null; }
    public interface ErrorListener {

    }
    public interface Listener {

    }
}

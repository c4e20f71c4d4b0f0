package com.privilin.hmcp.beans;

import com.alibaba.fastjson.JSONObject;

/**
 * Outcome of an IME switch: result 1 done, 0 failed (code says why), 2 still switching.
 */
public class IMESwitchCallbackResult {
    public int result;
    public String code;
    public String message;
    public String ime;
    /** Details for the report only. */
    public String reportMessage;

    public String toCountlyString() {
        JSONObject object = new JSONObject();
        object.put("result", result);
        object.put("code", code);
        object.put("message", message);
        object.put("ime", ime);
        object.put("reportMessage", reportMessage);
        return object.toJSONString();
    }
}

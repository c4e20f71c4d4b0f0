package com.privilin.hmcp.beans;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Switch of the instance's input method: sent as {"type":"switch_ime","event":"<ime>"}, answered
 * with the same type and event plus code ("1" = switched) and msg.
 */
public class IMESwitchMessage {
    public String message;
    private String code;
    private String event;
    public String getCode() { return code; }
    public void setCode(String code) { this.code = code; }
    public String getEvent() { return event; }
    public void setEvent(Object obj) { event = obj == null ? null : obj.toString(); }

    @Override
    public String toString() {
        JSONObject object = new JSONObject();
        try {
            object.put("type", "switch_ime");
            object.put("event", event);
        } catch (JSONException e) {
            // only strings are put
        }
        return object.toString();
    }
}

package com.privilin.hmcp.beans;

import android.text.TextUtils;

import com.privilin.hmcp.utils.JsonUtil;
import com.privilin.hmcp.utils.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Websocket message whose string data counts as valid only when it parses as a JSON object that
 * holds a non-empty "type" field.
 */
public class MiscWsMessage extends BaseWsMessage<String> {

    private static final String TAG = "MiscWsMessage";
    private static final String DATA_TYPE = "type";

    @Override
    public boolean dataIsValid() {
        boolean valid = false;
        // A parse failure is logged and leaves valid false, so malformed data yields false rather
        // than an exception.
        try {
            JSONObject jsonObject = new JSONObject(data);
            valid = JsonUtil.isJsonObject(data) && jsonObject.has(DATA_TYPE) && !TextUtils.isEmpty(jsonObject.getString(DATA_TYPE));
        } catch (JSONException e) {
            LogUtils.e(TAG, e);
        }
        LogUtils.d(TAG, "dataIsValid = " + valid);
        return valid;
    }
}

package com.privilin.hmcp.utils;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.privilin.hmcp.beans.ClipBoardData;
import com.privilin.hmcp.beans.ClipBoardItemData;

import org.json.JSONObject;

import java.util.Map;

/**
 * JSON helpers over fastjson (and org.json where callers want its JSONObject).
 */
public class JsonUtil {
    private static final String TAG = "JsonUtil";

    public static String toJsonString(Object object) {
        try {
            return JSON.toJSONString(object);
        } catch (Exception e) {
            LogUtils.e(TAG, "toJsonString: " + e);
            return "";
        }
    }

    /** Parses the text into the given class, or returns null when it is not such JSON. */
    public static <T> T parseObject(String json, Class<T> clazz) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return JSON.parseObject(json, clazz);
        } catch (Exception e) {
            LogUtils.e(TAG, "parseObject: " + e);
            return null;
        }
    }

    /** True when the text is a JSON object or array. */
    public static boolean isJSONValid(String text) {
        if (TextUtils.isEmpty(text)) {
            return false;
        }
        try {
            JSON.parse(text);
            char first = text.trim().charAt(0);
            return first == '{' || first == '[';
        } catch (Exception e) {
            return false;
        }
    }

    /** True when the text is a JSON object. */
    public static boolean isJsonObject(String text) {
        if (TextUtils.isEmpty(text)) {
            return false;
        }
        try {
            return JSON.parse(text) instanceof com.alibaba.fastjson.JSONObject;
        } catch (Exception e) {
            return false;
        }
    }

    public static JSONObject getJsonObj(Map<String, Object> map) {
        return map == null ? new JSONObject() : new JSONObject(map);
    }

    /**
     * The text of a clipboard payload ({@link ClipBoardData} JSON): the first text item's data, or
     * null when the payload holds none.
     */
    public static String getClipBoardText(String payload) {
        ClipBoardData clipBoardData = parseObject(payload, ClipBoardData.class);
        if (clipBoardData == null || clipBoardData.data == null) {
            return null;
        }
        for (ClipBoardItemData item : clipBoardData.data) {
            if (item != null && item.itemData != null
                    && (TextUtils.isEmpty(item.itemType) || item.itemType.startsWith("text"))) {
                return item.itemData;
            }
        }
        return null;
    }
}

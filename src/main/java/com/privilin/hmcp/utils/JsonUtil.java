package com.privilin.hmcp.utils;

import com.privilin.hmcp.beans.HmSysNotify;
import com.privilin.hmcp.beans.ReportTranceRoute;
import java.util.Map;
import org.json.JSONObject;

public class JsonUtil {
    public static String getClipBoardText(String payload) { return null; }
    public static JSONObject getJsonObj(Map<String,Object> jsonMap) { return null; }
    public static boolean isJSONValid(String payload) { return false; }
    public static boolean isJsonObject(String payload) { return false; }
    public static HmSysNotify parseObject(String payload, Class<HmSysNotify> classValue) { return null; }
    public static String toJsonString(ReportTranceRoute reportTranceRoute) { return null; }
}

package com.privilin.hmcp.utils;

import java.util.LinkedHashMap;
import java.util.Map;

/** The fields of an error the video view reports to the app (errorCode, errorMessage, ...), in the order put. */
public class ErrorInfo {
    private final Map<String, Object> errorMap = new LinkedHashMap<>();

    public Map<String, Object> getErrorMap() { return errorMap; }

    public ErrorInfo put(String key, Object value) {
        errorMap.put(key, value);
        return this;
    }
}

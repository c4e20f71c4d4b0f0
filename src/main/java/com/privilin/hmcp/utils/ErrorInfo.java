package com.privilin.hmcp.utils;

import com.privilin.hmcp.beans.ReportTranceRoute;

public class ErrorInfo {
    public ReportTranceRoute getErrorMap() { return null; }
    public ErrorInfo put(String str, String errorCode) { return null; }
}

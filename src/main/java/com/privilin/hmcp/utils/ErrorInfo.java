package com.privilin.hmcp.utils;

import com.privilin.hmcp.beans.ReportTranceRoute;

public class ErrorInfo {
    public ReportTranceRoute getErrorMap() { return null; }
    public zzmark.__M_ErrorInfo_put_2 put(String str, String errorCode) { return null; }
}

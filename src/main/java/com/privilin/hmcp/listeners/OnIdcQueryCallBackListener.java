/*
 * IDC query result: idc and region strings, or failure text.
 */
package com.privilin.hmcp.listeners;


public interface OnIdcQueryCallBackListener {
    void success(String idc, String region);
    void fail(String resultStr);
}

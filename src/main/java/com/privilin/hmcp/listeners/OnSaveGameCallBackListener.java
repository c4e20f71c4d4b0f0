/*
 * Save-game result: success flag, or failure with a message.
 */
package com.privilin.hmcp.listeners;


public interface OnSaveGameCallBackListener {
    void success(boolean isOK);
    void fail(String dataReportDisableMsg);
}

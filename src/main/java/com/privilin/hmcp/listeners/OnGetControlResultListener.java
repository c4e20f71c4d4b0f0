/*
 * Receives a ContronResult when a control request is answered.
 */
package com.privilin.hmcp.listeners;

import com.privilin.hmcp.beans.ContronResult;

public interface OnGetControlResultListener {
    void getControlResult(ContronResult userInfo);
}

/*
 * Declares the callback for a failed ping, given its ping settings.
 */
package com.privilin.hmcp.utils.ping;


public interface PingCallback {
    void pingFailed(PingPara pingPara);
}

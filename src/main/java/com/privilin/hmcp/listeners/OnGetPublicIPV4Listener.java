/*
 * Public IPv4 lookup: the address on success, or a reason.
 */
package com.privilin.hmcp.listeners;


public interface OnGetPublicIPV4Listener {
    void success(String publicIPV4);
    void fail(String reason);
}

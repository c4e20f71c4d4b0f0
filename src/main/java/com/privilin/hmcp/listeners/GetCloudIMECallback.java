package com.privilin.hmcp.listeners;


public interface GetCloudIMECallback {
    /** imeType 1 = the holder IME (local keyboard), 0 = an instance IME, -1 = failed (message says why). */
    void onCloudIMEType(int imeType, String message);
}

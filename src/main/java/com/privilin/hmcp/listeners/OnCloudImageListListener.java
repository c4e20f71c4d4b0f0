/*
 * Cloud image list result: error text, or the event content.
 */
package com.privilin.hmcp.listeners;


public interface OnCloudImageListListener {
    void onError(String str);
    void onSuccess(String eventContent);
}

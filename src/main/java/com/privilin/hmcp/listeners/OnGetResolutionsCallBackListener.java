/*
 * Resolution query: a raw list on success, or a reason.
 */
package com.privilin.hmcp.listeners;

import java.util.List;

public interface OnGetResolutionsCallBackListener {
    void success(List list);
    void fail(String reason);
}

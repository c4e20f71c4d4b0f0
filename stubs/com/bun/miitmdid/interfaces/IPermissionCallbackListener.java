/*
 * Stand-in for the permission callback of the OAID SDK (MSA, com.bun.miitmdid), which is not served on
 * Maven Central. Only the interface that app.veltefen.PermissionGrantListener implements.
 */
package com.bun.miitmdid.interfaces;

import java.util.List;

public interface IPermissionCallbackListener {
    void onGranted(String[] permissions);

    void onDenied(List<String> permissions);

    void onAskAgain(List<String> permissions);
}

package app.veltefen;

import android.content.Context;

/**
 * Told by PermissionGrantListener when the OAID SDK's permissions were granted.
 */
public interface PermissionHost {
    void onPermissionGranted(Context context);
}

package permissioncallback;

/**
 * Result of a single-permission request made through PermissionUtils.
 */
public interface PermissionCallback {
    default void onGranted(String permission) {
    }

    void onPermissionDenied(String permission);
}

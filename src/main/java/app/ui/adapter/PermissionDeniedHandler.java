/*
 * Handles a denied permission request by logging the permission and showing the image picker's
 * explanation dialog, which is reused if already built.
 */
package app.ui.adapter;

import permissioncallback.PermissionCallback;

public final class PermissionDeniedHandler implements PermissionCallback {
    public final String permission;
    public final ImagePickerAdapter owner;
    @Override
    public final void onPermissionDenied(String permission) {
        com.blankj.utilcode.util.LogUtils.d("requestImgPermission:: denied permission " + permission);
        owner.showPermissionTips();
    }

    public PermissionDeniedHandler(ImagePickerAdapter owner, String permission) {
        this.owner = owner;
         this.permission = permission;
    }
}

package com.privilin.hmcp.virtual.dialogs;

/*?OnDismissListener */

public class HmVirInputKBDialog {
    public void dismiss() {}
    public boolean isShowing() { return false; }
    public String setOnDismissListener(OnDismissListener onDismissListener) { return null; }
    public void show() {}
    public void updateKeyboardLayout() {}
    public interface OnDismissListener {

    }
}

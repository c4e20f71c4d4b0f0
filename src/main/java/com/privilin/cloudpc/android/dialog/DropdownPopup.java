/*
 * Holds what a dropdown popup needs: the window, its list adapter, a Handler bound to the main
 * looper, and the cap on rows shown before the height stops growing.
 */
package com.privilin.cloudpc.android.dialog;

import android.os.Looper;
import android.widget.PopupWindow;

import app.ui.adapter.ItemListAdapter;

/**
 * 下拉菜单弹窗
 * 持有弹窗实例、列表adapter、主线程Handler及最大可见项数
 */
public final class DropdownPopup {

    public final int maxVisibleItems = 4;

    public PopupWindow popupWindow;

    public final android.os.Handler mainHandler = new android.os.Handler(Looper.getMainLooper());

    public ItemListAdapter adapter;

    public final void dismiss() {
        PopupWindow window;
        // Calling this before any window is assigned does nothing.
        if ((window = this.popupWindow) != null) {
            window.dismiss();
        }
    }
}

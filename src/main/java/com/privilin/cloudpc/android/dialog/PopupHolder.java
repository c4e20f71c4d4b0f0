package com.privilin.cloudpc.android.dialog;

import com.privilin.cloudpc.android.widget.HMPopWindow;

import app.ui.adapter.VirtualKeyAdapter;

/**
 * 弹窗持有者（Holder类）
 * 存放HMPopWindow、VirtualKeyAdapter及其KeySelectionListener
 */
public final class PopupHolder {
    /**
     * All three fields start null and can be reassigned at any time; nothing here ties them to one
     * another.
     */
    public VirtualKeyAdapter.KeySelectionListener holderItem;

    public HMPopWindow popupWindow;

    public VirtualKeyAdapter holder;

}

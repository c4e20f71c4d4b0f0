/*
 * Bundles a popup window with its resolution adapter and a fixed limit of 100 items; both the
 * window and the adapter start null until assigned.
 */
package com.privilin.cloudpc.android.dialog;

import android.os.Handler;
import android.os.Looper;
import android.widget.PopupWindow;

import app.ui.adapter.ResolutionAdapter;

/**
 * 弹窗配置容器类
 * 包含弹窗实例、ResolutionAdapter及最大条目数
 */
public final class PopupConfig {
    public PopupWindow popupWindow;

    public ResolutionAdapter layout;

    public final int maxItems = 100;

    public PopupConfig() {
        // 创建主线程Handler，但不保存引用
        new Handler(Looper.getMainLooper());
    }
}

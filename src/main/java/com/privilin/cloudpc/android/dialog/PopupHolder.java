/*
 * Groups a popup window with its virtual-key adapter and a listener that receives the chosen
 * VirtualKeyConfig; every field starts null until assigned.
 */
package com.privilin.cloudpc.android.dialog;

import com.privilin.cloudpc.android.widget.HMPopWindow;

import com.privilin.cloudpc.android.network.entity.VirtualKeyConfig;

import app.ui.adapter.VirtualKeyAdapter;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * 弹窗持有者（Holder类）
 * 存放HMPopWindow、VirtualKeyAdapter及其KeySelectionListener
 */
public final class PopupHolder {
    public Function1<VirtualKeyConfig, Unit> selectionListener;

    public HMPopWindow popWindow;

    public VirtualKeyAdapter adapter;

}

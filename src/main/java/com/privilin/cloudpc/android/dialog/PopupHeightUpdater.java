/*
 * Pushes a new item list into a showing dropdown's adapter, then resizes the popup so its height
 * fits the rows, up to the dropdown's visible-row limit. The window, adapter and limit are read
 * from the shared DropdownPopup each time it runs, so it acts on whichever window is current then.
 * If that window is null or hidden, nothing changes.
 */
package com.privilin.cloudpc.android.dialog;

import android.widget.PopupWindow;

import java.util.List;

import util.DensityUtils;

/**
 * 下拉弹窗刷新任务（Runnable类）
 * 弹窗显示时更新adapter数据，并按列表项数量调整弹窗高度
 */
public final class PopupHeightUpdater implements Runnable {
    public final DropdownPopup popup;
    public final List items;

    /**
     * 构造方法
     * 初始化下拉弹窗引用和列表数据
     * @param items 用于更新adapter的列表数据
     */
    public PopupHeightUpdater(DropdownPopup popup, List items) {
        this.popup = popup;
        this.items = items;
    }

    /**
     * 执行更新逻辑
     * 检查弹窗是否在显示中，若在则更新adapter数据并调整高度
     * 高度计算规则：
     * - 若项数量 > maxVisibleItems：固定显示maxVisibleItems项高度
     * - 若项数量 <= maxVisibleItems：按实际项数显示高度
     * - 若列表为null：不调整高度
     */
    @Override
    public final void run() {
        PopupWindow popupWindow = this.popup.popupWindow;
        if (popupWindow != null && popupWindow.isShowing()) {
            // While the window is showing, the adapter must be non-null, because it is used here
            // without a check.
            this.popup.adapter.items = items;
            this.popup.adapter.notifyDataSetChanged();
            if (items != null && items.size() > this.popup.maxVisibleItems) {
                PopupWindow target = this.popup.popupWindow;
                PopupWindow current = this.popup.popupWindow;
                int visibleCount = this.popup.maxVisibleItems;
                float itemHeightDp = 41.0F;
                // With 6 items and a limit of 4, the height becomes four 41dp rows converted to
                // pixels, so the list scrolls; the width stays as it was.
                target.update(current.getWidth(), DensityUtils.dpToPx(itemHeightDp) * visibleCount);
            } else if (items != null) {
                PopupWindow window = this.popup.popupWindow;
                PopupWindow target = window;
                int width = window.getWidth();
                float itemHeightDp = 41.0F;
                int count = items.size();
                // An empty list gives height 0, and 3 items give three times the pixel height of
                // one 41dp row.
                target.update(width, count * DensityUtils.dpToPx(itemHeightDp));
            }

        }
    }
}

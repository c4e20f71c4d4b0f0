/*
 * Serves as both the home page's swipe-to-refresh listener and a dialog dismiss listener; either
 * event reloads the home fragment through the same HomeFragment.refresh call.
 */
package com.privilin.cloudpc.android.ui.fragment;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.privilin.cloudpc.android.dialog.BaseDialog;

/**
 * 首页刷新和关机对话框回调
 */
public final class HomeRefreshListener implements SwipeRefreshLayout.OnRefreshListener, BaseDialog.DismissListener {

    public final HomeFragment fragment;

    public HomeRefreshListener(HomeFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Dismissing the dialog triggers the same reload as a pull-to-refresh.
     */
    @Override
    public void run() {
        HomeFragment fragment = this.fragment;

        HomeFragment.refresh(fragment);
    }

    @Override
    public void onRefresh() {
        HomeFragment fragment = this.fragment;

        HomeFragment.refresh(fragment);
    }

}

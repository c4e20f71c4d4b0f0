package com.privilin.cloudpc.android.ui.fragment;

import com.privilin.cloudpc.android.base.BaseFragment;
import com.privilin.cloudpc.android.dialog.BaseDialog;

import app.ui.adapter.PayFeeAdapter;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;

/**
 * “我的”对话框确认和订单界面的回调
 */
public final class FragmentDialogCallback implements BaseDialog.ConfirmListener, OnLoadMoreListener, PayFeeAdapter.FeeSelectListener {

    public final BaseFragment host;

    public FragmentDialogCallback(BaseFragment host) {
        this.host = host;
    }

    @Override
    public void run() {
        // Requires host to be a MyFragment, otherwise the cast throws.
        MyFragment.dismissResetDiskTips((MyFragment) host);
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // Requires host to be an OrderFragment. The refresh layout is passed on unchanged.
        OrderFragment.onLoadMoreRequested((OrderFragment) host, refreshLayout);
    }

    @Override
    public void onItemClick(int index, Object feeBeen) {
        // Requires host to be a PayFragment, otherwise the cast throws.
        PayFragment.onFeeSelected((PayFragment) host, index, feeBeen);
    }

}

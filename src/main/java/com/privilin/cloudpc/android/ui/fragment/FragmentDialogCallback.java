package com.privilin.cloudpc.android.ui.fragment;

import com.privilin.cloudpc.android.base.BaseFragment;
import com.privilin.cloudpc.android.dialog.BaseDialog;

import app.ui.adapter.FeeAdapter2;
import callback.OrderOperationListener;
import model.OrderInfo;

/**
 * “我的”对话框确认和订单界面的回调
 */
public final class FragmentDialogCallback implements BaseDialog.ConfirmListener, OrderOperationListener, FeeAdapter2.FeeSelectListener {

    public final BaseFragment host;

    public FragmentDialogCallback(BaseFragment host) {
        this.host = host;
    }

    @Override
    public void onConfirm() {
        // Requires host to be a MyFragment, otherwise the cast throws.
        MyFragment.dismissResetDiskTips((MyFragment) host);
    }

    @Override
    public void onOrderSubmitted(OrderInfo orderInfo) {
        // Requires host to be an OrderFragment. The order info is passed on unchanged.
        OrderFragment.onLoadMoreRequested((OrderFragment) host, orderInfo);
    }

}

/*
 * One click listener that dispatches, by an action code fixed at construction, to one of three
 * handlers on its host fragment.
 */
package com.privilin.cloudpc.android.ui.fragment;

import android.view.View;

import com.privilin.cloudpc.android.base.BaseFragment;

/**
 * “我的”界面点击帮助中心和关于我们，费用对话框选择支付宝
 */
public final class BaseFragmentClickListener implements View.OnClickListener {

    public final int action;
    public final BaseFragment host;

    public BaseFragmentClickListener(BaseFragment host, int action) {
        this.action = action;
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        // Codes 0 and 1 need the host to be a MyFragment; any other value needs a
        // WeBuffFeeDialogFragment, otherwise the cast throws ClassCastException on click.
        switch (action) {
            case 0: 
                MyFragment.onHelpCenterClick((MyFragment) host, v);
                break;
            case 1: 
                MyFragment.onAboutUsClick((MyFragment) host, v);
                break;
            default: 
                WeBuffFeeDialogFragment.onAlipaySelected((WeBuffFeeDialogFragment) host, v);
                break;
        }
    }

}

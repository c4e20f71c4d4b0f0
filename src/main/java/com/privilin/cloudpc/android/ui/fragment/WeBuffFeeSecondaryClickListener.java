/*
 * Click listener for the fee dialog that either selects WeChat payment or runs the help icon
 * handler, chosen by its action code.
 */
package com.privilin.cloudpc.android.ui.fragment;

import android.view.View;

/**
 * 费用对话框微信支付、帮助点击
 */
public final class WeBuffFeeSecondaryClickListener implements View.OnClickListener {

    public final int action;
    public final WeBuffFeeDialogFragment fragment;

    public WeBuffFeeSecondaryClickListener(WeBuffFeeDialogFragment fragment, int action) {
        this.action = action;
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Only 0 selects WeChat; any other value calls onHelpIconClick, and the Alipay choice goes
        // through BaseFragmentClickListener instead.
        switch (action) {
            case 0: 
                WeBuffFeeDialogFragment.onWechatSelected(fragment, v);
                break;
            default: 
                WeBuffFeeDialogFragment.onHelpIconClick(fragment, v);
                break;
        }
    }

}

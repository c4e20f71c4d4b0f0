/*
 * Click listener for the fee dialog that, by its action code, either starts payment or opens
 * payment help on the WeBuffFeeDialogFragment.
 */
package com.privilin.cloudpc.android.ui.fragment;

import android.view.View;

/**
 * 费用对话框确认支付和支付帮助点击
 */
public final class WeBuffFeeClickListener implements View.OnClickListener {

    public final int action;
    public final WeBuffFeeDialogFragment fragment;

    public WeBuffFeeClickListener(WeBuffFeeDialogFragment fragment, int action) {
        this.action = action;
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Code 0 triggers payment; every other value opens payment help.
        switch (action) {
            case 0: 
                WeBuffFeeDialogFragment.onPayButtonClick(fragment, v);
                break;
            default: 
                WeBuffFeeDialogFragment.onPaymentHelpClick(fragment, v);
                break;
        }
    }

}

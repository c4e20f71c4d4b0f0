/*
 * One click listener shared by two MyFragment buttons, picked by the action code given at
 * construction.
 */
package com.privilin.cloudpc.android.ui.fragment;

import android.view.View;

/**
 * “我的”界面点击复制用户名和隐私政策的按钮
 */
public final class MyFragmentActionClickListener implements View.OnClickListener {

    public final int action;
    public final MyFragment fragment;

    public MyFragmentActionClickListener(MyFragment fragment, int action) {
        this.action = action;
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // 0 copies the username; every other value, not just 1, opens the privacy agreement.
        switch (action) {
            case 0: 
                MyFragment.onCopyUsernameClick(fragment, v);
                break;
            default: 
                MyFragment.onPrivacyAgreementClick(fragment, v);
                break;
        }
    }

}

/*
 * Dispatches clicks from three MyFragment buttons to their handlers by an action code fixed at
 * construction.
 */
package com.privilin.cloudpc.android.ui.fragment;

import android.view.View;

/**
 * “我的”界面点击用户校验、用户协议、退出登录的按钮
 */
public final class MyFragmentClickListener implements View.OnClickListener {

    public final int action;
    public final MyFragment fragment;

    public MyFragmentClickListener(MyFragment fragment, int action) {
        this.action = action;
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // 0 opens user verification and 1 the user agreement; any code outside 0 and 1 runs the
        // logout handler.
        switch (action) {
            case 0: 
                MyFragment.onUserVerifyClick(fragment, v);
                break;
            case 1: 
                MyFragment.onUserAgreementClick(fragment, v);
                break;
            default: 
                MyFragment.onLogoutClick(fragment, v);
                break;
        }
    }

}

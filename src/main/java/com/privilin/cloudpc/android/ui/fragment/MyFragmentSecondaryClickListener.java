/*
 * Routes clicks on MyFragment's feedback and reset-disk buttons, picked by the action code fixed
 * at construction.
 */
package com.privilin.cloudpc.android.ui.fragment;

import android.view.View;

/**
 * “我的”界面点击反馈和重置磁盘
 */
public final class MyFragmentSecondaryClickListener implements View.OnClickListener {

    public final int action;
    public final MyFragment fragment;

    public MyFragmentSecondaryClickListener(MyFragment fragment, int action) {
        this.action = action;
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Only 0 means feedback; any other value runs the reset-disk handler.
        switch (action) {
            case 0: 
                MyFragment.onFeedbackClick(fragment, v);
                break;
            default: 
                MyFragment.onResetDiskClick(fragment, v);
                break;
        }
    }

}

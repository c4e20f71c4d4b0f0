/*
 * Dismiss callback for MyFragment's reset-disk result dialogs; the action code picks the success
 * or the failure handler.
 */
package com.privilin.cloudpc.android.ui.fragment;

import com.privilin.cloudpc.android.dialog.BaseDialog;

/**
 * “我的”重置磁盘成功和失败对话框回调
 */
public final class MyFragmentDialogListener implements BaseDialog.DismissListener {

    public final int action;
    public final MyFragment fragment;

    public MyFragmentDialogListener(MyFragment fragment, int action) {
        this.action = action;
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // 0 selects the success handler; any other value is treated as failure.
        switch (action) {
            case 0: 
                MyFragment.dismissResetDiskSuccess(fragment);
                break;
            default: 
                MyFragment.dismissResetDiskFail(fragment);
                break;
        }
    }

}

/*
 * Handles the two buttons of the about page's bottom confirm dialog: each button reports its own
 * event code, and only confirm also launches an AboutUsConfirmTask in the activity's lifecycle
 * scope.
 */
package com.privilin.cloudpc.android.ui;

import com.privilin.cloudpc.android.dialog.ConfirmBottomDialog;
import com.privilin.cloudpc.android.network.EventReporter;

import coroutine.CoroutineUtils;

/**
 * 关于页面确认对话框的回调
 */
public final class AboutUsConfirmListener implements ConfirmBottomDialog.ConfirmListener {

    public final AboutUsActivity activity;

    public AboutUsConfirmListener(AboutUsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirmButtonClicked() {
        EventReporter.reportEvent("1061");

        AboutUsActivity activity = this.activity;
        // The activity is handed both to the scope lookup and to the task; the null and 3 are
        // passed through to CoroutineUtils.launch unchanged.
        CoroutineUtils.launch(CoroutineUtils.getLifecycleScope(activity), null, new AboutUsConfirmTask(activity, null), 3);
    }

    @Override
    public void onCancelButtonClicked() {
        EventReporter.reportEvent("1062");
    }

}

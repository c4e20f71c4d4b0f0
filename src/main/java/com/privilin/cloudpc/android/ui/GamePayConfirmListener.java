/*
 * Handles the game screen's dialog that leads to the pay center: confirm reports an event and
 * opens PayCenterActivity with source value 3, while cancel only reports a separate event.
 */
package com.privilin.cloudpc.android.ui;

import com.privilin.cloudpc.android.dialog.ConfirmBottomDialog;
import com.privilin.cloudpc.android.network.EventReporter;

/**
 * 游戏界面跳转充值中心对话框的回调
 */
public final class GamePayConfirmListener implements ConfirmBottomDialog.ConfirmListener {

    public final GameActivity activity;

    public GamePayConfirmListener(GameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirmButtonClicked() {
        EventReporter.reportEvent("1066");

        GameActivity activity = this.activity;
        // Source tag for the pay center launcher; the game zone listener passes 1 to the same
        // call.
        int from = 3;

        PayCenterActivity.Launcher.start(from, activity);
    }

    @Override
    public void onCancelButtonClicked() {
        EventReporter.reportEvent("1067");
    }

}

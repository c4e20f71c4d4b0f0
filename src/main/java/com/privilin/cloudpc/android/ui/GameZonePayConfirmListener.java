/*
 * Handles the game zone screen's dialog that leads to the pay center: confirm reports its event
 * and opens the pay center with source value 1, while cancel only reports a different event code.
 */
package com.privilin.cloudpc.android.ui;

import com.privilin.cloudpc.android.dialog.ConfirmBottomDialog;
import com.privilin.cloudpc.android.network.EventReporter;

/**
 * 专区界面跳转充值中心对话框的回调
 */
public final class GameZonePayConfirmListener implements ConfirmBottomDialog.ConfirmListener {

    public final GameZoneActivity activity;

    public GameZonePayConfirmListener(GameZoneActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirmButtonClicked() {
        EventReporter.reportEvent("1030");

        GameZoneActivity activity = this.activity;
        // Marks this entry point apart from the game screen, which starts the same pay center with
        // 3.
        int from = 1;

        PayCenterActivity.Launcher.start(from, activity);
    }

    @Override
    public void onCancelButtonClicked() {
        EventReporter.reportEvent("1031");
    }

}

/*
 * Handles the game zone's account verification dialog: confirming reports an event and starts
 * UserVerifyActivity from the game zone activity, and cancelling only reports its own event code.
 */
package com.privilin.cloudpc.android.ui;

import android.content.Intent;

import com.privilin.cloudpc.android.dialog.ConfirmBottomDialog;
import com.privilin.cloudpc.android.network.EventReporter;

/**
 * 专区界面校验账号对话框的回调
 */
public final class GameZoneVerifyConfirmListener implements ConfirmBottomDialog.ConfirmListener {
    public final GameZoneActivity activity;

    public GameZoneVerifyConfirmListener(GameZoneActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirmButtonClicked() {
        EventReporter.reportEvent("1027");

        GameZoneActivity activity = this.activity;

        // An explicit intent with no extras, so UserVerifyActivity receives no data from here.
        activity.startActivity(new Intent(activity, UserVerifyActivity.class));
    }

    @Override
    public void onCancelButtonClicked() {
        EventReporter.reportEvent("1028");
    }

}

/*
 * Handles buttons for the verify-failed dialog: confirm empties both the name and id inputs, and
 * cancel finishes UserVerifyActivity.
 */
package com.privilin.cloudpc.android.ui

import com.privilin.cloudpc.android.dialog.ConfirmBottomDialog

class UserVerifyDialogListener(
    private val activity: UserVerifyActivity,
) : ConfirmBottomDialog.ConfirmListener {
    override fun onConfirmButtonClicked() {
        activity.binding.nameInput.text = null
        activity.binding.idCardInput.text = null
    }

    override fun onCancelButtonClicked() {
        activity.finish()
    }
}

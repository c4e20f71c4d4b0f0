package com.privilin.cloudpc.android.ui

import account.UserAccount
import com.privilin.cloudpc.android.dialog.PopupHeightUpdater
import lookup.LoginLookupTask

/**
 * Takes the past accounts found for the typed phone text to the UI thread: an open dropdown gets
 * the new list, a closed one opens when there is something to offer.
 */
class LoginLookupCallback(private val activity: LoginActivity) : LoginLookupTask.Callback {
    override fun onAccounts(accounts: List<UserAccount>) {
        activity.popupState.mainHandler.post {
            activity.userList = accounts
            if (activity.popupState.popupWindow?.isShowing == true) {
                PopupHeightUpdater(activity.popupState, accounts).run()
            } else if (accounts.isNotEmpty() && !activity.isFinishing && activity.binding.accountInput.hasFocus()) {
                activity.showAccountDropdown()
            }
        }
    }
}

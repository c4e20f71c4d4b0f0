/*
 * Handles the splash dialog's confirm and dismiss callbacks, choosing behaviour by the action code
 * given at construction.
 */
package com.privilin.cloudpc.android.ui

import app.veltefen.PrefsStore
import common.StartupHelper

import com.privilin.cloudpc.android.HmApp
import com.privilin.cloudpc.android.dialog.BaseDialog

class SplashDialogCallback(private val activity: SplashActivity, private val action: Int) : BaseDialog.DismissListener,
  BaseDialog.ConfirmListener {
  override fun run() {
    when (action) {
      // Action 0 saves the agreement flag, then starts crash reporting, keeps the new
      // StartupHelper on the activity and starts it, reports device info and requests a version
      // check; any other code goes to login.
      0 -> {
        PrefsStore.getInstance("spInfo").putBoolean("SP_AGREE_PROTOCOL", true, false)
        HmApp.instance.initCrashReport()
        StartupHelper(EmptyUnitAction).also { activity.startupHelper = it }.start(activity)
        activity.reportDeviceInfo()
        activity.requestVersionCheck()
      }
      else -> SplashActivity.VersionCheckCallback.proceedToLogin(activity)
    }
  }
}

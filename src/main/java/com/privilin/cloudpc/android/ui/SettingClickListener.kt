/*
 * Handles two click targets in the settings screen, chosen by the type given at construction. Type
 * 0 closes the screen. Any other type reports an event and opens a two-button dialog wired to
 * LogoutAction and ReportEventAction.
 */
package com.privilin.cloudpc.android.ui

import android.view.View
import com.privilin.cloudpc.android.dialog.DialogManager
import com.privilin.cloudpc.android.network.EventReporter

class SettingClickListener (
    private val activity: SettingActivity,
    private val type: Int
) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (type) {
            0 -> {
                activity.finish()
            }
            else ->{
                EventReporter.reportEvent("1053")
                // Which button runs which action follows DialogManager's parameter order:
                // LogoutAction is passed first and ReportEventAction second.
                DialogManager.showTwoButtonDialog(
                    activity,
                    LogoutAction(activity),
                    ReportEventAction
                )
            }

        }
    }
}

/*
 * Hides the login tip text when a popup closes and the activity's user list is empty; a null list
 * throws.
 */
package com.privilin.cloudpc.android.ui

import android.view.View
import android.widget.PopupWindow

class PopupDismissListener(
    private val activity: LoginActivity
    ) : PopupWindow.OnDismissListener {
        override fun onDismiss() {
            if (activity.userList!!.isEmpty()) {
                activity.binding.tipText.visibility = View.GONE
            }
        }
    }

/*
 * Click listener for the verify screen: for any action value, a click finishes UserVerifyActivity.
 */
package com.privilin.cloudpc.android.ui

import android.view.View

class UserVerifyCloseListener(
    private val activity: UserVerifyActivity,
    private val action: Int,
) : View.OnClickListener {
    override fun onClick(v: View) {
        when (action) {
            0 -> {
                activity.finish()
            }

            else ->{
                activity.finish()
            }
        }
    }
}

/*
 * Click listener for the pay center: action 0 opens payment help, and any other value calls
 * setupCoinView on the activity.
 */
package com.privilin.cloudpc.android.ui

import android.view.View

class PayCenterActionListener(
    private val activity: PayCenterActivity,
    private val action: Int,
) : View.OnClickListener {
    override fun onClick(v: View) {
        when (action) {
            0 -> {
                activity.openPaymentHelp()
            }

            else -> {
                activity.setupCoinView()
            }
        }
    }
}

/*
 * For true, selects the VPN button and deselects the left button; for false, it does the reverse.
 */
package com.privilin.cloudpc.android.ui

class PayCenterToggleStateConsumer(private val activity: PayCenterActivity) : (Boolean) -> Unit {
    override fun invoke(toggleState: Boolean) {
        activity.binding.btnVpn.isSelected = toggleState
        activity.binding.btnLeft.isSelected = !toggleState
    }
}

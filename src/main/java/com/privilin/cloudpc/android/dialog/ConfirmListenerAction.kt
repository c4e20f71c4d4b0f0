/*
 * Lets one ConfirmListener serve as a dialog's primary or secondary click handler; run() maps
 * actionType 1 to onCancelButtonClicked and every other value, 0 included, to
 * onConfirmButtonClicked.
 */
package com.privilin.cloudpc.android.dialog

internal class ConfirmListenerAction(
    private val listener: ConfirmBottomDialog.ConfirmListener,
    private val actionType: Int
) : BaseDialog.SecondaryClickListener, BaseDialog.PrimaryClickListener {
    override fun run() {
        when (actionType) {
            0 -> {
                listener.onConfirmButtonClicked()
            }
            1 -> {
                listener.onCancelButtonClicked()
            }
            else -> {
                listener.onConfirmButtonClicked()
            }
        }
    }

}

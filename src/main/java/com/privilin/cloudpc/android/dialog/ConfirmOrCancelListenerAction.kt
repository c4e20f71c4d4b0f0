/*
 * Bridges primary or secondary dialog clicks to a ConfirmListener: actionType 0 confirms, while
 * any other value, negatives included, cancels.
 */
package com.privilin.cloudpc.android.dialog

internal class ConfirmOrCancelListenerAction(
    private val listener: ConfirmBottomDialog.ConfirmListener,
    private val actionType: Int
) : BaseDialog.SecondaryClickListener, BaseDialog.PrimaryClickListener {
    override fun run() {
        when (actionType) {
            0 -> {
                listener.onConfirmButtonClicked()
            }
            else -> {
                listener.onCancelButtonClicked()
            }
        }
    }

}

/*
 * Adapts a ConfirmListener to a BaseDialog primary click; run() calls onCancelButtonClicked for
 * every actionType value.
 */
package com.privilin.cloudpc.android.dialog

internal class CancelListenerAction(
    private val listener: ConfirmBottomDialog.ConfirmListener,
    private val actionType: Int
) : BaseDialog.PrimaryClickListener {
    override fun run() {
        when (actionType) {
            0 -> {
                listener.onCancelButtonClicked()
            }
            else -> {
                listener.onCancelButtonClicked()
            }
        }
    }

}

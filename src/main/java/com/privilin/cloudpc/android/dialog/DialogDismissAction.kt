/*
 * Turns a lambda into a primary or secondary dialog click handler; each run() invokes block once,
 * and only actionType 1 reports event 1057 first, before the block runs.
 */
package com.privilin.cloudpc.android.dialog

import com.privilin.cloudpc.android.network.EventReporter

class DialogDismissAction(
    private val actionType: Int,
    private val block: () -> Unit
) : BaseDialog.PrimaryClickListener, BaseDialog.SecondaryClickListener {
    override fun run() {
        when (actionType) {
            0 -> {
                block.invoke()
            }
            1 -> {
                EventReporter.reportEvent("1057")
                block.invoke()
            }
            2 -> {
                block.invoke()
            }
            else -> {
                block.invoke()
            }
        }
    }
}

/*
 * Turns a lambda into a primary or secondary dialog click handler; each run() invokes block once,
 * and only actionType 1 reports event 1058 first, before the block runs.
 */
package com.privilin.cloudpc.android.dialog

import com.privilin.cloudpc.android.network.EventReporter

class DialogCancelAction(
    private val actionType: Int,
    private val block: () -> Unit
) : BaseDialog.SecondaryClickListener, BaseDialog.PrimaryClickListener {
    override fun run() {
        when (actionType) {
            0 -> {
                block.invoke()
            }
            1 -> {
                EventReporter.reportEvent("1058")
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

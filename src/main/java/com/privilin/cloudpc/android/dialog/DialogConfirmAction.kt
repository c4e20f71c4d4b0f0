/*
 * Turns a lambda into a primary or secondary dialog click handler; each run() invokes block once,
 * and values 0 through 3 do only that, while any other actionType first reports event 3037.
 */
package com.privilin.cloudpc.android.dialog

import com.privilin.cloudpc.android.network.EventReporter

class DialogConfirmAction(
    private val actionType: Int,
    private val block: () -> Unit
) : BaseDialog.SecondaryClickListener, BaseDialog.PrimaryClickListener {
    override fun run() {
        when (actionType) {
            0 -> {
                block.invoke()
            }
            1 -> {
                block.invoke()
            }
            2 -> {
                block.invoke()
            }
            3 -> {
                block.invoke()
            }
            else -> {
                EventReporter.reportEvent("3037")
                block.invoke()
            }
        }
    }
}

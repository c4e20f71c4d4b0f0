/*
 * Wraps a lambda as a secondary dialog click handler; run() always invokes block exactly once, and
 * only actionType values outside 0 to 3 first report event 3036 through EventReporter.
 */
package com.privilin.cloudpc.android.dialog

import com.privilin.cloudpc.android.network.EventReporter

class DialogBlockAction(
    private val actionType: Int,
    private val block: () -> Unit
) : BaseDialog.SecondaryClickListener {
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
                EventReporter.reportEvent("3036")
                block.invoke()
            }
        }
    }
}

/*
 * When invoked, dismisses the dialog registered under the queueFinish key.
 */
package com.privilin.cloudpc.android.ui.fragment

import util.DialogRegistry

internal object QueueFinishCallback : () -> Unit {
    override operator fun invoke() {
        DialogRegistry.dismiss("queueFinish")
    }
}

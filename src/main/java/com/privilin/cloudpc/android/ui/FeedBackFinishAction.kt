/*
 * A callback that closes the given feedback activity when it is invoked.
 */
package com.privilin.cloudpc.android.ui

class FeedBackFinishAction(private val activity: FeedBackActivity) : () -> Unit {
    override fun invoke() {
        activity.finish()
    }
}

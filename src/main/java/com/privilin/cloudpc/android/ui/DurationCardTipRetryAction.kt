package com.privilin.cloudpc.android.ui

import callback.NoArgCallback

class DurationCardTipRetryAction(
    private val activity: PayCenterActivity,
) : NoArgCallback {

    override fun invoke() {
        invokeAction()
    }

    /**
     * Only hides loading; the tips are never requested again from here.
     */
    fun invokeAction() {
        activity.dismissLoading()
    }
}

/*
 * Callback passed to handleApiError on failed tip loads; invoking it only dismisses the activity's
 * loading indicator.
 */
package com.privilin.cloudpc.android.ui



class DurationCardTipRetryAction(
    private val activity: PayCenterActivity,
) : () -> Unit {

    override fun invoke() {
        invokeAction()
    }

    fun invokeAction() {
        activity.dismissLoading()
    }
}

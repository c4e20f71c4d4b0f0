/*
 * Retry callback for the coin list: each invocation launches getCoinListData again in the
 * activity's coroutine scope and returns without waiting.
 */
package com.privilin.cloudpc.android.ui


import coroutine.CoroutineUtils

class CoinListRetryAction(
    private val activity: PayCenterActivity,
) : () -> Unit {

    override fun invoke() {
        invokeAction()
    }

    fun invokeAction() {
        CoroutineUtils.launch(CoroutineUtils.scope(activity)) {
            activity.getCoinListData()
        }
    }
}

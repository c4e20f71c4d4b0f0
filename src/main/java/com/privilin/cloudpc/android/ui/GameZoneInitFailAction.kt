/*
 * Callback that reports a fixed preload error code and message to GameZoneActivity.onPreLoadError.
 */
package com.privilin.cloudpc.android.ui

import callback.NoArgCallback

class GameZoneInitFailAction(
    private val activity: GameZoneActivity,
) : NoArgCallback {

    override fun invoke() {
        invokeAction()
    }

    fun invokeAction() {
        activity.onPreLoadError("100000003", "init fail")
    }
}

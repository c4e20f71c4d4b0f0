/*
 * Callback that starts cloud play for the activity's current gamePlayBean, passing the first entry
 * of its list as the resolution and the activity's gameStatus. Nothing happens when gamePlayBean
 * is null.
 */
package com.privilin.cloudpc.android.ui

import app.veltefen.GamePlayController
import callback.NoArgCallback
import com.privilin.cloudpc.android.network.entity.ResolutionList

class StartGameAction(
    private val activity: GameZoneActivity,
) : NoArgCallback {

    override fun invoke() {
        invokeAction()
    }

    fun invokeAction() {
        activity.gamePlayBean?.let {
            val resolutionList = it.list[0] as ResolutionList
            val controller: GamePlayController =
                GamePlayController.getInstance(activity)
            controller.startPlay(
                activity.gameStatus,
                it,
                resolutionList,
            )
        }
    }
}

/*
 * Asks the server to shut down the cloud game session for one cid and closes the ending dialog
 * whatever the result. On success with a non-null payload, it then shows the exit dialog. Closing
 * that dialog reloads the activity's game list and user status. exitGame is a suspend function, so
 * it must run inside a coroutine; the activity launches it from lifecycleScope.
 */
package com.privilin.cloudpc.android.ui

import com.blankj.utilcode.util.LogUtils
import com.privilin.cloudpc.android.dialog.BaseDialog
import com.privilin.cloudpc.android.dialog.DialogManager
import com.privilin.cloudpc.android.dialog.GameEndingDialog
import com.privilin.cloudpc.android.network.entity.ApiResult
import com.privilin.cloudpc.android.network.request.GameEndRequest

internal class ExitGameCoroutine(
    private val activity: GameZoneActivity,
    private val cid: String,
    private val endingDialog: GameEndingDialog
) {
    suspend fun exitGame() {
        when (val result = activity.networkClient.shutdownGame(GameEndRequest(cid))) {
            is ApiResult.Success -> {
                LogUtils.d("--api gameExit() Success == $result")
                // The ending dialog is closed before the exit dialog opens, so the two are never
                // on screen together.
                endingDialog.dismiss()
                // A success with a null result shows no exit dialog; the only visible effect is
                // the closed ending dialog.
                result.result?.let {
                    DialogManager.showGameExitDialog(activity, it,
                        dismissConflict = BaseDialog.DismissListener
                       {
                           // This runs when the exit dialog is dismissed; confirming runs the
                           // empty noOpStep instead.
                           refreshAfterExit(activity)
                       }, confirmListener = BaseDialog.ConfirmListener {
                           noOpStep()
                        })
                }
            }
            is ApiResult.Failure -> {
                LogUtils.d("--api gameExit() Failure == ${result.code} , ${result.msg}")
                endingDialog.dismiss()
            }
        }
    }
    companion object{
        private fun noOpStep() = Unit
        /**
         * Passing api_user_status makes checkGameStatus only store the fresh status, without
         * starting or reconnecting a game.
         */
        private fun refreshAfterExit(activity: GameZoneActivity) {
            activity.getGameList()
            activity.checkGameStatus(GameZoneActivity.api_user_status)
        }
    }
}

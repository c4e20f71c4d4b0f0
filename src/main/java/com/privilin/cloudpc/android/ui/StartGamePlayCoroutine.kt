/*
 * Requests a game play session and routes the result. On success the data normally goes to
 * handleGamePlay. When an id card check is required and the user's status matches, it instead
 * reports an event and opens the verification settings dialog. On failure it always dismisses
 * loading and removes message 2 from messageHandler. Unless ignoreError is set, it then shows
 * either a message dialog or a preload error.
 */
package com.privilin.cloudpc.android.ui

import app.veltefen.UserSession
import com.blankj.utilcode.util.LogUtils
import com.privilin.cloudpc.android.R
import com.privilin.cloudpc.android.dialog.DialogManager
import com.privilin.cloudpc.android.network.EventReporter
import com.privilin.cloudpc.android.network.entity.ApiResult
import com.privilin.cloudpc.android.network.entity.GamePlay
import com.privilin.cloudpc.android.network.request.GamePlayRequest
import util.ResourceUtils

suspend fun GameZoneActivity.startGamePlay(request: GamePlayRequest, ignoreError: Boolean) {
    when (val result = networkClient.playGame(request)) {
        is ApiResult.Success -> {
            val data: GamePlay? = result.result
            LogUtils.d("--api startGamePLay() Result == $data")
            data?.also {
                // Even with checkIdcard set, a null user or a status not found in "NOT_AUTH" still
                // proceeds to handleGamePlay.
                if (it.checkIdcard) {
                    val user = UserSession.getUser()
                    if (user != null && "NOT_AUTH".contains(user.userStatus)){
                        EventReporter.reportEvent("1026")
                        DialogManager.showSettingsDialog(this, GameZoneVerifyConfirmListener(this))
                        // Play does not start on this path, so loading is dismissed and pending
                        // message 1 is dropped.
                        dismissLoading()
                        messageHandler.removeMessages(1)
                    }else{
                        handleGamePlay(data)
                    }
                } else {
                    handleGamePlay(it)
                }
            }
        }

        is ApiResult.Failure -> {
            dismissLoading()
            LogUtils.d("--api startGamePLay() Failure == ${result.code} , ${result.msg}")
            messageHandler.removeMessages(2)
            if (!ignoreError) {
                // For this code, the server's message is shown when it is non-empty; otherwise a
                // local string resource is used.
                if (result.code == 400016010) {
                    val message: String =
                        result.msg.takeIf { !it.isNullOrEmpty() }
                            ?: ResourceUtils.getString(R.string.veltefen_game_add_limit_platform, null)

                    DialogManager.showMessageDialog(this, message)
                } else {
                    onPreLoadError("-1", "gamePlay response error")
                }
            }
        }
        else -> {}
    }
}

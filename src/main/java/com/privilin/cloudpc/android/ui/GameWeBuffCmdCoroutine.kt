/*
 * Fetches shell commands for a game start request and sends each one over the video view's
 * WebSocket. It asks the activity's network client for the commands. On success it walks the
 * returned list and sends every non-blank command as a shell-type message, but only on an X86 game
 * architecture. Each send gets its own listener, which reports event 1117 on success or 1118 on
 * failure. A failed API call is only logged. Because run is a suspend function, it must be
 * launched from a coroutine.
 */
package com.privilin.cloudpc.android.ui

import android.text.TextUtils
import com.blankj.utilcode.util.LogUtils
import com.privilin.cloudpc.android.network.EventReporter
import com.privilin.cloudpc.android.network.entity.ApiResult
import com.privilin.cloudpc.android.network.request.GameStartRequest
import com.privilin.hmcp.HmcpManager
import com.privilin.hmcp.beans.GameArchitectureType
import com.privilin.hmcp.enums.WsMessageType
import com.privilin.hmcp.listeners.OnSendWsMessageListener

class GameWeBuffCmdCoroutine(
    private val activity: GameActivity,
    private val request: GameStartRequest
) {

    suspend fun run() {
        val result = activity.networkClient.startWeBuffCmd(request)
        when (result) {
            is ApiResult.Success -> {
                val data = result.result
                LogUtils.d("--api getWeBuffCmd Result == $data")
                // A null payload, or a null or empty command list, ends the run without sending
                // anything or reporting any event.
                if (data != null) {
                    val cmdList = data.commands
                    if (null != cmdList && !cmdList.isEmpty()) {
                        for (cmdItem in cmdList) {
                            if (TextUtils.isEmpty(cmdItem.cmd)) continue
                            // The try sits inside the loop, so an exception while sending one
                            // command reports 1118 and the loop moves on to the next command.
                            try {
                                // The architecture is read again for every command; on a non-X86
                                // architecture each command is skipped silently, with no event
                                // reported.
                                val architectureType = HmcpManager.getInstance().getGameArchitectureType()
                                if (architectureType == GameArchitectureType.X86) {
                                    activity.mVideoView.sendWsMessage(
                                        cmdItem.cmd,
                                        WsMessageType.SHELL_TYPE,
                                        GameWsMessageListener(activity)
                                    )
                                }
                            } catch (e: Exception) {
                                EventReporter.reportEvent("1118")
                                LogUtils.e("sendWsMessageSuccess SHELL_TYPE has Exception", e)
                            }
                        }
                    }
                }
            }
            is ApiResult.Failure -> {
                LogUtils.d("--api getWeBuffCmdFailure == ${result.code} , ${result.msg}")
            }
        }
    }

    /**
     * A new instance is created for each sent command, so one command's outcome produces exactly
     * one 1117 or 1118 event through this listener.
     */
    class GameWsMessageListener(
        private val activity: GameActivity
    ) : OnSendWsMessageListener {

        override fun sendWsMessageSuccess() {
            LogUtils.d(activity.logTag, "--sendWsMessageSuccess SHELL_TYPE ==")
            EventReporter.reportEvent("1117")
        }

        override fun sendWsMessageFail(msg: String?) {
            LogUtils.d(activity.logTag, "--sendWsMessageFail SHELL_TYPE == $msg")
            EventReporter.reportEvent("1118")
        }
    }
}

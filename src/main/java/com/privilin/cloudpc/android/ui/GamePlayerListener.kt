/*
 * Turns the cloud player's callbacks into actions on the GameActivity it wraps.
 * HmcpPlayerStatusCallback reads an integer "status" from a JSON payload and branches. Error-like
 * codes stop the pending coin refresh, report an event and show a dialog that closes the session
 * and finishes the activity. Other codes toggle back-key forwarding, start play, enter the queue
 * or show queue progress. State is shared through the activity: hasPlayError is set by the error
 * branch and later blocks the pay prompt in the status-15 branch, and isVirtualAllowed limits the
 * queue dialog to the first queue update. Clipboard device messages are copied into the local
 * clipboard, scene messages update the quality menu, and most other callbacks only log.
 */
package com.privilin.cloudpc.android.ui

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.net.Uri
import android.text.TextUtils
import android.view.View
import androidx.activity.o_2
import com.alibaba.fastjson.JSON
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ToastUtils
import com.privilin.cloudpc.android.R
import databinding.GameBinding
import com.privilin.cloudpc.android.dialog.BaseDialog
import com.privilin.cloudpc.android.dialog.CommonDialog
import com.privilin.cloudpc.android.dialog.CommonOneButtonDialog
import com.privilin.cloudpc.android.dialog.DialogManager
import com.privilin.cloudpc.android.network.EventReporter
import com.privilin.cloudpc.android.network.entity.QueueInfo
import com.privilin.cloudpc.android.widget.MenuPopUtils
import com.privilin.hmcp.beans.ClipBoardItemData
import com.privilin.hmcp.enums.CloudPlayerKeyboardStatus
import com.privilin.hmcp.enums.ErrorType
import com.privilin.hmcp.enums.NetWorkState
import com.privilin.hmcp.listeners.HmcpPlayerListener
import org.json.JSONObject
import util.DialogRegistry as EventBusUtils
import util.ResourceUtils

class GamePlayerListener(private val activity: GameActivity) : HmcpPlayerListener {

    override fun HmcpPlayerStatusCallback(extra: String) {
        LogUtils.d(activity.logTag, "HmcpPlayerStatusCallback: $extra")
        // A malformed payload makes the JSONObject constructor throw JSONException, which is not
        // caught here; a valid payload without "status" is ignored.
        val gson = JSONObject(extra)
        if (!gson.has("status")) return

        val data = o_2.K(extra, "data")
        val status = gson.getInt("status")
        // The handler and runnable are read once so each branch below can cancel the pending coin
        // refresh; removing a runnable that is not posted does nothing.
        val handler = activity.mMainHandler
        val coinCheckRunnable = activity.coinRefreshRunnable
        when (status) {
            // Status 3 clears back-key forwarding and status 2 sets it again.
            3 -> activity.isBackKeyForwarded = false

            // 各类错误状态统一上报并弹出错误提示
            9, 17, 18, 19, 22, 23, 24, 29, 42 -> {
                handler.removeCallbacks(coinCheckRunnable)
                // This flag stays set for the activity, so a later status 15 skips the pay dialog
                // instead of stacking it on this error dialog.
                activity.hasPlayError = true
                val errorCode = o_2.K(data, "errorCode")
                val errorMessage = o_2.K(data, "errorMessage")
                // The reason value is built with literal braces, so errorCode "E1" and
                // errorMessage "x" give "{E1}_{x}".
                EventReporter.reportEventWithExtra("3014", "reason", "{${errorCode}}_{${errorMessage}}")
                // With no error code the hint is empty and the dialog shows only the title.
                val hintMsg: String = if (!TextUtils.isEmpty(errorCode)) ResourceUtils.getString(R.string.gdc_feedback_pop_tip_reason, errorCode) else ""
                DialogManager.dismissAll()
                val title = ResourceUtils.getString(R.string.player_error_title, null)
                DialogManager.showTitledDialog(activity, title, hintMsg) {
                    DialogManager.dismissAll()
                    // The close events are posted only when a cloud id is known; the activity
                    // finishes in either case.
                    if (!TextUtils.isEmpty(activity.mCId)) {
                        EventBusUtils.post(activity.mCId!!, "CloseCloudComputer")
                        EventBusUtils.post(activity.mCId!!, "CloseCloudGame")
                    }
                    activity.releaseAndFinish()
                }
            }

            11 -> {
                handler.removeCallbacks(coinCheckRunnable)
                EventReporter.reportEvent("3010")
                // Same close-and-finish sequence as the error branch, but it runs from the
                // one-button dialog's dismiss listener.
                val action = {
                    DialogManager.dismissAll()
                    if (!TextUtils.isEmpty(activity.mCId)) {
                        EventBusUtils.post(activity.mCId!!, "CloseCloudComputer")
                        EventBusUtils.post(activity.mCId!!, "CloseCloudGame")
                    }
                    activity.releaseAndFinish()
                }
                DialogManager.dismissAll()
                val builder = CommonOneButtonDialog.Builder(activity)
                builder.title = ResourceUtils.getString(R.string.client_dialog_long_time_no_input, null)
                builder.content = ResourceUtils.getString(R.string.client_confirm, null)
                builder.buttonText = ResourceUtils.getString(R.string.ok)
                builder.listener = BaseDialog.DismissListener { action() }
                CommonOneButtonDialog(builder).show()
            }

            15 -> {
                handler.removeCallbacks(coinCheckRunnable)
                // The list refresh event is posted even when no pay dialog follows.
                EventBusUtils.postEvent("updateCloudGameList")
                EventReporter.reportEvent("3011")
                // After an error the pay prompt is suppressed. With no coin info yet or no remaining
                // play time nothing is shown.
                if (!activity.hasPlayError) {
                    val coinInfo = activity.coinInfo
                    // A null coinInfo or null remainPlayTime skips the dialog.
                    coinInfo?.remainPlayTime?.let {
                        val millis = it.toLong()
                        DialogManager.dismissAll()
                        // Integer division drops the remainder: 150000 ms gives 2 minutes, and
                        // anything under 60000 ms gives 0.
                        val minutes = (millis / 60000).toInt()
                        val listener = GamePayConfirmListener(activity)
                        DialogManager.showGotoPayDialog(activity, minutes, listener)
                    }
                }
            }

            30 -> {
                handler.removeCallbacks(coinCheckRunnable)
                val computerId = o_2.H(data, "ahead")
                // Only reported; no dialog is shown and the activity keeps running.
                EventReporter.reportEventWithExtra("3013", "computerId", computerId.toString())
            }

            6 -> {
                EventReporter.reportEvent("3005")
                ToastUtils.showLong(R.string.gdc_common_toast10)
            }

            7 -> {
                // Status 7 asks the video view to enter the queue; later queue updates arrive as
                // status 13.
                activity.mVideoView.entryQueue()
            }

            10 -> {
                EventReporter.reportEvent("3009")
                DialogManager.showSingleButtonDialog(activity) {
                    activity.releaseAndFinish()
                }
            }

            2 -> {
                activity.isBackKeyForwarded = true
            }

            1 -> {
                activity.mVideoView.play()
            }
            13 -> {
                // The first queue update shows the dialog and clears the flag, so later updates
                // are posted as "queueInfo" events to update what is already shown rather than
                // opening new dialogs.
                if (activity.isVirtualAllowed) {
                    val info = QueueInfo()
                    info.index = o_2.H(data, "index")
                    info.time = o_2.K(data, "time")
                    DialogManager.showQueueDialog(activity, info) {
                        // Cancelling leaves the queue before releasing the video view, then
                        // finishes the activity.
                        activity.mVideoView.exitQueue()
                        activity.mVideoView.release()
                        activity.releaseAndFinish()
                    }
                    activity.isVirtualAllowed = false
                } else {
                    val info = QueueInfo()
                    info.index = o_2.H(data, "index")
                    info.time = o_2.K(data, "time")
                    EventBusUtils.post(info, "queueInfo")
                }
            }

            27 -> {
                handler.removeCallbacks(coinCheckRunnable)
                EventReporter.reportEvent("3012")
                // Status 27 also stops the coin refresh, and the activity finishes after the OK
                // dialog.
                DialogManager.showOkDialog(activity) {
                    activity.releaseAndFinish()
                }
            }

            102 -> {
                LogUtils.d("reopenFrame")
                val binding = activity.binding as GameBinding
                binding.coverView.visibility = View.VISIBLE
                // The guide runnable hides the cover again one second later.
                handler.postDelayed(activity.guideRunnable, 1000)
            }


        }
    }

    override fun onCloudDeviceStatus(status: String?) {
        LogUtils.d(activity.tag, "--onCloudDeviceStatus--=$status")
        // The substring test is a cheap filter; null or messages without "type" return before any
        // parsing.
        if (status == null || !status.contains("type")) return
        val type = o_2.K(status, "type")
        if (type == "clipboard") {
            val clipData = o_2.K(status, "data")
            if (!TextUtils.isEmpty(clipData)) {
                LogUtils.d("clipData: $clipData")
                // Only the first clipboard item is used; an empty or unparsable list leaves the
                // local clipboard untouched.
                val data = JSON.parseArray(clipData, ClipBoardItemData::class.java)
                if (data != null && data.isNotEmpty()) {
                    val item = data[0]
                    val clipboard = activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                    val mClipData: ClipData
                    // The item's MIME type picks the ClipData factory; any other type returns
                    // before statusText or the clipboard change.
                    if ("text/plain" == item.itemType) {
                        activity.statusText = item.itemData
                        // The text is used as both label and content.
                        mClipData = ClipData.newPlainText(item.itemData, item.itemData)
                    } else if ("text/html" == item.itemType) {
                        activity.statusText = item.itemData
                        mClipData = ClipData.newHtmlText("", item.itemData, item.itemData)
                    } else if ("text/uri-list" == item.itemType) {
                        activity.statusText = item.itemData
                        // The URI clip gets an empty label and is resolved through the activity's
                        // content resolver.
                        mClipData = ClipData.newUri(activity.contentResolver, "", Uri.parse(item.itemData))
                    } else {
                        return
                    }
                    clipboard.setPrimaryClip(mClipData)
                }
            }
        }
    }

    override fun onError(errorType: ErrorType, errorMsg: String?) {
        LogUtils.d(activity.logTag, "onError errorType:$errorType,errorMsg:$errorMsg")
    }

    override fun onExitQueue() {
        LogUtils.d(activity.logTag, "onExitQueue()")
    }

    override fun onMessage(message: String?) {
        LogUtils.d(activity.logTag, "onMessage(): $message")
    }

    override fun onMiscResponse(data: String?) {
        LogUtils.d("onMiscResponse: data  = $data")
    }

    override fun onNetworkChanged(status: NetWorkState) {
        LogUtils.d(activity.logTag, "onNetworkChanged: $status")
    }

    override fun onPermissionNotGranted(permission: String?) {
        LogUtils.d(activity.tag, "--onPermissionNotGranted--= $permission")
        // The non-null assertion throws if the SDK reports a null permission.
        activity.handlePermissionRequest(permission!!)
    }

    override fun onPlayStatus(status: Int, value: Long, data: String?) {
        LogUtils.d(activity.logTag, "onPlayStatus: $status, value: $value, data: $data")
    }

    override fun onPlayerError(errorCode: String?, errorMsg: String?) {
        LogUtils.d(activity.logTag, "onPlayerError errorCode:$errorCode,errorMsg:$errorMsg")
    }


    override fun onSceneChanged(msg: String?) {
        LogUtils.d(activity.logTag, "onSceneChanged: $msg")
        if (ResourceUtils.isEmpty(msg)) return
        // Matching is a substring test on the raw message, so "crst" is checked first and wins if
        // both markers appear.
        if (msg!!.contains("crst")) {
            val toastText = ResourceUtils.getString(R.string.gdc_common_toast46, null)
            ToastUtils.showLong(ResourceUtils.format(toastText))
        } else if (msg.contains("cred")) {
            val msg_extr = o_2.K(msg, "extraInfo")
            val result: String? = o_2.K(msg_extr, "result")
            // Result "0" turns the quality state off and "1" selects the reported quality id; any
            // other result is ignored.
            if ("0" == result) {
                MenuPopUtils.getInstance().changeQualityState(false)
            } else if ("1" == result) {
                val cur_id = o_2.K(msg_extr, "cur_id")
                MenuPopUtils.getInstance().setCurQualityId(cur_id)
            }
        }
    }

    override fun onSuccess() {
        LogUtils.d(activity.logTag, "onSuccess()")
    }

    /**
     * These callbacks are required by HmcpPlayerListener and have no action here.
     */
    override fun onInterceptIntent(msg: String?) {
    }

    override fun onCloudPlayerKeyboardStatusChanged(keyboardStatus: CloudPlayerKeyboardStatus?) {
    }

    override fun onInputDevice(type: Int, deviceId: Int) {
    }

    override fun onInputMessage(msg: String?) {
    }

}

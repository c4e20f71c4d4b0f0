/*
 * Turns play callbacks from GamePlayController into UI steps on the owning GameZoneActivity. Most
 * handlers report an event code, log, dismiss the activity's loading indicator and remove pending
 * what=2 messages from its messageHandler, then open a DialogManager dialog. Queue data and the
 * queue's end go out through DialogRegistry as the "queueInfo" value and the "queueFinish" event.
 * When the first frame arrives, the listener marks the shared controller stopped and starts
 * GameActivity with the activity's gamePlayBean.
 */
package com.privilin.cloudpc.android.ui

import app.veltefen.GamePlayController
import com.blankj.utilcode.util.LogUtils
import com.privilin.cloudpc.android.dialog.DialogManager
import com.privilin.cloudpc.android.network.EventReporter
import com.privilin.cloudpc.android.network.entity.QueueInfo
import com.privilin.cloudpc.android.widget.MenuPopUtils
import com.privilin.hmcp.HmcpManager
import util.DialogRegistry
import util.DisplayUtils

class GameZoneEventListener(private val activity: GameZoneActivity) : GamePlayController.PlayEventListener {

	// region Overrides of PlayEventListener

	override fun onRefuseQueue() {
		EventReporter.reportEvent("3009")
		LogUtils.d("--onRefuseQueue")
		activity.dismissLoading()
		// Clears every queued message whose what value is 2, so none is delivered after this
		// callback.
		activity.messageHandler.removeMessages(2)
		DialogManager.showSingleButtonDialog(activity) {}
	}

	override fun onMultiInstance() {
		activity.messageHandler.removeMessages(2)
		LogUtils.d("--onMultiInstance")
		activity.dismissLoading()
		DialogManager.showOkDialog(activity) {}
	}

	override fun onStartQueue(queueInfo: QueueInfo?) {
		EventReporter.reportEvent("3006")
		activity.messageHandler.removeMessages(2)
		LogUtils.d("--onStartQueue")
		activity.dismissLoading()
		// showQueueDialog receives this lambda. When it runs, it leaves the queue only if the
		// controller still holds a video view, and it shows the settle dialog either way.
		DialogManager.showQueueDialog(activity, queueInfo) {
			val controller = GamePlayController.getInstance(activity)
			val videoView = controller.videoView
			if (videoView != null) {
				// Clears the flag before exitQueue and release, so the controller no longer
				// reports an active queue.
				controller.queueStarted = false
				videoView.exitQueue()
				controller.videoView!!.release()
			}
			DialogManager.showExitQueueSettleDialog(activity) {
				DialogRegistry.sendEvent("queueFinish")
			}
		}
	}

	override fun onTimeRunOut() {
		EventReporter.reportEvent("3011")
		activity.messageHandler.removeMessages(2)
		LogUtils.d("--onTimeRunOut")
		activity.dismissLoading()
		EventReporter.reportEvent("1029")
		DialogManager.showGotoPayDialog(
			activity,
			1,
			GameZonePayConfirmListener(activity)
		)
	}

	override fun onFirstFrameArrived() {
		val heightPixels = DisplayUtils.getScreenHeight()
		val widthPixels = DisplayUtils.getScreenWidth()
		val map = hashMapOf(
			"physicalResolution" to "${heightPixels}x${widthPixels}",
			"cid" to HmcpManager.getInstance().cloudId
		)
		EventReporter.reportEventWithMap("3004", map)
		LogUtils.d("--onFirstFrameArrived()")
		activity.dismissLoading()
		// Sends the same "queueFinish" event as leaving the queue, so DialogRegistry listeners
		// also see the queue end here.
		DialogRegistry.sendEvent("queueFinish")
		activity.messageHandler.removeMessages(2)
		GamePlayController.getInstance(activity).apply {
			stopped = true
		}
		MenuPopUtils.getInstance().resetKeyLayoutMode()

		GameActivity.Launcher.start2(
			activity, activity.gamePlayBean,
			activity.gamePlayBean.list[0]
		)
	}

	override fun onPreLoadError(requestTag: String, errorMsg: String) {
		activity.onPreLoadError(requestTag, errorMsg)
	}

	override fun onReceiveQueueInfo(queueInfo: QueueInfo) {
		activity.dismissLoading()
		activity.messageHandler.removeMessages(2)
		LogUtils.d("--onReceiveQueueInfo")
		// Sends the queue info to DialogRegistry under the "queueInfo" key and opens no dialog.
		DialogRegistry.sendValue(queueInfo, "queueInfo")
	}

	// endregion Overrides
}

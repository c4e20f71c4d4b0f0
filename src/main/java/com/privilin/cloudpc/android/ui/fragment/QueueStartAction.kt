/*
 * Ends a queued play session on the activity's game-play controller, then opens the exit-queue
 * settle dialog, whose finish callback dismisses the queueFinish dialog.
 */
package com.privilin.cloudpc.android.ui.fragment

import app.veltefen.GamePlayController
import com.privilin.cloudpc.android.dialog.DialogManager

/** Leaves the queue, releases the video view and then shows the queue dialog. */
internal class QueueStartAction(
    private val fragment: HomeFragment,
) : () -> Unit {
    override fun invoke() {
        val gamePlayController = GamePlayController.getInstance(fragment.requireActivity())
        // With no video view the teardown is skipped, but the settle dialog is still shown.
        if (gamePlayController.videoView != null) {
            // The queue flag is cleared before exitQueue and release run on the view.
            gamePlayController.queueStarted = false
            gamePlayController.videoView!!.exitQueue()
            gamePlayController.videoView!!.release()
        }
        DialogManager.showExitQueueSettleDialog(
            fragment.requireActivity(),
            QueueFinishCallback,
        )
    }
}

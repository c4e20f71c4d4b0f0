/*
 * Builds and shows the app's dialogs from one object, so callers only supply an activity and
 * callbacks. Most methods fill a CommonDialog or CommonOneButtonDialog builder with localized
 * strings and wrap each callback in a BaseDialog.DismissListener. A few construct a specialised
 * dialog and set its listener fields before show(). Several methods first call dismissAll(), which
 * closes every showing dialog in the shared dialogs list and resets currentDialog; the others open
 * on top of whatever is already showing. This object only reads and clears dialogs and never adds
 * to it.
 */
package com.privilin.cloudpc.android.dialog

import android.app.Activity
import android.app.Dialog
import androidx.fragment.app.FragmentActivity
import callback.NoArgCallback
import com.privilin.cloudpc.android.R
import com.privilin.cloudpc.android.network.EventReporter
import com.privilin.cloudpc.android.network.entity.GameEnd
import com.privilin.cloudpc.android.network.entity.QueueInfo
import com.privilin.cloudpc.android.ui.PayOrderViewModel
import util.ResourceUtils

object DialogManager {
    /**
     * Shared list of tracked dialogs. Entries may be null, and dismissAll walks it from the last
     * entry back to the first.
     */
    @JvmField
    val dialogs = ArrayList<Dialog?>()
    /**
     * Within this object it is only ever reset to null, in dismissAll.
     */
    @JvmField
    var currentDialog: Dialog? = null

    fun showPayQrCodeDialog(
        activity: FragmentActivity,
        payOrderViewModel: PayOrderViewModel?,
        skuId: Long,
        productName: String,
        payType: Int,
        isWechat: Boolean,
        from: String,
        remainCoin: String,
    ) {
        // payOrderViewModel is declared nullable but asserted with !!, so passing null throws a
        // NullPointerException before any dialog is built.
        PayQrCodeDialog(
            activity,
            payOrderViewModel!!, skuId, productName, payType, isWechat, from, remainCoin
        ).show()
    }

    fun showMessageDialog(activity: FragmentActivity, message: String) {
        // The message is placed in the builder's title, not its content.
        CommonOneButtonDialog(CommonOneButtonDialog.Builder(activity).apply {
            title = message
            buttonText = ResourceUtils.getString(R.string.i_know, null)
        }).show()
    }

    fun showConfirmDialog(
        activity: Activity,
        confirmClickListener: NoArgCallback?,
        cancelClickListener: NoArgCallback,
    ) {
        CommonDialog(
            CommonDialog.Builder(activity).apply {
                // The event is reported while the builder is being configured, so it fires each
                // time this dialog is built, before show().
                EventReporter.reportEvent("1056")
                title = ResourceUtils.getString(R.string.game_time_up_title, null)
                content = ResourceUtils.getString(R.string.game_time_up_des, null)
                leftText = ResourceUtils.getString(R.string.cancel, null)
                rightText = ResourceUtils.getString(R.string.go_buy, null)
                buttonBackground = R.drawable.shape_blue_btn_selector
                // A null confirmClickListener is skipped when the right button is used; the cancel
                // callback is required.
                rightListener =
                    BaseDialog.DismissListener { confirmClickListener?.invoke() }
                leftListener =
                    BaseDialog.DismissListener { cancelClickListener.invoke() }
            }).show()
    }

    fun showExitQueueSettleDialog(
        activity: FragmentActivity,
        block: NoArgCallback,
    ) {
        // Closes all tracked dialogs first so the settle dialog does not appear over an older one.
        dismissAll()
        val exitQueueSettleDialog = ExitQueueSettleDialog(activity)
        exitQueueSettleDialog.secondaryListener = BaseDialog.DismissListener { block.invoke() }
        exitQueueSettleDialog.show()
    }

    fun showGameExitDialog(
        activity: FragmentActivity,
        end: GameEnd?,
        dismissConflict: BaseDialog.DismissListener?,
        confirmListener: BaseDialog.ConfirmListener?,
    ) {
        // dismissConflict becomes the secondary listener and confirmListener the primary one;
        // either may be null. Unlike the queue and settle dialogs, existing dialogs are left open.
        GameExitDialog(activity, end).apply {
            secondaryListener = dismissConflict
            primaryListener = confirmListener
        }.show()
    }

    @JvmStatic
    fun dismissAll() {
        if (dialogs.isEmpty()) return
        // Walks from newest to oldest, so later dialogs close first. Null entries and dialogs that
        // are not showing are skipped.
        for (i in dialogs.size - 1 downTo 0) {
            val dialog = dialogs[i]
            if (dialog?.isShowing == true) {
                dialog.dismiss()
                com.blankj.utilcode.util.LogUtils.d("--dialog-dismiss")
            }
        }
        // The list is cleared even of entries that were not showing, so a later call starts from
        // an empty list.
        dialogs.clear()
        currentDialog = null
    }

    fun showSettingsDialog(activity: FragmentActivity, listener: ConfirmBottomDialog.ConfirmListener?) {
        CommonDialog(CommonDialog.Builder(activity).apply {
            title = ResourceUtils.getString(R.string.wlan_settings, null)
            content = ResourceUtils.getString(R.string.wlan_settings_summary, null)
            leftText = ResourceUtils.getString(R.string.string_cancel, null)
            rightText = ResourceUtils.getString(R.string.wlan_settings, null)
            // Both buttons forward to the same ConfirmListener; if it is null, both callbacks do
            // nothing.
            rightListener = BaseDialog.DismissListener { listener?.onConfirmButtonClicked() }
            leftListener = BaseDialog.DismissListener { listener?.onCancelButtonClicked() }
        }).show()
    }

    fun showRetryDialog(activity: FragmentActivity, onAction: NoArgCallback?) {
        dismissAll()
        val retryDialog = CommonOneButtonDialog(CommonOneButtonDialog.Builder(
            activity
        ).apply {
            title = ResourceUtils.getString(R.string.scan_bc, null)
            buttonText = ResourceUtils.getString(R.string.string_confirm, null)
            listener = BaseDialog.DismissListener { onAction?.invoke() }
        })
        retryDialog.show()
    }

    fun showSingleButtonDialog(
        activity: FragmentActivity,
        block: NoArgCallback,
    ) {
        dismissAll()
        val singleButtonDialog = CommonOneButtonDialog(
            CommonOneButtonDialog.Builder(activity)
                .apply {
                    title = ResourceUtils.getString(R.string.question_boost, null)
                    buttonText = ResourceUtils.getString(R.string.string_confirm, null)
                    listener = BaseDialog.DismissListener { block.invoke() }
                })
        singleButtonDialog.show()
    }

    fun showOkDialog(activity: FragmentActivity, block: NoArgCallback) {
        dismissAll()
        // Only the right button is configured here; the left text and left listener stay at the
        // builder's defaults.
        val okDialog = CommonDialog(CommonDialog.Builder(activity).apply {
            title = ResourceUtils.getString(R.string.question_boost_remind, null)
            rightText = ResourceUtils.getString(R.string.string_confirm, null)
            rightListener = BaseDialog.DismissListener { block.invoke() }
        })
        okDialog.show()
    }

    fun showQueueDialog(activity: FragmentActivity, info: QueueInfo?, callback: NoArgCallback?) {
        dismissAll()
        val queueDialog = QueueDialog(activity)
        // The queue info is applied before show() and may be null, in which case it is passed
        // through unchanged.
        queueDialog.receiveUpdateQueue(info)
        queueDialog.callback = BaseDialog.DismissListener { callback?.invoke() }
        queueDialog.show()
    }

    fun showQuitGameDialog(
        activity: Activity,
        confirmBlock: NoArgCallback,
        cancelBlock: NoArgCallback,
    ) {
        // Existing dialogs are not dismissed first, so this one can stack over another.
        CommonDialog(CommonDialog.Builder(activity).apply {
            title = ResourceUtils.getString(R.string.exit_game_confirm_title, null)
            content = ResourceUtils.getString(R.string.exit_game_confirm_desc, null)
            leftText = ResourceUtils.getString(R.string.string_cancel, null)
            rightText = ResourceUtils.getString(R.string.exit_game_confirm, null)
            rightListener = BaseDialog.DismissListener { confirmBlock.invoke() }
            leftListener = BaseDialog.DismissListener { cancelBlock.invoke() }
        }).show()
    }

    fun showTwoButtonDialog(
        activity: FragmentActivity,
        onConfirmAction: NoArgCallback?,
        cancelBlock: NoArgCallback,
    ) {
        val twoButtonDialog = CommonDialog(CommonDialog.Builder(activity).apply {
            title = ResourceUtils.getString(R.string.go_buy_title, null)
            content = ResourceUtils.getString(R.string.body_buy, null)
            leftText = ResourceUtils.getString(R.string.cancel, null)
            rightText = ResourceUtils.getString(R.string.go_buy_title, null)
            rightListener = BaseDialog.DismissListener { onConfirmAction?.invoke() }
            leftListener = BaseDialog.DismissListener { cancelBlock.invoke() }
        })
        twoButtonDialog.show()
    }

    fun showGotoPayDialog(
        activity: Activity,
        totalMinute: Int,
        confirmListener: ConfirmBottomDialog.ConfirmListener?,
    ) {
        CommonDialog(CommonDialog.Builder(activity).apply {
            title = ResourceUtils.getString(R.string.go_buy_alert, null)
            // A totalMinute of 1 or less, including 0 and negative values, is shown as 1. For
            // example, 0 becomes 1 and 45 stays 45 in goto_pay_tips.
            val content = String.format(
                ResourceUtils.getString(R.string.goto_pay_tips, null),
                if (totalMinute <= 1) 1 else totalMinute
            )
            this.content = content
            leftText = ResourceUtils.getString(R.string.string_cancel, null)
            rightText = ResourceUtils.getString(R.string.go_by, null)
            rightListener = BaseDialog.DismissListener { confirmListener?.onConfirmButtonClicked() }
            leftListener = BaseDialog.DismissListener { confirmListener?.onCancelButtonClicked() }
        }).show()
    }

    fun showTitledDialog(
        activity: Activity,
        title: String,
        content: String,
        block: NoArgCallback,
    ) {
        dismissAll()
        val oneButtonDialog = CommonOneButtonDialog(CommonOneButtonDialog.Builder(activity).apply {
            // Title and content are joined with no separator and shown as the content, so "A" and
            // "B" give "AB". The builder's title stays unset.
            this.content = title + content
            buttonText = ResourceUtils.getString(R.string.string_confirm, null)
            listener =
                BaseDialog.DismissListener { block.invoke() }
        })
        oneButtonDialog.show()
    }
}

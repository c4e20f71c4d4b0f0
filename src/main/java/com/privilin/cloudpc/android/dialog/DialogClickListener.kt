/*
 * Routes clicks from many unrelated screens through one View.OnClickListener. The integer type
 * picks a branch, and target is cast to the dialog, activity or view that branch expects. A branch
 * may report an analytics event through EventReporter. It then dismisses or finishes its target,
 * runs one of the target's listener callbacks, or starts coroutine work in a view-model or
 * lifecycle scope. Any type outside 0 to 12 falls through to HmBaseAddDialog.onViewClick. If type
 * and the class of target do not match, the Kotlin cast throws a ClassCastException at click time.
 */
package com.privilin.cloudpc.android.dialog

import android.content.Intent
import android.view.View
import android.widget.EditText
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import com.privilin.cloudpc.android.R
import com.privilin.cloudpc.android.network.EventReporter
import com.privilin.cloudpc.android.network.entity.CoinInfo
import com.privilin.cloudpc.android.network.request.CodeExchangeRequest
import com.privilin.cloudpc.android.network.request.SendCodeRequestV2
import com.privilin.cloudpc.android.ui.AboutUsActivity
import com.privilin.cloudpc.android.ui.FeedBackActivity
import com.privilin.cloudpc.android.ui.GameActivity
import com.privilin.cloudpc.android.ui.LoginActivity
import com.privilin.cloudpc.android.ui.LoginCountdownTimer
import com.privilin.cloudpc.android.ui.SendCodeApiCoroutine
import com.privilin.cloudpc.android.ui.codeExchange
import com.privilin.cloudpc.android.ui.SettingActivity
import com.privilin.cloudpc.android.ui.WebViewActivity
import com.privilin.cloudpc.android.widget.MenuPopUtils
import com.privilin.hmcp.virtual.dialogs.HmBaseAddDialog
import kotlinx.coroutines.launch
import app.veltefen.UserSession
import util.DialogRegistry as ObjectRegistry
import util.ResourceUtils

/**
 * Each type must be paired with the concrete class of target when the listener is built. The
 * listener keeps both and does no checking of its own.
 */
class DialogClickListener(
    val target: Any,
    val type: Int,
) :
    View.OnClickListener {
    /**
     * Branches 0 to 11 ignore view; only branch 12 and the fallback pass it on.
     */
    override fun onClick(view: View?) {
        when (type) {
            0 -> {
                val dialog = target as ExchangeDialog
                // Once coins have been exchanged, the same button only closes the dialog, so no
                // second exchange request is sent.
                if (dialog.coinsExchanged) {
                    dialog.dismiss()
                    return
                }
                // Codes shorter than six characters are rejected without a request. For example,
                // "12345" (length 5) shows the error text and marks the field selected. The text
                // is not trimmed, so spaces count toward the length.
                if ((dialog.binding.codeInput as EditText).text.toString().length < 6) {
                    dialog.binding.errorView.visibility = View.VISIBLE
                    dialog.binding.errorView.text = ResourceUtils.getString(R.string.error_invalid_invite_code, null)
                    (dialog.binding.codeInput as EditText).isSelected = true
                    return
                }
                val code = (dialog.binding.codeInput as EditText).text.toString()
                val viewModel = dialog.viewModel
                val request = CodeExchangeRequest(code)
                // The exchange runs in the dialog's view-model scope, so it is tied to that
                // view-model's lifetime rather than the dialog's. This branch does nothing after
                // launching it; the outcome is left to codeExchange.
                viewModel.viewModelScope.launch { codeExchange(viewModel, request) }
            }

            // Only the primary listener runs and the dialog is not dismissed here; any dismissal
            // is up to that listener.
            1 -> (target as FirstGuideDialog).primaryListener?.run()
            2 -> {
                (target as GameExitDialog).dismiss()
            }

            3 -> {
                val dialog = target as HmProtocolDialog
                // The secondary listener runs before the dialog is dismissed, which is the reverse
                // of the next branch.
                dialog.secondaryListener?.run()
                dialog.dismiss()
            }
            4 -> {
                val dialog = target as NewUserRewardDialog
                EventReporter.reportEvent("1081")
                // The dialog is dismissed first, and the secondary listener runs afterwards.
                dialog.dismiss()
                dialog.secondaryListener?.run()
            }

            5 -> {
                (target as VideoDialog).dismiss()
            }

            6 -> {
                val dialog = target as WeBuffGuideDialog
                EventReporter.reportEvent("1094")
                // As in the reward branch, the dialog is dismissed before the primary listener
                // runs.
                dialog.dismiss()
                dialog.primaryListener?.run()
            }
            7 -> {
                (target as AboutUsActivity).finish()
            }

            8 -> {
                (target as FeedBackActivity).finish()
            }

            9 -> {
                val activity = target as GameActivity
                EventReporter.reportEvent("3015")
                // Opens the in-game menu popup with the activity's resolution list, selected
                // resolution id and timing values. The activity is also passed as the last
                // argument.
                MenuPopUtils.getInstance().showPop(
                    activity,
                    activity.resolutionLists,
                    activity.resolutionId,
                    activity.mStartTime,
                    activity.mRunningMilliseconds,
                    activity
                )
                val coinInfo: CoinInfo? = activity.coinInfo
                // If coin info is not loaded yet, a fetch is started. Otherwise the existing value
                // is stored in the registry under the key "coinInfo".
                if (coinInfo == null) {
                    activity.getUserCoinInfo(0)
                } else {
                    ObjectRegistry.register(coinInfo, "coinInfo")
                }
            }

            10 -> {
                val activity = target as LoginActivity
                EventReporter.reportEvent("1003")
                // An invalid number reports a separate event, highlights the input container and
                // shows a tip. Nothing is sent and no countdown starts.
                if (!LoginActivity.isValidPhone(activity.mBinding.accountInput.text.toString())) {
                    EventReporter.reportEvent("1004")
                    activity.mBinding.accountContainer.isSelected = true
                    activity.mBinding.tipText.text = activity.getString(R.string.error_male_number)
                    activity.mBinding.tipText.visibility = View.VISIBLE
                    return
                }
                // 禁用发送验证码按钮并启动倒计时
                activity.mBinding.accountDropdownButton.isEnabled = false
                // Any running timer is cancelled and cleared before a new one is created, so
                // repeated clicks do not leave an older countdown ticking.
                if (activity.countdownTimer != null) {
                    activity.countdownTimer!!.cancel()
                    activity.countdownTimer = null
                }
                activity.countdownTimer =
                    LoginCountdownTimer(activity)
                activity.countdownTimer!!.start()
                val deviceId = UserSession.getAndroidId()
                // Validation above used the untrimmed text, while the request carries the trimmed
                // number together with the device's Android ID.
                val phoneNumber = activity.mBinding.accountInput.text.trim().toString()
                val request = SendCodeRequestV2(deviceId, phoneNumber)
                com.blankj.utilcode.util.LogUtils.d("--api sendCodeApi() request data== $request")
                EventReporter.reportEvent("1005")
                // Runs in the activity's lifecycleScope, so the send is cancelled if the activity
                // is destroyed.
                activity.lifecycleScope.launch { SendCodeApiCoroutine(activity, request).run() }
            }

            11 -> {
                EventReporter.reportEvent("1049")
                // Opens the user agreement in WebViewActivity, passing url, title and type as
                // intent extras.
                Intent(
                    target as SettingActivity,
                    WebViewActivity::class.java
                ).apply {
                    putExtra(
                        "url",
                        "https://pc-rel.vendor.example/agreement?from=user&device=pad"
                    )
                    putExtra(
                        "title",
                        (target as SettingActivity).getString(R.string.user_agreement)
                    )
                    putExtra("type", "TYPE_USER_AGREEMENT")
                    target.startActivity(this)
                }
            }

            // Here target is a View rather than a dialog; both it and the clicked view are handed
            // to MenuPopUtils.
            12 -> MenuPopUtils.onVirtualKeySettingClick(target as View, view)
            else -> HmBaseAddDialog.onViewClick(target as HmBaseAddDialog, view)
        }
    }
}

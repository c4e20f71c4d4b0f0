/*
 * Sends the name and id number through networkClient.checkIdCard and updates UserVerifyActivity
 * from the result. A success whose result is true marks the stored user as AUTHED, shows the
 * reward and success views and posts refresh events through DialogRegistry. A success with any
 * other result shows a mismatch error. A failure with code 405 opens a dialog whose buttons call
 * UserVerifyDialogListener, while other failures show the message under the id field.
 * UserVerifyCoroutine wraps the function as a suspend lambda that reads its arguments from Ref
 * holders.
 */
package com.privilin.cloudpc.android.ui

import app.veltefen.UserSession
import android.view.View
import com.blankj.utilcode.util.LogUtils
import com.privilin.cloudpc.android.R
import com.privilin.cloudpc.android.dialog.BaseDialog
import com.privilin.cloudpc.android.dialog.CommonDialog
import com.privilin.cloudpc.android.network.EventReporter
import com.privilin.cloudpc.android.network.entity.ApiResult
import com.privilin.cloudpc.android.network.request.UserVerifyRequest
import util.DialogRegistry
import util.ResourceUtils
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation
import kotlin.jvm.internal.Ref

suspend fun userVerifyCoroutine(name: String, idCard: String, activity: UserVerifyActivity) {
    when (val result = activity.networkClient.checkIdCard(UserVerifyRequest(name, idCard))) {
        is ApiResult.Success -> {
            // Loading is dismissed first in both branches, before any view or dialog changes.
            activity.dismissLoading()
            // A null or false result both fall through to the mismatch message below.
            val decryptResult = result.result as Boolean?
            LogUtils.d("--api UserVerifyRequest() decryptResult == $decryptResult")
            // This event is reported on every success, whether or not the id matched.
            EventReporter.reportEvent("1046")
            if (decryptResult == true) {
                val user = UserSession.getUser()
                user.userStatus = "AUTHED"
                // The status is saved before the events below are posted, so any later read of the
                // stored user gets AUTHED.
                UserSession.saveUser(user)

                activity.binding.run {
                    // A missing reward shows 0, while a count of 50 shows "50" followed by the
                    // coin string.
                    tvRewardCoin.text = "${user.userAuthReward?.authRewardCoinNum ?: 0}${activity.getString(R.string.coin)}"
                    // The reward row appears only for a count above 0.
                    llReward.visibility = if ((user.userAuthReward?.authRewardCoinNum ?: 0) > 0) View.VISIBLE else View.GONE
                    llVerifySuccess.visibility = View.VISIBLE
                }
                DialogRegistry.post("updateUserStatusAuthed")
                // The home screen's receiver takes the source of the check with the same tag.
                DialogRegistry.postValue(activity.sourceType, "updateUserStatusAuthed")
                DialogRegistry.post("updateUserCoinInfo")
                // The reset happens after posting, so the receiver got the previous sourceType.
                activity.sourceType = 1

            } else {
                activity.binding.idCardError.setText(R.string.user_verify_not_match)
                activity.binding.idCardError.visibility = View.VISIBLE
            }
        }

        is ApiResult.Failure -> {
            activity.dismissLoading()
            // Only code 405 opens a dialog, and every other failure code shows its message inline.
            if (result.code == 405) {
                val dialogListener = UserVerifyDialogListener(activity)
                val builder = CommonDialog.Builder(activity)
                builder.title = ResourceUtils.getString(R.string.verify_failed, null)
                builder.content = result.msg ?: ""
                builder.leftText = ResourceUtils.getString(R.string.menu_switch_close, null)
                builder.rightText = ResourceUtils.getString(R.string.restart_verify, null)
                // The left button finishes the activity, and the right button clears both inputs.
                builder.leftListener = BaseDialog.PrimaryClickListener { dialogListener.onCancelButtonClicked() }
                builder.rightListener = BaseDialog.SecondaryClickListener { dialogListener.onConfirmButtonClicked() }
                CommonDialog(builder).show()
            } else {
                activity.binding.idCardError.setText(result.msg)
                activity.binding.idCardError.visibility = View.VISIBLE
            }
            // Every failure is reported, with an empty reason when msg is null.
            EventReporter.reportEventWithExtra("1047", "reason", result.msg ?: "")
            LogUtils.d("--api UserVerifyRequest() Failure == ${result.code} , ${result.msg}")
        }
    }
}

/** The real-name check as a coroutine body for CoroutineUtils.launch (ActivityClickListener). */
class UserVerifyCoroutine(
    private val name: Ref.ObjectRef<String>,
    private val idCard: Ref.ObjectRef<String>,
    private val activity: UserVerifyActivity,
    completion: Continuation<Unit>?
) : suspend (CoroutineScope) -> Unit {
    /**
     * The Ref elements are read when the lambda runs, not when it is built.
     */
    override suspend fun invoke(scope: CoroutineScope) = userVerifyCoroutine(name.element, idCard.element, activity)
}

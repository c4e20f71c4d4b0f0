/*
 * Dispatches clicks from many screens through one View.OnClickListener, where the integer action
 * picks a branch in a when and the branch casts target to the one type it expects. Branches either
 * dismiss a dialog, finish an activity, open another activity with extras, toggle a view state or
 * pass the click to a static handler on the target's class. Many branches first send an event code
 * through EventReporter. Action and target must be paired correctly when the listener is built,
 * because a wrong pair only throws ClassCastException when the view is tapped.
 */
package com.privilin.cloudpc.android.dialog

import android.content.Intent
import android.view.View
import app.ui.adapter.ImagePickerAdapter
import com.blankj.utilcode.util.LogUtils
import com.privilin.cloudpc.android.R
import com.privilin.cloudpc.android.network.EventReporter
import com.privilin.cloudpc.android.ui.AboutUsActivity
import com.privilin.cloudpc.android.ui.ConsumeHistoryActivity
import com.privilin.cloudpc.android.ui.GameActivity
import com.privilin.cloudpc.android.ui.GameZoneActivity
import com.privilin.cloudpc.android.ui.LoginActivity
import com.privilin.cloudpc.android.ui.MainActivity
import com.privilin.cloudpc.android.ui.OrderListActivity
import com.privilin.cloudpc.android.ui.PayCenterActivity
import com.privilin.cloudpc.android.ui.SettingActivity
import com.privilin.cloudpc.android.ui.UserVerifyActivity
import com.privilin.cloudpc.android.ui.UserVerifyCoroutine
import com.privilin.cloudpc.android.ui.WebViewActivity
import com.privilin.cloudpc.android.ui.fragment.PayFragment
import com.privilin.cloudpc.android.widget.MenuClickListener
import com.privilin.cloudpc.android.widget.MenuPopUtils
import coroutine.CoroutineUtils
import kotlin.jvm.internal.Ref

/** Shared click listener; [action] selects which handler runs for [target]. */
class ActivityClickListener(val target: Any, val action: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        // Any action without its own branch, negative ones included, reaches the else branch and
        // is cast to MenuClickListener.
        when (action) {
            0 -> {
                (target as ExitQueueSettleDialog).dismiss()
            }

            1 -> {
                EventReporter.reportEvent("1063")
                (target as GameEndingDialog).dismiss()
            }

            2 -> {
                val dialog = target as HmAgreeDialog
                // The secondary listener runs before the dismiss. A null listener is skipped by
                // the safe call, and the dialog is still dismissed.
                dialog.secondaryListener?.run()
                dialog.dismiss()
            }

            3 -> {
                EventReporter.reportEvent("1081")
                val dialog = target as NewUserDialog
                // This is the reverse of action 2: the dialog is dismissed first and its secondary
                // listener runs afterwards.
                dialog.dismiss()
                dialog.secondaryListener?.run()
            }

            4 -> {
                val dialog = target as PayQrCodeDialog
                // When paymentStatus equals 4, the click re-creates the order for the same
                // productId with the flag true and leaves the dialog open. Every other status just
                // dismisses it.
                if (dialog.paymentStatus == 4) {
                    EventReporter.reportEvent("2010")
                    dialog.createOrder(dialog.productId, true)
                } else {
                    dialog.dismiss()
                }
            }

            5 -> {
                val dialog = target as QrCodeDialog
                // Same rule as action 4, but the order is rebuilt through the dialog's viewModel
                // using the current fee's id.
                if (dialog.payState == 4) {
                    EventReporter.reportEvent("2010")
                    dialog.viewModel.createOrder(dialog.fee.id)
                } else {
                    dialog.dismiss()
                }
            }

            6 -> {
                (target as AboutUsActivity).startActivity(Intent(
                    target, WebViewActivity::class.java
                ).apply {
                    putExtra("url", "https://pc.playdesk.example/agreement/privacy?device=pad")
                    // The title is resolved from the activity's string resources at click time, so
                    // it follows the current locale.
                    putExtra("title", target.getString(R.string.privacy_agreement))
                    putExtra("type", "TYPE_PRIVACY_AGREEMENT")
                })
            }

            7 -> {
                LogUtils.d("--OnBackClicked!!")
                (target as ConsumeHistoryActivity).finish()
            }

            8 -> {
                EventReporter.reportEvent("1068")
                (target as GameActivity).startActivity(Intent(
                    target, PayCenterActivity::class.java
                ).apply {
                    // The pay-center intent carries FLAG_ACTIVITY_NEW_TASK and the fixed
                    // KEY_PAY_FROM value 4.
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    putExtra("KEY_PAY_FROM", 4)
                })
            }

            9 -> {
                (target as GameZoneActivity).startActivity(Intent(
                    target, WebViewActivity::class.java
                ).apply {
                    putExtra("url", "https://pc.playdesk.example/mobile/helpcenter/detail?type=gamingzone")
                    putExtra("title", target.getString(R.string.service_center))
                    putExtra("type", "TYPE_HELP")
                })
            }

            10 -> {
                EventReporter.reportEvent("1017")
                val activity = target as LoginActivity
                // Agreement is kept in the view's selected state, not a checked state. The login
                // branch in DialogClickListener2 reads this same flag.
                activity.binding.agreeCheckBox.isSelected = !activity.binding.agreeCheckBox.isSelected
            }

            11 -> {
                EventReporter.reportEvent("1113")
                (target as MainActivity).startActivity(Intent(
                    target, WebViewActivity::class.java
                ).apply {
                    putExtra("url", "https://pc.playdesk.example/mobile/helpcenter/detail?type=mybuff")
                    putExtra("title", target.getString(R.string.service_center))
                    putExtra("type", "TYPE_HELP")
                })
            }

            12 -> {
                LogUtils.d("--OnBackClicked!!")
                (target as OrderListActivity).finish()
            }

            13 -> {
                EventReporter.reportEvent("1076")
                (target as SettingActivity).startActivity(Intent(target, AboutUsActivity::class.java))
            }

            14 -> {
                val activity = target as UserVerifyActivity
                // With sourceType 1 the screen simply closes, and no verification is attempted.
                if (activity.sourceType == 1) {
                    activity.finish()
                } else {
                    // Nothing happens in this listener if either validator fails.
                    if (activity.isNameValid() && activity.isIdCardValid()) {
                        // Both inputs are trimmed and then held in Ref.ObjectRef wrappers, which
                        // are handed to UserVerifyCoroutine.
                        val realName = Ref.ObjectRef<String>().apply { element = activity.binding.nameInput.text.toString().trim() }
                        val cardNum = Ref.ObjectRef<String>().apply { element = activity.binding.idCardInput.text.toString().trim() }

                        // The loading dialog is shown with empty text before the coroutine starts.
                        activity.loadingDialog.showText("")
                        val userVerifyCoroutine = UserVerifyCoroutine(realName, cardNum, activity, null)
                        // The coroutine runs in the scope CoroutineUtils returns for this
                        // activity.
                        CoroutineUtils.launch(CoroutineUtils.getScope(activity), null, userVerifyCoroutine, 3)
                    }
                }
            }

            15 -> {
                (target as ImagePickerAdapter).selectImage()
            }

            16 -> {
                // Delegates to the fragment's handler and passes along the clicked view.
                PayFragment.onPayClick(target as PayFragment, v)
            }

            else -> {
                MenuPopUtils.onFeedbackClick(target as MenuClickListener, v)
            }
        }
    }
}

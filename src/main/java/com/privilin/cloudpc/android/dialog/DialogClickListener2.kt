/*
 * Second integer-dispatched click table, following the same pattern: each action from 0 to 18
 * casts target to one dialog, popup, activity, adapter or fragment, and any other value goes to
 * the menu handler. Beyond simple dismiss and open steps, some branches run a dialog's primary or
 * secondary callback, or post a named message through DialogRegistry. Two branches do more: action
 * 8 validates the feedback form before uploading or submitting it, and action 11 validates phone,
 * code and agreement before starting the login coroutine. Every target must match its action's
 * cast, otherwise the click throws ClassCastException.
 */
package com.privilin.cloudpc.android.dialog

import android.content.Intent
import android.text.TextUtils
import android.view.View
import app.ui.adapter.ImagePickerAdapter
import com.blankj.utilcode.util.LogUtils
import com.privilin.cloudpc.android.R
import com.privilin.cloudpc.android.network.EventReporter
import com.privilin.cloudpc.android.network.request.LoginRequest
import com.privilin.cloudpc.android.ui.AboutUsActivity
import com.privilin.cloudpc.android.ui.FeedBackActivity
import com.privilin.cloudpc.android.ui.FeedBackUploadImagesCoroutine
import com.privilin.cloudpc.android.ui.GameActivity
import com.privilin.cloudpc.android.ui.GameZoneActivity
import com.privilin.cloudpc.android.ui.LoginActivity
import com.privilin.cloudpc.android.ui.MainActivity
import com.privilin.cloudpc.android.ui.SettingActivity
import com.privilin.cloudpc.android.ui.StartLoginContinuation
import com.privilin.cloudpc.android.ui.UserVerifyActivity
import com.privilin.cloudpc.android.ui.WebViewActivity
import com.privilin.cloudpc.android.ui.fragment.CodeExchangeFragment
import com.privilin.cloudpc.android.ui.fragment.HomeFragment
import com.privilin.cloudpc.android.ui.fragment.PayFragment
import com.privilin.cloudpc.android.ui.fragment.WeBuffFeeDialogFragment
import com.privilin.cloudpc.android.widget.MenuClickListener
import com.privilin.cloudpc.android.widget.MenuPopUtils
import coroutine.CoroutineUtils
import util.DialogRegistry
import databinding.ActivityFeedBackBinding as FeedBackBinding
import databinding.GameBinding

/** Shared click listener; [action] selects which handler runs for [target]. */
class DialogClickListener2(val target: Any, val action: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        when (action) {
            0 -> {
                (target as ExitQueueSettleDialog).dismiss()
            }

            // Only the secondary listener runs, and the dialog is not dismissed here.
            1 -> { (target as FirstGuideDialog).secondaryListener?.run() }
            2 -> {
                val dialog = target as GeneralNoticeDialog
                // The notice's type and its id, converted to a string, are sent as event
                // parameters before the dialog closes.
                EventReporter.reportEventWithMap(
                    "1092",
                    hashMapOf(
                        "type" to dialog.notice.type,
                        "id" to dialog.notice.id.toString()
                    )
                )
                dialog.dismiss()
                // The dialog is dismissed before the secondary listener runs.
                dialog.secondaryListener?.run()
            }

            3 -> {
                val dialog = target as HmProtocolDialog
                // The primary listener runs before the dismiss.
                dialog.primaryListener?.run()
                dialog.dismiss()
            }

            4 -> {
                val dialog = target as NewUserRewardDialog
                EventReporter.reportEvent("1082")
                // Opens UserVerifyActivity from the dialog's own context and leaves the reward
                // dialog showing.
                dialog.context.startActivity(Intent(dialog.context, UserVerifyActivity::class.java))
            }

            5 -> {
                (target as PopupHolder).popWindow.dismiss()
                // After the popup closes, the "resetKeyLayoutMode" message is posted to whatever
                // listens on DialogRegistry.
                DialogRegistry.post("resetKeyLayoutMode")
            }

            6 -> {
                EventReporter.reportEvent("1095")
                (target as WeBuffGuideDialog).dismiss()
                // The cast on the previous line smart-casts target, so secondaryListener needs no
                // second cast.
                target.secondaryListener?.run()
            }

            7 -> {
                (target as AboutUsActivity).startActivity(Intent(
                    target, WebViewActivity::class.java
                ).apply {
                    putExtra("url", "https://pc-rel.gamehub.example/agreement?from=user&device=pad")
                    putExtra(
                        "title",
                        target.getString(R.string.user_agreement)
                    )
                    putExtra("type", "TYPE_USER_AGREEMENT")
                })
            }

            8 -> {
                val activity = target as FeedBackActivity
                // Starts true and is cleared by any failed check. The content and phone checks
                // both always run, so both errors can show at once.
                var shouldSubmit = true

                val content = (activity.binding as FeedBackBinding).etFeedbackContent.text
                // TextUtils.isEmpty counts null and "" as empty. Whitespace-only text gets past
                // this check.
                if (TextUtils.isEmpty(content)) {
                    (activity.binding as FeedBackBinding).tvContentError.visibility = View.VISIBLE
                    (activity.binding as FeedBackBinding).tvContentError.text =
                        activity.getString(R.string.feed_back_content_not_null)
                    (activity.binding as FeedBackBinding).etFeedbackContent.setBackgroundResource(R.drawable.rectangle_edit_error)
                    // The limit is inclusive: 100 characters pass, and 101 show the length tip
                    // with the error background.
                    shouldSubmit = false
                } else if (content.length > 100) {
                    (activity.binding as FeedBackBinding).tvContentError.visibility = View.VISIBLE
                    (activity.binding as FeedBackBinding).tvContentError.text =
                        activity.getString(R.string.feed_back_content_tips)
                    (activity.binding as FeedBackBinding).etFeedbackContent.setBackgroundResource(R.drawable.rectangle_edit_error)
                    shouldSubmit = false
                } else {
                    (activity.binding as FeedBackBinding).tvContentError.visibility = View.GONE
                    (activity.binding as FeedBackBinding).etFeedbackContent.setBackgroundResource(R.drawable.shape_29000000)
                }

                // An empty phone number is allowed; otherwise it must have 11 digits
                val phone = (activity.binding as FeedBackBinding).etPhone.text
                // The test compares length alone. A 7-character entry shows the phone error, and
                // an 11-character one clears it and restores the normal background.
                if (phone.isNotEmpty() && phone.length != 11) {
                    (activity.binding as FeedBackBinding).tvPhoneError.visibility = View.VISIBLE
                    (activity.binding as FeedBackBinding).etPhone.setBackgroundResource(R.drawable.rectangle_edit_error)
                    shouldSubmit = false
                } else {
                    (activity.binding as FeedBackBinding).tvPhoneError.visibility = View.GONE
                    (activity.binding as FeedBackBinding).etPhone.setBackgroundResource(R.drawable.shape_29000000)
                }

                if (shouldSubmit) {
                    // If media is attached, the upload coroutine runs with the adapter's list.
                    // Otherwise the feedback is submitted straight away.
                    if (activity.imageAdapter?.mediaList?.isNotEmpty()!!) {
                        val feedBackUploadImagesCoroutine =
                            FeedBackUploadImagesCoroutine(activity.imageAdapter?.mediaList, activity, null)
                        CoroutineUtils.launch(CoroutineUtils.getScope(activity), null, feedBackUploadImagesCoroutine, 3)
                    } else {
                        activity.submitFeedBack()
                    }
                }
            }

            9 -> {
                EventReporter.reportEvent("1069")
                val activity = target as GameActivity
                (activity.binding as GameBinding).countDownLayout.visibility = View.GONE
                // The countdown layout is hidden first, then its timer is cancelled.
                activity.countDownTimer!!.cancel()
            }

            10 -> {
                // "updateCloudGameList" is posted before the zone screen finishes.
                DialogRegistry.post("updateCloudGameList")
                (target as GameZoneActivity).finish()
            }

            11 -> {
                EventReporter.reportEvent("1008")
                val activity = target as LoginActivity
                // The checks run in order: phone, then code length, then agreement. Only the first
                // failure writes into the shared tipText. For example, a valid phone with code
                // "12345" shows active_code_no_match.
                if (!LoginActivity.isValidPhone(activity.binding.accountInput.text.toString())) {
                    activity.binding.accountContainer.isSelected = true
                    activity.binding.tipText.text =
                        activity.getString(R.string.phone_number_no_match)
                    activity.binding.tipText.visibility = View.VISIBLE
                } else if (!(activity.binding.passwordInput.text.toString().length >= 6)) {
                    activity.binding.formLayout.isSelected = true
                    activity.binding.tipText.text = activity.getString(R.string.active_code_no_match)
                    activity.binding.tipText.visibility = View.VISIBLE
                } else {
                    // Without agreement, an event is reported and the agreement dialog is shown
                    // with the two listeners built below, and login does not start.
                    if (!activity.binding.agreeCheckBox.isSelected) {
                        EventReporter.reportEvent("1009")
                        val secondaryClick = androidx.core.view.inputmethod.a_2(activity, 6)
                        val primaryClick = com.google.android.exoplayer2.NoOpDismissListener(14)
                        // All dialogs DialogManager tracks are dismissed before the agreement
                        // dialog is shown.
                        DialogManager.dismissAll()
                        HmAgreeDialog(activity).apply {
                            secondaryListener = secondaryClick
                            primaryListener = primaryClick
                        }.show()
                    } else {
                        // The request is built from trimmed copies of both inputs.
                        val phone = activity.binding.accountInput.text.trim().toString()
                        val code = activity.binding.passwordInput.text.trim().toString()
                        val request = LoginRequest(phone, code)

                        LogUtils.d("--api register() request data== $request")
                        EventReporter.reportEvent("1014")
                        val startLoginCoroutine = StartLoginContinuation(activity, request, null)
                        // The login continuation runs in the activity's scope from CoroutineUtils.
                        CoroutineUtils.launch(CoroutineUtils.getScope(activity), null, startLoginCoroutine, 3)
                    }
                }
            }

            12 -> {
                EventReporter.reportEvent("1112")
                val dialog = WeBuffFeeDialog()
                // The dialog is given the fixed feeMessage "3" before it is shown.
                dialog.feeMessage = "3"
                // Shown through MainActivity's supportFragmentManager under the tag
                // "WeBuffFeeDialog".
                dialog.show((target as MainActivity).supportFragmentManager, "WeBuffFeeDialog")
            }

            13 -> {
                EventReporter.reportEvent("1050")
                (target as SettingActivity).startActivity(Intent(
                    target, WebViewActivity::class.java
                ).apply {
                    // Opens the same privacy page and extras as ActivityClickListener action 6,
                    // but reports an event first.
                    putExtra("url", "https://pc.playdesk.example/agreement/privacy?device=pad")
                    putExtra("title", target.getString(R.string.privacy_agreement))
                    putExtra("type", "TYPE_PRIVACY_AGREEMENT")
                })
            }

            14 -> {
                (target as ImagePickerAdapter).selectImage()
            }

            15 -> {
                // Passes the click and the view to the fragment's static confirm handler.
                CodeExchangeFragment.onConfirmClick(target as CodeExchangeFragment, v)
            }

            16 -> {
                // Delegates to HomeFragment's handler for the empty-state pay button.
                HomeFragment.openPayCenterFromEmpty(target as HomeFragment, v)
            }

            17 -> {
                // Passes the click to PayFragment's static close handler.
                PayFragment.onCloseClick(target as PayFragment, v)
            }

            18 -> {
                (target as WeBuffFeeDialogFragment).onHelpCenterClick(v)
            }

            else -> {
                // Every action not matched above is cast to MenuClickListener and sent to the
                // play-guide handler.
                MenuPopUtils.onPlayGuideClick(target as MenuClickListener, v)
            }
        }
    }
}

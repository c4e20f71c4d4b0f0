/*
 * Builds a consent dialog: a fixed-width, centered, non-cancelable window whose body text has two
 * tappable ranges in the same color, one for the user agreement and one for the privacy policy.
 * onCreate inflates and checks the views, then locates each title inside the full consent string
 * and attaches its span there. The two span objects and the agree listener each receive this
 * dialog as their first argument. Disagree ends the activity directly, while agree is handled by
 * ActivityClickListener.
 */
package com.privilin.cloudpc.android.dialog

import android.app.Activity
import android.graphics.Color
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.view.Gravity
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBindings
import com.privilin.cloudpc.android.R
import com.privilin.cloudpc.android.ui.LoginActivity
import databinding.HmAgreeBinding
import util.DensityUtils
import util.ResourceUtils

/**
 * Consent dialog for the login screen. The only ways out are agree, which tells the secondary
 * listener and dismisses, or disagree, which finishes the activity.
 */
class HmAgreeDialog(activity: LoginActivity) : BaseDialog(activity, R.style.CommonDialogTheme) {
    lateinit var binding: HmAgreeBinding

    companion object {
        const val INITIAL_STATE = 0
    }

    val activity: Activity = activity

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val dialogInflater = layoutInflater

        // 查找布局中的控件，缺少任一控件时抛出异常
        val view = dialogInflater.inflate(R.layout.hm_agree, null, false)
        // This container is only checked for presence. The binding keeps just the two buttons, the
        // root and the content text.
        if (ViewBindings.findChildViewById(view, R.id.cl_content) as ConstraintLayout? == null) {
            throw NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(R.id.cl_content)))
        }
        val btnAgree = ViewBindings.findChildViewById(view, R.id.btn_agree) as Button?
            ?: throw NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(R.id.btn_agree)))
        val tvContent = ViewBindings.findChildViewById(view, R.id.tv_content) as TextView?
            ?: throw NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(R.id.tv_content)))
        val btnDisagree = ViewBindings.findChildViewById(view, R.id.btn_disagree) as Button?
            ?: throw NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(R.id.btn_disagree)))
        if (ViewBindings.findChildViewById(view, R.id.tv_title) as TextView? == null) {
            throw NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(R.id.tv_title)))
        }
        val rootLayout = view as LinearLayout
        binding = HmAgreeBinding(btnAgree, btnDisagree, rootLayout, tvContent)
        setContentView(rootLayout)

        setCancelable(false)
        // Dims the background by 70 percent. Because setCancelable is false, back presses and
        // outside taps do not close the dialog.
        window!!.setDimAmount(0.7f)

        window?.setGravity(Gravity.CENTER)

        // Width is fixed at 372dp, converted to pixels, and the height follows the content.
        window?.setLayout(
            DensityUtils.dpToPx(372f),
            ViewGroup.LayoutParams.WRAP_CONTENT
        )

        // Both link titles must appear word for word inside the consent string for the spans below
        // to be placed.
        val content: String = ResourceUtils.getString(R.string.user_agree_title, null)
        val userAgreementStr: String = ResourceUtils.getString(R.string.protocol_user_agreement, null)
        val privacyStr: String = ResourceUtils.getString(R.string.privacy_agreement_title, null)

        val ssb = SpannableStringBuilder(content)

        val userSpan = HmAgreeUserSpan(this, Color.parseColor("#A3ACFF"))
        val privacySpan = HmAgreePrivacySpan(this, Color.parseColor("#A3ACFF"))

        // indexOf finds only the first occurrence. In a content such as Read User Agreement and
        // Privacy Policy, User Agreement starts at 5 and ends at 19. A title missing from the
        // content gives -1, and setSpan rejects the negative range with an exception.
        val userStartLocation = content.indexOf(userAgreementStr)
        val userEndLocation = userStartLocation + userAgreementStr.length

        val privacyStartLocation = content.indexOf(privacyStr)
        val privacyEndLocation = privacyStartLocation + privacyStr.length

        // SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge of the range outside the
        // span.
        ssb.setSpan(userSpan, userStartLocation, userEndLocation, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        ssb.setSpan(
            privacySpan,
            privacyStartLocation,
            privacyEndLocation,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        binding.tvContent.apply {
            text = ssb
            // Without a movement method, a TextView does not pass taps on to ClickableSpans in its
            // text.
            movementMethod = LinkMovementMethod.getInstance()
        }
        binding.btnDisagree.setOnClickListener {
            // Disagree finishes the activity without calling dismiss first, so the secondary
            // listener is not told.
            activity.finish()
        }
        binding.btnAgree.setOnClickListener(ActivityClickListener(this, 2))
    }
}

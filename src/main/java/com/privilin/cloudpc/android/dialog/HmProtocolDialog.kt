/*
 * Shows a protocol prompt over the given activity without dimming it. onCreate inflates the
 * layout, fetches each required child by ID and throws a NullPointerException naming any that is
 * missing, then wraps the views in the binding. It loads three strings and turns the two that
 * occur inside the first into spans built from this dialog, so the text has two tappable parts.
 * Two views get click listeners built from this dialog and the code 3.
 */
package com.privilin.cloudpc.android.dialog

import android.app.Activity
import android.graphics.Color
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBindings
import com.privilin.cloudpc.android.R
import databinding.HmProtocolDialogBinding as ExchangeDialogBinding
import util.ResourceUtils

class HmProtocolDialog(context: Activity) :
    BaseDialog(context, R.style.CustomTipDialog) {

    /**
     * Keeps the constructor's activity as a public read-only property.
     */
    val hostActivity = context

    companion object {
        const val DEFAULT_CODE = 0
    }

    /**
     * Set only in onCreate; reading it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var binding: ExchangeDialogBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // 绑定布局视图，缺少视图时抛出异常
        val view = layoutInflater.inflate(R.layout.hm_protocol_dialog, null, false)
        // findChildViewById yields null when the ID is absent, so the nullable cast plus elvis
        // turns a layout mismatch into an immediate failure that names the missing ID.
        val contentLayout = ViewBindings.findChildViewById(view, R.id.cl_content) as ConstraintLayout?
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.cl_content))
        val firstButton = ViewBindings.findChildViewById(view, R.id.btn_first) as Button?
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.btn_first))
        val secondButton = ViewBindings.findChildViewById(view, R.id.btn_second) as Button?
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.btn_second))
        val firstText = ViewBindings.findChildViewById(view, R.id.tv_first) as TextView?
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.tv_first))
        val secondText = ViewBindings.findChildViewById(view, R.id.tv_title) as TextView?
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.tv_title))
        // The layout's root must be a LinearLayout, or this cast throws ClassCastException.
        val root = view as LinearLayout
        binding = ExchangeDialogBinding(firstButton, secondButton, root, firstText, secondText, contentLayout)
        setContentView(root)
        // Back press and outside taps cannot close this dialog; only its two buttons dismiss it.
        setCancelable(false)
        // A dim amount of 0 leaves the activity behind fully visible.
        window!!.setDimAmount(0f)

        // 设置SpannableString
        val content = ResourceUtils.getString(R.string.about_content10, null)
        val userAgreementStr = ResourceUtils.getString(R.string.about_content5, null)
        val privacyStr = ResourceUtils.getString(R.string.about_content12, null)

        val spannableString = SpannableStringBuilder(content)
        val clickText1 = HmProtocolUserSpan(
            this,
            Color.parseColor("#A3ACFF")
        )
        val clickText2 = HmProtocolPrivacySpan(
            this,
            Color.parseColor("#A3ACFF")
        )
        // indexOf finds only the first match and gives -1 when the text is absent, so content must
        // contain both strings or setSpan gets a negative start and throws. E.g. content "Read
        // Terms and Privacy" with "Terms" gives start 5 and end 10.
        val start1 = content.indexOf(userAgreementStr)
        val end1 = start1 + userAgreementStr.length
        val start2 = content.indexOf(privacyStr)
        val end2 = start2 + privacyStr.length
        // EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge of a span outside it.
        spannableString.setSpan(clickText1, start1, end1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        spannableString.setSpan(clickText2, start2, end2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        binding.exchangeDialogText.text = spannableString
        // LinkMovementMethod passes taps in the text on to clickable spans; without it the two
        // spans would not react.
        binding.exchangeDialogText.movementMethod = LinkMovementMethod.getInstance()

        // Agree tells the secondary listener, refuse the primary one; both then dismiss.
        binding.exchangeDialogButtonOk.setOnClickListener(DialogClickListener(this, 3))

        // Same code 3 as the button, but with the second listener type.
        binding.exchangeDialogImg.setOnClickListener(DialogClickListener2(this, 3))
    }
}

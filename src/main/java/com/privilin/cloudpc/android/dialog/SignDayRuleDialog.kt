/*
 * Builds the sign-day rule dialog: onCreate inflates the layout, checks that its required views
 * exist, dims the screen behind it to 0.7, reports event 1090 and hands the close button to
 * DialogClickListener3 with code 5.
 */
package com.privilin.cloudpc.android.dialog

import android.app.Activity
import android.os.Bundle
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.core.widget.NestedScrollView
import androidx.viewbinding.ViewBindings
import com.privilin.cloudpc.android.R
import com.privilin.cloudpc.android.network.EventReporter
import databinding.DialogSignDayRuleBinding

/**
 * Describe: 签到规则
 */
class SignDayRuleDialog(activity: Activity) : BaseDialog(activity, R.style.Theme_Dialog) {

    private lateinit var binding: DialogSignDayRuleBinding
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // 绑定布局，缺少必需的控件时抛出异常
        val view = layoutInflater.inflate(R.layout.dialog_sign_day_rule, null, false)
        // Missing views fail fast with their resource name; ll_rule, ll_content and scroll_view
        // are only checked, while the binding keeps just ivClose.
        val ivClose = ViewBindings.findChildViewById(view, R.id.iv_close) as ImageView?
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.iv_close))
        ViewBindings.findChildViewById(view, R.id.ll_rule) as LinearLayout?
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.ll_rule))
        ViewBindings.findChildViewById(view, R.id.ll_content) as LinearLayout?
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.ll_content))
        ViewBindings.findChildViewById(view, R.id.scroll_view) as NestedScrollView?
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.scroll_view))
        // The cast throws ClassCastException if the layout's root is not a LinearLayout.
        val root = view as LinearLayout
        binding = DialogSignDayRuleBinding(root, ivClose)
        setContentView(root)
        // Back presses and outside taps cannot cancel the dialog, leaving the close button's
        // listener as its way out here.
        setCancelable(false)
        window!!.setDimAmount(0.7f)
        EventReporter.reportEvent("1090")
        binding.ivClose.setOnClickListener(DialogClickListener3(this, 5))
    }

    companion object {
        const val DEFAULT_CODE = 0
    }
}

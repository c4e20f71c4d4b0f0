/*
 * Builds the WeBuff guide dialog: onCreate inflates and checks the layout, makes the dialog
 * non-cancelable with a 0.7 dim, reports event 1093, wires close and confirm to two listener
 * classes with code 6, and clears a stored flag.
 */
package com.privilin.cloudpc.android.dialog

import android.app.Activity
import android.os.Bundle
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBindings
import app.veltefen.PrefsStore
import com.privilin.cloudpc.android.R
import com.privilin.cloudpc.android.network.EventReporter
import databinding.DialogWeBuffGuideBinding

/**
 * Describe: WeBuff 引导
 */
class WeBuffGuideDialog(context: Activity) : BaseDialog(context, R.style.Theme_Dialog) {
    private lateinit var binding: DialogWeBuffGuideBinding
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // 绑定布局，缺少必需的控件时抛出异常
        val view = layoutInflater.inflate(R.layout.dialog_we_buff_guide, null, false)
        // Missing views fail fast with their resource name before any listener is attached.
        val ivClose = ViewBindings.findChildViewById(view, R.id.iv_close) as ImageView?
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.iv_close))
        val tvConfirm = ViewBindings.findChildViewById(view, R.id.tv_confirm) as TextView?
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.tv_confirm))
        val root = view as LinearLayout
        binding = DialogWeBuffGuideBinding(root, ivClose, tvConfirm)
        setContentView(root)
        setCancelable(false)
        window!!.setDimAmount(0.7f)

        EventReporter.reportEvent("1093")
        binding.ivClose.setOnClickListener(DialogClickListener(this, 6))
        binding.tvConfirm.setOnClickListener(DialogClickListener2(this, 6))
        // Writes false under SP_WE_BUFF_GUIDE in the clearPadSpInfo store each time onCreate runs,
        // so the flag is cleared when the dialog is built, whichever button the user later taps.
        PrefsStore.getInstance("clearPadSpInfo").putBoolean("SP_WE_BUFF_GUIDE", false, false)
    }

    companion object {
        const val DEFAULT_CODE = 0
    }
}

/*
 * Builds a dimmed, non-cancelable new-user dialog. onCreate checks that four views exist, throwing
 * NullPointerException if any is missing, reports event "1080", shows DEFAULT_CODE as the title
 * text, and at once stores false under SP_NEW_USER in the clearPadSpInfo store. Both clickable
 * views dismiss the dialog; only the one bound as newUserDialogOk then runs primaryListener.
 */
package com.privilin.cloudpc.android.dialog

import android.os.Bundle
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBindings
import com.privilin.cloudpc.android.R
import com.privilin.cloudpc.android.network.EventReporter
import app.veltefen.PrefsStore
import databinding.NewUserDialogBinding

/**
 * Protected and takes no arguments; BaseDialog gets a null context and theme 0.
 */
class NewUserDialog protected constructor() :
    BaseDialog(null, 0) {

    companion object {
        const val DEFAULT_CODE = 0
    }

    private lateinit var binding: NewUserDialogBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // 绑定布局视图，缺少视图时抛出异常
        val view = layoutInflater.inflate(R.layout.new_user_dialog, null, false)
        val closeImage = ViewBindings.findChildViewById(view, R.id.iv_close) as ImageView?
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.iv_close))
        // This layout is only checked for presence and is not passed to the binding.
        if (ViewBindings.findChildViewById(view, R.id.ll_new_user_content) as LinearLayout? == null) {
            throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.ll_new_user_content))
        }
        val okText = ViewBindings.findChildViewById(view, R.id.tv_ok) as TextView?
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.tv_ok))
        val timeText = ViewBindings.findChildViewById(view, R.id.tv_title) as TextView?
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.tv_title))
        val root = view as LinearLayout
        binding = NewUserDialogBinding(root, closeImage, okText, timeText)
        setContentView(root)
        setCancelable(false)
        window!!.setDimAmount(0.7f)

        EventReporter.reportEvent("1080")

        // DEFAULT_CODE is 0, so the text becomes "0".
        binding.newUserDialogTime.text = DEFAULT_CODE.toString()

        binding.newUserDialogClose.setOnClickListener {
            dismiss()
        }

        // Dismisses first, then runs primaryListener; nothing runs when it is null.
        binding.newUserDialogOk.setOnClickListener {
            dismiss()
            primaryListener?.run()
        }

        // 关闭
        PrefsStore.getInstance("clearPadSpInfo").putBoolean("SP_NEW_USER", false, false)
    }
}

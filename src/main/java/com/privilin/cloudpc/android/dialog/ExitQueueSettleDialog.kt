/*
 * Shows a non-cancelable, centred confirmation dialog with a fixed width; its confirm and close
 * buttons get click listeners built from this dialog and the code 0. An event is reported each
 * time onCreate runs. Every dismiss() call first runs the base dialog's secondaryListener when one
 * is set.
 */
package com.privilin.cloudpc.android.dialog

import android.app.Activity
import android.os.Bundle
import android.view.Gravity
import android.view.WindowManager
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleObserver
import com.privilin.cloudpc.android.R
import com.privilin.cloudpc.android.network.EventReporter
import databinding.ExitQueueSettleDialogBinding
import util.DensityUtils

class ExitQueueSettleDialog(activity: FragmentActivity) : BaseDialog(activity, R.style.Dialog), LifecycleObserver {

    private val activity: Activity = activity
    private lateinit var binding: ExitQueueSettleDialogBinding


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setOwnerActivity(activity)
        binding = ExitQueueSettleDialogBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setCancelable(false)
        window!!.setDimAmount(0.7f)
        window?.setLayout(DensityUtils.dp2px(356f), WindowManager.LayoutParams.WRAP_CONTENT)
        window?.setGravity(Gravity.CENTER)
        binding.confirmButton.setOnClickListener(DialogClickListener2(this, 0))
        binding.closeButton.setOnClickListener(ActivityClickListener(this, 0))
        EventReporter.reportEvent("1059")
    }

    override fun dismiss() {
        // Runs before super.dismiss(), so the listener fires while the dialog is still showing.
        secondaryListener?.run()
        super.dismiss()
    }
}

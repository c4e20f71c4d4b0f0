/*
 * Shows a non-cancelable end-of-game dialog whose only exit set up here is the close button, which
 * gets an ActivityClickListener built from this dialog and the code 1. It reports an event when
 * created. When the activity is a LifecycleOwner, the dialog registers itself on that activity's
 * lifecycle.
 */
package com.privilin.cloudpc.android.dialog

import android.app.Activity
import android.os.Bundle
import android.view.WindowManager
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.privilin.cloudpc.android.R
import com.privilin.cloudpc.android.network.EventReporter
import databinding.GameEndingDialogBinding
import util.DensityUtils

class GameEndingDialog(private val activity: Activity): BaseDialog(activity, R.style.Dialog), LifecycleObserver {

    private lateinit var binding: GameEndingDialogBinding
    /**
     * Stays null when the activity is not a LifecycleOwner, and in that case no observer is
     * registered.
     */
    private var lifecycleOwner: LifecycleOwner? = null

    init {
        if(activity is LifecycleOwner){
            this.lifecycleOwner = activity
            lifecycleOwner!!.lifecycle.addObserver(this)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setOwnerActivity(activity)
        binding = GameEndingDialogBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setCancelable(false)
        window!!.setDimAmount(0.7f)
        window?.setLayout(DensityUtils.dp2px(340f), WindowManager.LayoutParams.WRAP_CONTENT)

        binding.closeButton.setOnClickListener(ActivityClickListener(this, 1))
        EventReporter.reportEvent("1059")
    }

}

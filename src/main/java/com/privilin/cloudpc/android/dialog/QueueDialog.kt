package com.privilin.cloudpc.android.dialog

import android.os.Bundle
import androidx.activity.c_2
import androidx.fragment.app.FragmentActivity
import com.privilin.cloudpc.android.R
import com.privilin.cloudpc.android.network.entity.QueueInfo
import databinding.DialogQueueBinding
import util.DialogRegistry

/**
 * Queue position while waiting for a cloud computer. Later positions arrive through
 * receiveUpdateQueue; leaving the queue dismisses the dialog and then tells callback.
 */
class QueueDialog(activity: FragmentActivity) : BaseDialog(activity, R.style.Dialog) {

    @JvmField
    var callback: DismissListener? = null
    private var queueInfo: QueueInfo? = null
    private lateinit var binding: DialogQueueBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DialogQueueBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setCancelable(false)
        window!!.setDimAmount(0.7f)
        binding.btnExitQueue.setOnClickListener { c_2(this, 1).invoke() }
        showQueue()
    }

    fun receiveUpdateQueue(info: QueueInfo?) {
        queueInfo = info
        if (::binding.isInitialized) showQueue()
    }

    /** DialogRegistry tag "queueInfo": a later queue position. */
    fun queueInfo(info: QueueInfo) {
        receiveUpdateQueue(info)
    }

    /** DialogRegistry tag "queueFinish": the wait is over (first frame arrived). */
    fun queueFinish() {
        dismiss()
    }

    private fun showQueue() {
        binding.tvQueueIndex.text = context.getString(R.string.queue_number_desc, queueInfo?.index ?: 0)
        binding.tvQueueTime.text = context.getString(R.string.queue_time_desc, queueInfo?.time ?: "")
    }

    override fun show() {
        DialogRegistry.register(this)
        super.show()
    }

    override fun dismiss() {
        DialogRegistry.unregister(this)
        super.dismiss()
    }

    companion object {
        const val NONE = 0
    }
}

package com.google.android.exoplayer2

import app.ui.adapter.TextOptionAdapter
import app.ui.adapter.VirtualKeyAdapter
import com.privilin.cloudpc.android.dialog.BaseDialog
import com.privilin.cloudpc.android.dialog.FirstGuideDialog
import com.privilin.cloudpc.android.network.EventReporter
import com.privilin.hmcp.listeners.OnForceKeepAliveListener
import com.privilin.hmcp.listeners.OnRequestAliveListener
import com.privilin.hmcp.widgets.AbsIjkVideoView

/**
 * One object backs several callback interfaces, and each override casts target and argument to the
 * types it expects.
 */
class b0_2(
    private val target: Any,
    private val argument: Any,
    private val kind: Int
) : m3.m_2.a_2<Any>, BaseDialog.DismissListener, VirtualKeyAdapter.KeyActionListener,
    TextOptionAdapter.TextOptionSelectListener, OnForceKeepAliveListener {
    /**
     * Needs a FirstGuideDialog target and a no-argument function argument, or the casts throw
     * ClassCastException.
     */
    @Suppress("UNCHECKED_CAST")
    override fun run() {
        val dialog = target as FirstGuideDialog
        val block = argument as () -> Unit
        // The dialog is dismissed first, then the block runs, and then the event is reported.
        dialog.dismiss()
        block.invoke()
        EventReporter.reportEvent("3034")
    }

    override fun invoke(listener: Any) {
        // Only kind 0 reads target and argument, as v0_2 and j3.f_2. Every kind other than 0 or 1
        // calls M().
        when (kind) {
            0 -> {
                val info = target as v0_2
                val selection = argument as j3.f_2
                (listener as x0_2.b_2).onTracksChanged(info.h, selection)
            }
            1 -> (listener as x1.z_2).e0()
            else -> (listener as x1.z_2).M()
        }
    }

    /**
     * Here target must be an AbsIjkVideoView and argument an OnRequestAliveListener.
     */
    override fun onKeepAlive(keepAlive: Boolean, message: String?) {
        AbsIjkVideoView.dispatchKeepAliveResult(
            target as AbsIjkVideoView,
            argument as OnRequestAliveListener,
            keepAlive,
            message
        )
    }
}

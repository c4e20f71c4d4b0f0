/*
 * Holds two untyped references and acts as several callbacks at once, each casting target and
 * argument to the types it needs. run dismisses a guide dialog, runs a stored block and reports an
 * event. invoke forwards track changes to a player listener. onKeepAlive hands a keep-alive
 * outcome to the video view. Pairing references with the wrong callback fails as a
 * ClassCastException at the cast.
 */
package com.google.android.exoplayer2

import app.ui.adapter.TextOptionAdapter
import app.ui.adapter.VirtualKeyAdapter
import com.privilin.cloudpc.android.dialog.BaseDialog
import com.privilin.cloudpc.android.dialog.FirstGuideDialog
import com.privilin.cloudpc.android.network.EventReporter
import com.privilin.hmcp.listeners.OnForceKeepAliveListener
import com.privilin.hmcp.listeners.OnRequestAliveListener
import com.privilin.hmcp.widgets.AbsIjkVideoView
import com.google.android.exoplayer2.trackselection.TrackSelectionArray
import com.google.android.exoplayer2.util.ListenerSet

class b0_2(
    @JvmField val target: Any,
    @JvmField val argument: Any,
    private val kind: Int
) : ListenerSet.Event<Any>, BaseDialog.DismissListener, VirtualKeyAdapter.KeyActionListener,
    TextOptionAdapter.TextOptionSelectListener, OnForceKeepAliveListener {
    @Suppress("UNCHECKED_CAST")
    override fun run() {
        val dialog = target as FirstGuideDialog
        val block = argument as () -> Unit
        // The dialog closes before the block runs, and the event is reported only if the block
        // returns without throwing.
        dialog.dismiss()
        block.invoke()
        EventReporter.reportEvent("3034")
    }

    override fun invoke(listener: Any) {
        // Kind 0 reads target and argument, as PlaybackInfo and TrackSelectionArray.
        val info = target as PlaybackInfo
        val selection = argument as TrackSelectionArray
        (listener as Player.EventListener).onTracksChanged(info.trackGroups, selection)
    }

    override fun onKeepAlive(keepAlive: Boolean, message: String?) {
        // Target must be the video view and argument its request listener; the flag and message
        // are passed on unchanged.
        AbsIjkVideoView.dispatchKeepAliveResult(
            target as AbsIjkVideoView,
            argument as OnRequestAliveListener,
            keepAlive,
            message
        )
    }
}

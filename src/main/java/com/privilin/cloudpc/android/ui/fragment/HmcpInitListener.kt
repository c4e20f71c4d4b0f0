/*
 * Bridges the HMCP init result to the home fragment: each outcome is logged and reported as an
 * event, and then the matching caller-supplied function runs last.
 */
package com.privilin.cloudpc.android.ui.fragment

import com.blankj.utilcode.util.LogUtils
import com.privilin.cloudpc.android.network.EventReporter
import com.privilin.hmcp.listeners.OnInitCallBackListener

class HmcpInitListener(
    private val success: () -> Unit,
    private val fragment: HomeFragment,
    private val fail: () -> Unit,
) : OnInitCallBackListener {
    override fun fail(s: String?) {
        LogUtils.d("initHmcpManager fail, message = $s")
        // On failure the fragment's cached bid and preloaded-play-info flag are reset before the
        // event is reported and before the fail callback runs.
        fragment.clearCacheBid()
        fragment.isPreloadedGamePlayInfo = false
        // A missing message is reported as an empty reason.
        EventReporter.reportEventWithExtra(
            "3002",
            "reason",
            s ?: "",
        )
        fail.invoke()
    }

    override fun success() {
        LogUtils.d("initHmcpManager success")
        EventReporter.reportEvent("3001")
        success.invoke()
    }
}

package com.privilin.cloudpc.android.ui

import com.privilin.cloudpc.android.network.EventReporter

/**
 * Runs after the first-play guide was skipped and dismissed: reports the skip (event 3034, as the
 * guide's other skip handler does).
 */
class FirstGuideCallback(private val activity: GameActivity) : () -> Unit {
    override fun invoke() {
        EventReporter.reportEvent("3034")
    }
}

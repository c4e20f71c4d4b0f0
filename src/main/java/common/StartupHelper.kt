package common

import android.app.Activity

/**
 * The start-up step that may only run once the user has agreed to the protocol
 * (SplashDialogCallback). start() runs [callback] once on the activity's UI thread; the splash
 * keeps the helper in SplashActivity.startupHelper for as long as it lives.
 */
class StartupHelper(private val callback: () -> Unit) {
    private var started = false

    fun start(activity: Activity) {
        if (started) return
        started = true
        activity.runOnUiThread(callback)
    }
}

/*
 * Logs the user out when invoked, for example as a dialog's confirm action. It reports an event
 * and then launches a coroutine in the settings activity's scope that calls the logout API. On
 * both success and failure the local user session is cleared, the settings screen is finished and
 * the login screen is launched, so the user lands on login even if the server call fails.
 */
package com.privilin.cloudpc.android.ui

import com.blankj.utilcode.util.LogUtils
import com.privilin.cloudpc.android.network.EventReporter
import com.privilin.cloudpc.android.network.entity.ApiResult
import com.privilin.cloudpc.android.network.request.CommonRequest
import coroutine.CoroutineUtils
import app.veltefen.UserSession

class LogoutAction (
    private val activity: SettingActivity
) : () -> Unit {

    override fun invoke() {
        logout()
    }

    private fun logout() {
        // The event is reported before the network call, so it is counted even when logout later
        // fails.
        EventReporter.reportEvent("1054")
        CoroutineUtils.launch(
            CoroutineUtils.getScope(activity),
            null,
            {
                val v = activity.networkClient
                val result = v.logoutPhone(CommonRequest())
                if (result is ApiResult.Success) {
                    UserSession.clearUserSession()
                    LogUtils.d("--api logout() Success")
                    activity.finish()
                    LoginActivity.LoginLauncher.launch(activity)
                    return@launch
                } else if (result is ApiResult.Failure) {
                    // Failure handling mirrors success except for the log text, so a server error
                    // never leaves a stale local session.
                    UserSession.clearUserSession()
                    LogUtils.d(androidx.activity.n_2.k(result, StringBuilder("--api logout() Failure == "), " , "))
                    activity.finish()
                    LoginActivity.LoginLauncher.launch(activity)
                }
            }, 3)
    }
}

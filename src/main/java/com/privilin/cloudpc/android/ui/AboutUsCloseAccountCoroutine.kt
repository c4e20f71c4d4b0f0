/*
 * Deletes the user's account on the server, then clears the local session, closes the About Us
 * screen and opens login, whether the delete succeeds or fails. AboutUsConfirmTask wraps this call
 * as a suspend lambda that takes a CoroutineScope, so it can run as a coroutine body.
 */
package com.privilin.cloudpc.android.ui

import androidx.activity.n_2
import com.blankj.utilcode.util.LogUtils
import com.privilin.cloudpc.android.network.entity.ApiResult
import com.privilin.cloudpc.android.network.request.CommonRequest
import app.veltefen.UserSession
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

suspend fun AboutUsActivity.closeAccount() {
    when (val result = networkClient.deleteUser(request = CommonRequest()) ) {
        is ApiResult.Success -> {
            UserSession.clearUserSession()
            LogUtils.d("--api closeAccount() Success")
            finish()
            LoginActivity.LoginLauncher.launch(this)
        }
        is ApiResult.Failure -> {
            // This branch repeats the success steps, so a failed delete still signs the user out
            // locally and reopens login.
            UserSession.clearUserSession()
            LogUtils.d(n_2.k(result, StringBuilder("--api closeAccount() Failure == "), " , "))
            finish()
            LoginActivity.LoginLauncher.launch(this)
        }
    }
}

/** Closing the account as a coroutine body for CoroutineUtils.launch (AboutUsConfirmListener). */
class AboutUsConfirmTask(
    private val activity: AboutUsActivity,
    completion: Continuation<Unit>?
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = activity.closeAccount()
}

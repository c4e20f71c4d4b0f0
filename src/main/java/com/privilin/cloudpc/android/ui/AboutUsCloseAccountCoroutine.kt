package com.privilin.cloudpc.android.ui

import androidx.activity.n_2
import com.blankj.utilcode.util.LogUtils
import com.privilin.cloudpc.android.network.entity.ApiResult
import com.privilin.cloudpc.android.network.request.CommonRequest
import app.veltefen.UserSession

suspend fun AboutUsActivity.closeAccount() {
    // Success and failure end the same way: session cleared, this screen closed, login opened.
    when (val result = getNetworkClient().deleteUser(request = CommonRequest()) ) {
        is ApiResult.Success -> {
            // The session is cleared first, so the user is signed out even if the delete call
            // fails.
            UserSession.clearUserSession()
            LogUtils.a("--api closeAccount() Success")
            finish()
            LoginActivity.LoginLauncher.start(this)
        }
        is ApiResult.Failure -> {
            UserSession.clearUserSession()
            LogUtils.a(n_2.k(result, StringBuilder("--api closeAccount() Failure == "), " , "))
            finish()
            LoginActivity.LoginLauncher.start(this)
        }
    }
}

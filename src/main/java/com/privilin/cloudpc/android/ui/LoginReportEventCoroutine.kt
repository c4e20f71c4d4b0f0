/*
 * Reports a login event to the server and only logs the outcome, leaving the login screen
 * untouched. LoginReportEventCoroutine holds the activity and the request, so the report can run
 * as a coroutine body.
 */
package com.privilin.cloudpc.android.ui

import androidx.activity.n_2
import com.blankj.utilcode.util.LogUtils
import com.privilin.cloudpc.android.network.entity.ApiResult
import com.privilin.cloudpc.android.network.request.ReportEventRequest
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

suspend fun LoginActivity.reportLoginEvent(request: ReportEventRequest) {
    when (val result = networkClient.reportAdEvent(request)) {
        is ApiResult.Success -> {
            // On success, the server's returned payload is logged, which may be null, and nothing
            // else reads it.
            LogUtils.d("--api reportBaiduEvent() ${result.result}")
        }
        is ApiResult.Failure -> {
            LogUtils.d(n_2.k(result, StringBuilder("--api reportBaiduEvent() Failure == "), " , "))
        }
    }
}

/** The login event report as a coroutine body for CoroutineUtils.launch (startLoginContinuation). */
class LoginReportEventCoroutine(
    private val activity: LoginActivity,
    private val request: ReportEventRequest,
    completion: Continuation<Unit>?
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = activity.reportLoginEvent(request)
}

package com.privilin.cloudpc.android.ui

import androidx.activity.n_2
import com.blankj.utilcode.util.LogUtils
import com.privilin.cloudpc.android.network.entity.ApiResult
import com.privilin.cloudpc.android.network.request.ReportEventRequest

/**
 * The result is only logged, so neither outcome changes the screen or retries.
 */
suspend fun LoginActivity.reportLoginEvent(request: ReportEventRequest) {
    when (val result = getNetworkClient().reportAdEvent(request)) {
        is ApiResult.Success -> {
            LogUtils.a("--api reportBaiduEvent() ${result.result}")
        }
        is ApiResult.Failure -> {
            LogUtils.a(n_2.k(result, StringBuilder("--api reportBaiduEvent() Failure == "), " , "))
        }
    }
}

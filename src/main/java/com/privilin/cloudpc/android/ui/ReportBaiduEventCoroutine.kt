/*
 * Sends an ad event report through the splash activity's network client and only logs the outcome,
 * so neither success nor failure changes screen state.
 */
package com.privilin.cloudpc.android.ui

import com.blankj.utilcode.util.LogUtils
import com.privilin.cloudpc.android.network.entity.ApiResult
import com.privilin.cloudpc.android.network.request.ReportEventRequest

internal suspend fun reportBaiduEvent(activity: SplashActivity, request: ReportEventRequest) {
  val response = activity.networkClient.reportAdEvent(request)
  when (response) {
    is ApiResult.Success -> LogUtils.d("--api reportBaiduEvent() ${response.result}")
    is ApiResult.Failure -> LogUtils.d("--api reportBaiduEvent() Failure == ${response.code} , ${response.msg}")
  }
}

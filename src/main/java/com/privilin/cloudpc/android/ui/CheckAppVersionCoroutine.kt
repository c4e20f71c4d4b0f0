/*
 * Fetches the app version through the splash view model's API client and publishes the outcome to
 * its mutable version holder for observers.
 */
package com.privilin.cloudpc.android.ui

import com.blankj.utilcode.util.LogUtils
import com.privilin.cloudpc.android.network.entity.ApiResult
import com.privilin.cloudpc.android.network.request.CheckAppVersionRequest

internal suspend fun checkAppVersion(viewModel: SplashViewModel, request: CheckAppVersionRequest) {
  val response = viewModel.apiClient.checkAppVersion(request)
  when (response) {
    is ApiResult.Success -> {
      viewModel.mutableAppVersion.setValue(response.result)
      LogUtils.d("--api checkAppVersion() Success == ")
    }

    is ApiResult.Failure -> {
      LogUtils.d("--api checkAppVersion() Failure == ${response.code} , ${response.msg}")
      // Failure publishes null instead of skipping, so observers still get a value and can tell
      // the check failed.
      viewModel.mutableAppVersion.setValue(null)
    }
  }
}

package com.privilin.cloudpc.android.ui

import com.blankj.utilcode.util.c_2
import com.privilin.cloudpc.android.network.entity.ApiResult
import com.privilin.cloudpc.android.network.request.CheckAppVersionRequest

internal suspend fun checkAppVersion(viewModel: SplashViewModel, request: CheckAppVersionRequest) {
  val response = viewModel.apiClient.value.checkAppVersion(request)
  when (response) {
    is ApiResult.Success -> {
      viewModel.mutableAppVersion.j(response.result)
      c_2.a("--api checkAppVersion() Success == ")
    }

    is ApiResult.Failure -> {
      c_2.a("--api checkAppVersion() Failure == ${response.code} , ${response.msg}")
      // Failure passes null instead of a failure object, so a null value may mean the check
      // failed. The code and msg are only logged.
      viewModel.mutableAppVersion.j(null)
    }
  }
}

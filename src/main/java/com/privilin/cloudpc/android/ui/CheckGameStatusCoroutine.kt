package com.privilin.cloudpc.android.ui

import com.blankj.utilcode.util.c_2
import com.privilin.cloudpc.android.network.entity.ApiResult
import com.privilin.cloudpc.android.network.request.CommonRequest

internal suspend fun checkGameStatus(viewModel: MainViewModel) {
  val response = viewModel.apiClient.value.getUserStatus(request = CommonRequest())
  // On success the result is passed on unchecked, even if null. On failure mutableGameStatus is
  // not touched.
  when (response) {
    is ApiResult.Success -> {
      viewModel.mutableGameStatus.j(response.result)
      c_2.a("--api gameStatus() Success == ${response.result}")
    }

    is ApiResult.Failure -> c_2.a("--api gameStatus() Failure == ${response.code} , ${response.msg}")
  }
}

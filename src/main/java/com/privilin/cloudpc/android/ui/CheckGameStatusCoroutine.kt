/*
 * Fetches the user's status through the main view model's API client and publishes it as the game
 * status.
 */
package com.privilin.cloudpc.android.ui

import com.blankj.utilcode.util.LogUtils
import com.privilin.cloudpc.android.network.entity.ApiResult
import com.privilin.cloudpc.android.network.request.CommonRequest

internal suspend fun checkGameStatus(viewModel: MainViewModel) {
  val response = viewModel.apiClient.getUserStatus(request = CommonRequest())
  // Only success updates the status; a failure is just logged, so observers keep whatever value
  // they last had.
  when (response) {
    is ApiResult.Success -> {
      viewModel.mutableGameStatus.setValue(response.result)
      LogUtils.d("--api gameStatus() Success == ${response.result}")
    }

    is ApiResult.Failure -> LogUtils.d("--api gameStatus() Failure == ${response.code} , ${response.msg}")
  }
}

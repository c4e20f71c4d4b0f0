/*
 * Redeems a code through the view model's API client and publishes a CodeExchange value on success
 * and on failure alike.
 */
package com.privilin.cloudpc.android.ui

import com.blankj.utilcode.util.LogUtils
import com.privilin.cloudpc.android.network.entity.ApiResult
import com.privilin.cloudpc.android.network.entity.CodeExchange
import com.privilin.cloudpc.android.network.request.CodeExchangeRequest

internal suspend fun codeExchange(viewModel: MainViewModel, request: CodeExchangeRequest) {
  val response = viewModel.apiClient.exchangeCode(request)
  when (response) {
    is ApiResult.Success -> {
      viewModel.mutableCodeExchange.setValue(response.result)
      LogUtils.d("--api codeExchange() Success == ${response.result}")
    }

    is ApiResult.Failure -> {
      LogUtils.d("--api codeExchange() Failure == ${response.code} , ${response.msg}")
      // On failure a fresh CodeExchange carries the server's code and message, so observers read
      // errors from the same holder as successes.
      viewModel.mutableCodeExchange.setValue(CodeExchange().also {
        it.code = response.code
        it.msg = response.msg
      })
    }
  }
}

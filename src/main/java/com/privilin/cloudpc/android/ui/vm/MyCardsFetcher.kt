/*
 * Fetches cards through apiClient.getMyCards with a caller-supplied request and mirrors the
 * outcome into myCardsMutable: a success publishes the list, while a failure clears it.
 */
package com.privilin.cloudpc.android.ui.vm

import androidx.activity.n_2
import com.blankj.utilcode.util.LogUtils
import com.privilin.cloudpc.android.network.entity.ApiResult
import com.privilin.cloudpc.android.network.request.CommonRequest

class MyCardsFetcher(
    private val viewModel: NavViewModel,
    private val request: CommonRequest
) {

    suspend fun fetch() {
        with(viewModel) {
            when (val result = apiClient.getMyCards(request)) {
                is ApiResult.Success -> {
                    myCardsMutable.value = result.result
                    LogUtils.d("--api getMyCards() Success == ${result.result}")
                }

                is ApiResult.Failure -> {
                    LogUtils.d(n_2.k(result, StringBuilder("--api getMyCards() Failure == "), " , "))
                    // On failure the value is set to null, so observers receive null instead of
                    // the previous list; like the success branch, this assignment must happen on
                    // the main thread.
                    myCardsMutable.value = null
                }

                else -> {}
            }
        }
    }
}

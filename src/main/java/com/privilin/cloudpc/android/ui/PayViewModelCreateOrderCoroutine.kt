/*
 * Creates an order through the view model's network client and publishes the outcome to the view
 * model's pay-info holder. On success the returned result is posted as it is. On failure, event
 * 2005 is reported and a new WXPayInfo that carries only the failure code and message is posted.
 * Observers therefore receive a value in both cases and must tell them apart by its fields.
 */
package com.privilin.cloudpc.android.ui

import com.blankj.utilcode.util.LogUtils
import com.privilin.cloudpc.android.network.EventReporter
import com.privilin.cloudpc.android.network.entity.ApiResult
import com.privilin.cloudpc.android.network.entity.WXPayInfo
import com.privilin.cloudpc.android.network.request.CreateOrderRequest

class PayViewModelCreateOrderCoroutine(
    private val viewModel: PayOrderViewModel,
    private val request: CreateOrderRequest
) {

    suspend fun run() {
        val repository = viewModel.networkClient.value
        when (val result = repository.createWxOrder(request)) {
            is ApiResult.Success -> {
                viewModel._wxPayInfo.setValue(result.result)
                LogUtils.d("--api createOrder() Success == ")
            }
            is ApiResult.Failure -> {
                LogUtils.d("--api createOrder() Failure == ${result.code} , ${result.msg}")
                EventReporter.reportEventWithExtra(
                    "2005",
                    "reason",
                    "${result.code}-${result.msg}"
                )

                viewModel._wxPayInfo.setValue(WXPayInfo().apply {
                    code = result.code
                    msg = result.msg
                })
            }
        }
    }
}

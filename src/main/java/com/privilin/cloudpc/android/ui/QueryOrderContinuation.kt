/*
 * Queries an order's status for the payment view model and publishes the outcome through
 * _queryOrderResult. Success publishes the server result. Failure reports an event and publishes a
 * QueryOrderResult that carries only the failure code and message, so observers get a value in
 * both cases.
 */
package com.privilin.cloudpc.android.ui

import com.blankj.utilcode.util.LogUtils
import com.privilin.cloudpc.android.network.EventReporter
import com.privilin.cloudpc.android.network.entity.ApiResult
import com.privilin.cloudpc.android.network.entity.QueryOrderResult
import com.privilin.cloudpc.android.network.request.QueryOrderRequest

suspend fun PayOrderViewModel.queryOrderContinuation(queryOrderParams: QueryOrderRequest) {
    val result = networkClient.value.queryOrder(queryOrderParams)
    when {
        result is ApiResult.Success -> {
            _queryOrderResult.setValue(result.result)
            LogUtils.d("--api queryOrder() Success == ")
        }

        result is ApiResult.Failure -> {
            LogUtils.d(androidx.activity.n_2.k(result, StringBuilder("--api queryOrder() Failure == "), " , "))

            // The reason joins code and message with a dash, so code 500 with message "timeout"
            // gives "500-timeout".
            EventReporter.reportEventWithExtra(
                "2008",
                "reason",
                result.code.toString() + "-" + result.msg
            )
            // The result object is built by hand so that observers can read bean.code and bean.msg
            // to tell a failed query apart.
            val bean = QueryOrderResult()
            bean.code = result.code
            bean.msg = result.msg
            _queryOrderResult.setValue(bean)
        }
    }
}

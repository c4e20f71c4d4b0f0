package com.privilin.cloudpc.android.ui

import com.blankj.utilcode.util.LogUtils
import com.privilin.cloudpc.android.R
import com.privilin.cloudpc.android.network.entity.ApiResult
import com.privilin.cloudpc.android.network.request.CardTipsRequest

suspend fun PayCenterActivity.getDurationCardTipData() {
    val request = CardTipsRequest(8)
    when (val result = getNetworkClient().getCardTips(request)) {
        is ApiResult.Success -> {
            LogUtils.a("--api getDurationCardTipData() Success == " + result.result as String?)
            val data: String? = result.result
            data?.also {
                // Server text is appended directly after the title; a null result leaves the text
                // unchanged.
                tvDurationTips.text = getString(R.string.pay_info_title) + data
            }

        }

        is ApiResult.Failure -> {
            LogUtils.a("--api getDurationCardTipData() Failure == ${result.code} , ${result.msg}")
            // The retry action here only dismisses loading and does not request the tips again.
            handleApiError(result.code, DurationCardTipRetryAction(this))
        }
    }
}

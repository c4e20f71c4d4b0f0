/*
 * Loads the card tip text and appends it to the pay info title. On failure, handleApiError gets a
 * DurationCardTipRetryAction, which only dismisses the loading indicator and does not repeat the
 * request.
 */
package com.privilin.cloudpc.android.ui

import com.blankj.utilcode.util.LogUtils
import com.privilin.cloudpc.android.R
import com.privilin.cloudpc.android.network.entity.ApiResult
import com.privilin.cloudpc.android.network.request.CardTipsRequest

suspend fun PayCenterActivity.getDurationCardTipData() {
    val request = CardTipsRequest(8)
    when (val result = networkClient.getCardTips(request)) {
        is ApiResult.Success -> {
            LogUtils.d("--api getDurationCardTipData() Success == " + result.result as String?)
            val data: String? = result.result
            data?.also {
                // The title is rebuilt from the resource string each time, so a later success
                // replaces the earlier tip instead of adding to it.
                payTitleText.text = getString(R.string.pay_info_title) + data
            }

        }

        is ApiResult.Failure -> {
            LogUtils.d("--api getDurationCardTipData() Failure == ${result.code} , ${result.msg}")
            handleApiError(result.code, DurationCardTipRetryAction(this))
        }
    }
}

/*
 * Requests card tips with the argument 9 and appends the returned value to the unlimited-card
 * count tip in the total text. On failure it passes the error code, and a lambda that calls
 * loadDurationCardData, to handleApiError.
 */
package com.privilin.cloudpc.android.ui

import androidx.activity.n_2
import com.blankj.utilcode.util.LogUtils
import com.privilin.cloudpc.android.R
import com.privilin.cloudpc.android.network.entity.ApiResult
import com.privilin.cloudpc.android.network.request.CardTipsRequest

suspend fun PayCenterActivity.getUnlimitedCardTipData() {
    val request = CardTipsRequest(9)
    when (val result = networkClient.getCardTips(request)) {
        is ApiResult.Success -> {
            LogUtils.d("--api getDurationCardTipData() Success == ${result.result}")
            // A null result leaves the total text unchanged.
            result.result?.let {
                totalText.text = getString(R.string.unlimited_card_count_tip) + it
            }
        }
        is ApiResult.Failure -> {
            LogUtils.d(n_2.k(result, StringBuilder("--api getDurationCardTipData() Failure == "), " , "))
            handleApiError(result.code) { loadDurationCardData() }
        }
    }
}

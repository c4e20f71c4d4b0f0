/*
 * Loads the card list for PayCenterActivity's month adapter. A successful non-empty result
 * preselects the first card and replaces the adapter data, and an empty or null result changes
 * nothing. A failure goes to the activity's error handler with a retry that calls
 * loadDurationCardData.
 */
package com.privilin.cloudpc.android.ui

import com.blankj.utilcode.util.LogUtils
import com.privilin.cloudpc.android.network.entity.ApiResult
import com.privilin.cloudpc.android.network.request.CardRequest

class UnlimitedCardLoader {
    suspend fun getUnlimitedCardData(activity: PayCenterActivity){
        val networkClient = activity.networkClient
        val cardRequest = CardRequest(9)
        val result = networkClient.getCardList(cardRequest)
        if (result is ApiResult.Success) {
            LogUtils.d("--api getDurationCardData() Success == ${result.result}")
            result.result?.let { cardList ->
                if (cardList.data.isEmpty()) {
                    return
                }
                // Set before handing the list over, so the adapter shows the first card as
                // selected.
                cardList.data[0].isSelect = true
                activity.monthGpuAdapter.setNewInstance(cardList.data)
            }
        } else if (result is ApiResult.Failure) {
            LogUtils.d("--api getDurationCardData() Failure == ${result.code} , ${result.msg}")
            activity.handleApiError(result.code, CardRetryCallback(activity))
        }
    }

    class CardRetryCallback(private val activity: PayCenterActivity) : () -> Unit {
        override fun invoke() {
            activity.loadDurationCardData()
        }
    }
}

/*
 * Fetches the fee list for the pay center, preselects its first entry and fills the coin adapter
 * and tip text. A failure passes a CoinListRetryAction to handleApiError, and that action
 * relaunches this same function, so a retry repeats the fetch and the preselection.
 * CoinListCoroutine exposes the fetch as a suspend lambda.
 */
package com.privilin.cloudpc.android.ui

import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation
import android.view.View
import app.veltefen.TimeFormatUtils
import com.blankj.utilcode.util.LogUtils
import com.privilin.cloudpc.android.R
import com.privilin.cloudpc.android.network.entity.ApiResult
import com.privilin.cloudpc.android.network.entity.FeeBean
import com.privilin.cloudpc.android.network.entity.FeeInfo
import com.privilin.cloudpc.android.network.request.CommonRequest

suspend fun PayCenterActivity.getCoinListData() {
    val request = CommonRequest()
    when (val result = networkClient.getFeeInfo(request)) {
        is ApiResult.Success -> {
            LogUtils.d("--api getCoinListData() Success == ${result.result}")
            val data: FeeInfo? = result.result
            data?.also {
                // A null result or an empty list leaves the adapter, view model and tip text
                // untouched.
                if (!it.data.isNullOrEmpty()) {
                    // The first entry becomes the default choice: it is flagged selected, and its
                    // id and its price (formatted through centsToYuan) seed the view model before
                    // any tap.
                    it.data[0].isSelect = true
                    viewModel.durationMillis.setValue(it.data[0].id)
                    viewModel.durationText.setValue(TimeFormatUtils.centsToYuan(it.data[0].price))

                    coinListAdapter.setNewInstance(it.data as MutableList<FeeBean>)
                    // The tip shows only when some entry has productType 2. Nothing here hides it
                    // again, so a tip shown by an earlier load stays visible.
                    val coinData: FeeBean? = it.data.firstOrNull { it.productType == 2 }
                    if (coinData != null) {
                        coinTipsText.text =
                            getString(R.string.coin_supply_tips, coinData.ecExpireDays)
                        coinTipsText.visibility = View.VISIBLE
                    }
                }
            }
        }

        is ApiResult.Failure -> {
            LogUtils.d("--api getCoinListData() Failure == ${result.code} , ${result.msg}")
            handleApiError(result.code, CoinListRetryAction(this))
        }
    }
}

/** Loading the coin packages as a coroutine body (PayCenterActivity.initBinding). */
class CoinListCoroutine(
    private val activity: PayCenterActivity,
    completion: Continuation<Unit>?
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = activity.getCoinListData()
}

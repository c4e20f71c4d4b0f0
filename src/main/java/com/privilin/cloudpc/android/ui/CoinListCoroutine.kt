package com.privilin.cloudpc.android.ui

import android.view.View
import app.veltefen.TimeFormatUtils
import com.blankj.utilcode.util.LogUtils
import com.privilin.cloudpc.android.R
import com.privilin.cloudpc.android.network.entity.ApiResult
import com.privilin.cloudpc.android.network.entity.FeeBean
import com.privilin.cloudpc.android.network.entity.FeeInfo
import com.privilin.cloudpc.android.network.request.CommonRequest

/**
 * The first fee entry is preselected and its id and price pushed to the view model.
 */
suspend fun PayCenterActivity.getCoinListData() {
    val request = CommonRequest()
    when (val result = getNetworkClient().getFeeInfo(request)) {
        is ApiResult.Success -> {
            LogUtils.a("--api getCoinListData() Success == ${result.result}")
            val data: FeeInfo? = result.result
            data?.also {
                if (!it.data.isNullOrEmpty()) {
                    it.data[0].select = true
                    viewModel.durationMillis.j(it.data[0].id)
                    // Price is treated as cents, so 1990 stands for 19.90 yuan.
                    viewModel.durationText.j(TimeFormatUtils.centsToYuan(it.data[0].price))

                    // The cast requires data to be a mutable list.
                    coinListAdapter.setNewInstance(it.data as MutableList<FeeBean>)
                    // Only the first entry with productType 2 drives the tip; with none, the tip
                    // view is left as it was.
                    val coinData: FeeBean? = it.data.firstOrNull { it.productType == 2 }
                    if (coinData != null) {
                        tvCoinTps.text =
                            getString(R.string.coin_supply_tips, coinData.ecExpireDays)
                        tvCoinTps.visibility = View.VISIBLE
                    }
                }
            }
        }

        is ApiResult.Failure -> {
            LogUtils.a("--api getCoinListData() Failure == ${result.code} , ${result.msg}")
            // The retry action reruns this whole fetch.
            handleApiError(result.code, CoinListRetryAction(this))
        }
    }
}

/*
 * Stores a non-null remaining coin amount on the activity as a Long, shows it as the balance text,
 * and registers the info under "coinInfo".
 */
package com.privilin.cloudpc.android.ui

import com.privilin.cloudpc.android.network.entity.CoinInfo
import util.DialogRegistry

class PayCenterCoinInfoConsumer(private val activity: PayCenterActivity) : (CoinInfo?) -> Unit {
    override fun invoke(coinInfo: CoinInfo?) {
        coinInfo?.remainCoin?.let {
            activity.remainCoin = it.toLong()
            val balance = activity.remainCoin.toString()
            activity.coinBalanceText.text = balance
            DialogRegistry.register(coinInfo, "coinInfo")
        }
    }
}

/*
 * Shows the remaining coin count in the main screen's navigation bar when coin info arrives, and
 * ignores a null value so the previous text stays on screen.
 */
package com.privilin.cloudpc.android.ui

import com.privilin.cloudpc.android.network.entity.CoinInfo

class CoinInfoCallback(
    private val activity: MainActivity
) : (CoinInfo?) -> Unit {
    override fun invoke(coinInfo: CoinInfo?) {
        if (coinInfo != null) {
            activity.binding.llMainNavigationbar.tvCoinTotal.text = coinInfo.remainCoin.toString()
        }
    }
}

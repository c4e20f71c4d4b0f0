/*
 * Request selecting a card product by the numeric type code below.
 */
package com.privilin.cloudpc.android.network.request

data class CardRequest(val productType: Int) {
    companion object CardType {
        const val DURATION_CARD =  8 //时长卡
        const val UNLIMITED_CARD = 9 //无限卡
    }
}

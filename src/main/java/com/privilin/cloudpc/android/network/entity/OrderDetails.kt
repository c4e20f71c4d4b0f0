/*
 * Holds one order's fields and derives a refund flag and a payment-method label from them.
 */
package com.privilin.cloudpc.android.network.entity

import android.content.Context

data class OrderDetails(
    var assetProductId: Long,
    var clientType: String,
    var coinNum: Int,
    var createTime: String,
    var description: String,
    var payTypeDesc: String,
    var orderNumber: String,
    var orderPrice: Long,
    var orderStatus: String,
    var orderTime: Long,
    var outerNumber: String,
    var paidTime: Long,
    var payType: String,
    var updateTime: String,
    var userId: Long,
    var extraCoinNum: Int,
    var productType: Int,
    var expireDays: String
) {
    /**
     * True only when payType equals exactly "REFUND"; the match is case-sensitive, so "refund"
     * gives false.
     */
    val isRefund: Boolean
        get() = payType == "REFUND"

    /**
     * Returns the stored payTypeDesc text as is, with no further formatting.
     */
    fun getPayMethod(context: Context): String {
        return payTypeDesc
    }
}

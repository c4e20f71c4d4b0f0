/*
 * Describes one purchasable fee option: titles, original and current price, expiry days, badge
 * text and colour, and whether it is selected.
 */
package com.privilin.cloudpc.android.network.entity

data class FeeBean(
    var appleProductId: String,
    var description: String,
    var ecExpireDays: Int,
    var expireDays: Int,
    var extCoinNum: String,
    var id: Long,
    var originalPrice: Long,
    var price: Long,
    var productType: Int,
    var superscriptColor: String, // 小标颜色
    var superscriptDesc: String,  // 小标文案
    var title: String,
    var type: String,
    var value: String,
    var value2: String,
    var isSelect: Boolean
)

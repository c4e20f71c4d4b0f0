package com.privilin.cloudpc.android.network.entity

/**
 * 文件描述：支付卡片响应
 */

data class WeBuffCard(
    var id: Int? = 0,
    var originalPrice: Int? = 0,
    var price: Int? = 0,
    var title: String? = "",
    var width: Int? = 0,
    var periodicPay: Boolean? = false,
)

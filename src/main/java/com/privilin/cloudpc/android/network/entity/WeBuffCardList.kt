package com.privilin.cloudpc.android.network.entity

/**
 * 文件描述：支付卡片响应
 */

data class WeBuffCardList(
    var cards: List<WeBuffCard>? = null,
    var code: Int? = 0,
    var msg: String? = "",
)

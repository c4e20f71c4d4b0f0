package com.privilin.cloudpc.android.network.entity

//云游戏使用时间的详情
data class CoinConsumeInfo(
    var coins: Long,
    var computerId: String,
    var consumeDetail: List<ConsumeDetail>,
    var minutes: Long
)

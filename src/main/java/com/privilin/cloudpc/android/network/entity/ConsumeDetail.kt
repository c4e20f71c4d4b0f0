package com.privilin.cloudpc.android.network.entity

//云游戏使用时间的详情  每次使用云游戏的信息
data class ConsumeDetail(
    var coinPerHour: Long,//每个小时云币多少
    var end: Long,
    var minutes: Long,
    var start: Long
)

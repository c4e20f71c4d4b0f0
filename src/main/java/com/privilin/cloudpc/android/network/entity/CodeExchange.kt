package com.privilin.cloudpc.android.network.entity

//兑换类
data class CodeExchange(
    var coinNum: Long? = 0L,
    var code: Int? = 0,
    var msg: String? = ""
)

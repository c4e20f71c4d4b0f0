/*
 * Carries one sign-in reply: three Long point counts, time, streak days, code and msg.
 */
package com.privilin.cloudpc.android.network.entity

data class SignDoBean(
    var accGiftCoinNum: Long? = 0,// 积分
    var coinNum: Long? = 0,// 积分
    var conGiftCoinNum: Long? = 0,// 积分
    var createdAt: String? = "",// 签到时间
    var continuousDays:Int? = 0,// 连续签到天数
    var code: Int? = 0,
    var msg: String? = "",
)

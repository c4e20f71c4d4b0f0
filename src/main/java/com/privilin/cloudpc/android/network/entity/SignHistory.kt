/*
 * Holds one queried month's sign-in grid, year, month, today's day, code and msg.
 */
package com.privilin.cloudpc.android.network.entity

data class SignHistory(
    var gridList: List<SignDayInfo>? = null,// 查询的签到月份数据
    var month: Int? = 0,// 返回的月份
    var year: Int? = 0,// 返回的年份
    var day: Int? = 0,// 今天日期

    var code: Int? = 0,
    var msg: String? = "",
)

/*
 * Card summary with type, title, group title, begin and end dates as strings, days, and remaining
 * and total hours.
 */
package com.privilin.cloudpc.android.network.entity

data class MyCardInfo(
    var beginDate: String,
    var cardType: Int,
    var days: Int,
    var endDate: String,
    var groupTitle: String,
    var remainHours: Int,
    var title: String,
    var totalHours: Int
)

/*
 * Carries one consumption record's coins, minutes, time span and remaining balances, and every
 * field must be supplied.
 */
package com.privilin.cloudpc.android.network.entity

data class ConsumeDetails(
    var coins: Int,
    var consumedMinutes: Long,
    var duration: Long,
    var start: Long,
    var end: Long,
    var remainCoin: Long,
    var remainAsset: Long,
    var cid: Long,
    var consumerAsset: String
)

/*
 * Pairs a coin amount with an expiry time, both stored as Long.
 */
package com.privilin.cloudpc.android.network.entity

data class ExpireHint(
    var coins: Long,
    var expireTime: Long
)

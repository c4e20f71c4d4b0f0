/*
 * Groups session ids and tokens, current time, user status and expire hints.
 */
package com.privilin.cloudpc.android.network.entity

data class GameStatus(

    var cid: String,
    var cloudComputerId: String,
    var ctoken: String,
    var currentTime: Long,
    var expireHintList: List<ExpireHint>,
    var userStatus: String
)

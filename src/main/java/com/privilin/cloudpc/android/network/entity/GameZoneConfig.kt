/*
 * Plain record pairing a numeric id with content text and a creation-time string.
 */
package com.privilin.cloudpc.android.network.entity

data class GameZoneConfig(
    var id: Int,
    var content: String,
    var createTime: String
)

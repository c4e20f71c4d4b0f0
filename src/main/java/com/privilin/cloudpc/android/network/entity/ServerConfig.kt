/*
 * Data record pairing an id with content text and a creation time.
 */
package com.privilin.cloudpc.android.network.entity

data class ServerConfig(
    var id: Int,
    var content: String,
    var createTime: String
)

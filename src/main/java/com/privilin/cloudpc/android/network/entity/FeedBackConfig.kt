/*
 * Feedback config entry whose fields are all nullable, so readers must null-check.
 */
package com.privilin.cloudpc.android.network.entity

data class FeedBackConfig(
    var id: Int?,
    var createTime: String?,
    var content: String?
)

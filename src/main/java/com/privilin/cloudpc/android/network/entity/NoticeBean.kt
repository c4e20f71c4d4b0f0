/*
 * Holds a notice's id, text, image, type strings and start and end times; being Serializable lets
 * it pass whole through Intents or Bundles.
 */
package com.privilin.cloudpc.android.network.entity

import java.io.Serializable

data class NoticeBean(
    var id: Int,
    var title: String,
    var content: String,
    var image: String,
    var showType: String,
    var type: String,
    var startTime: String,
    var endTime: String,
    var buttonLabel: String
):Serializable

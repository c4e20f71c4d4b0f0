/*
 * Serializable option whose id, time, selection flag, title and description are all nullable,
 * defaulting to zero, false or empty.
 */
package com.privilin.cloudpc.android.network.entity

import java.io.Serializable

data class KeepTime(
    var id: Long? = 0,
    var time: Long? = 0,
    var isSelect: Boolean? = false,
    var title: String? = "",
    var desc: String? = ""
): Serializable

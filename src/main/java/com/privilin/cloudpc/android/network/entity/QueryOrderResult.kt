/*
 * Order status reply with a code and message; each field is nullable, defaulting to empty text or
 * zero.
 */
package com.privilin.cloudpc.android.network.entity

import androidx.annotation.Keep

@Keep
data class QueryOrderResult(
    var orderStatus: String? = "",
    var code: Int? = 0,
    var msg: String ? = ""
)

/*
 * Game list query whose count defaults to zero, plus BaseRequest device fields.
 */
package com.privilin.cloudpc.android.network.request

data class CloudGameListRequest(
    val count:Int = 0,
    val type:String? = null
):BaseRequest()

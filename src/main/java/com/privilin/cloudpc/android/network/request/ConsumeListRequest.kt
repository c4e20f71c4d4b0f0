/*
 * Paged consumption-list query whose page number and size default to null.
 */
package com.privilin.cloudpc.android.network.request

data class ConsumeListRequest(
    val pageNumber:Int? = null,
    val pageSize:Int? = null,
):BaseRequest()

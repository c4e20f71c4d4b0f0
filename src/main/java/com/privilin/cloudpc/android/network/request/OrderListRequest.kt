/*
 * Holds the paging values pageNumber and pageSize, and both default to null.
 */
package com.privilin.cloudpc.android.network.request

data class OrderListRequest(
    val pageNumber: Int? = null,
    val pageSize: Int? = null,
) : BaseRequest()

/*
 * One page of order details, with its page number, page size and total count.
 */
package com.privilin.cloudpc.android.network.entity

import androidx.annotation.Keep

@Keep
data class OrderList(
    var data: List<OrderDetails>,
    var pageNumber: Int,
    var pageSize: Int,
    var total: Int)

/*
 * Holds one page of MyCardInfo entries with paging numbers and total count.
 */
package com.privilin.cloudpc.android.network.entity

data class MyCardList(
    var data: MutableList<MyCardInfo>,
    var pageNumber: Int,
    var pageSize: Int,
    var total: Int
)

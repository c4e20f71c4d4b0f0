/*
 * One page of ConsumeDetails records, with page number, size and total count.
 */
package com.privilin.cloudpc.android.network.entity

data class ConsumeList(
    var data: MutableList<ConsumeDetails>,
    var pageNumber: Int,
    var pageSize: Int,
    var total: Int
)

/*
 * One page of FeeBean options; data defaults to an empty list.
 */
package com.privilin.cloudpc.android.network.entity

data class FeeInfo(
    var data: MutableList<FeeBean> = mutableListOf(),
    var pageNumber: Int,
    var pageSize: Int,
    var total: Int
)

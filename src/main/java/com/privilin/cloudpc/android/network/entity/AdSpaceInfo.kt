/*
 * Ad slot record that groups Banner entries with a description, id and weight.
 */
package com.privilin.cloudpc.android.network.entity

data class AdSpaceInfo(
    var adInfos: List<Banner>,
    var description: String,
    var id: Int,
    var weight: Int
)

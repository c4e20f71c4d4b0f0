/*
 * Bundles a list of FpsGroup entries under a GPU label and title, with an isSelect flag that
 * starts false.
 */
package com.privilin.cloudpc.android.network.entity

data class GpuGroup(
    val fpsGroups: List<FpsGroup>,
    val gpu: String,
    val title: String,
    var isSelect: Boolean = false
)

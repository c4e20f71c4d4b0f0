/*
 * Wraps a mutable GpuGroup list, which is a new empty list when none is passed.
 */
package com.privilin.cloudpc.android.network.entity

data class CardList(
    val data: MutableList<GpuGroup> = mutableListOf()
)

/*
 * Groups an integer icon id, a name and an integer navigation id.
 */
package com.privilin.cloudpc.android.network.entity

data class NavigationInfo(
    var iconResId: Int,
    var name: String,
    var navigationId: Int
)

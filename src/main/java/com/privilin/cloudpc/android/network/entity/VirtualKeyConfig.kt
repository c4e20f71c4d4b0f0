package com.privilin.cloudpc.android.network.entity

/**
 * One key layout of the "virtualKeyConfig" server config; content is the layout JSON.
 */
data class VirtualKeyConfig(
    var id: String = "",
    var name: String = "",
    var icon: String = "",
    var keymapImg: String = "",
    var content: String = "",
)

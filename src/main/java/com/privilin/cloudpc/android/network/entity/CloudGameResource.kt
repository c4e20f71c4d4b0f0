package com.privilin.cloudpc.android.network.entity

import java.io.Serializable

//我的云游戏列表资源对象
data class CloudGameResource(
    var cloud_game_icon: String = "",
): Serializable

package com.privilin.cloudpc.android.network.entity

import java.io.Serializable

//我的云游戏列表对象
data class CloudGameItem(
    var description: String = "",
    var id: String = "",
    var name: String = "",
    var running: Boolean = false,// 是否运行
    var status: String = "",
    var resourceMap: CloudGameResource,
    var isMaintenance: Boolean = false,//是否在维护
): Serializable

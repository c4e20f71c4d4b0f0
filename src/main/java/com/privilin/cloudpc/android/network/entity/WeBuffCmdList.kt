package com.privilin.cloudpc.android.network.entity

/**
 * 文件描述：命令列表响应
 */

data class WeBuffCmdList(
    var commands: List<WeBuffCommand>? = null,
    var code: Int? = 0,
    var msg: String? = "",
)

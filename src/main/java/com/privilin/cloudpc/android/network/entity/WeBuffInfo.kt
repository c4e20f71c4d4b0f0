package com.privilin.cloudpc.android.network.entity

/**
 * 文件描述：微脑开通信息
 */

data class WeBuffInfo(
    var enable: Boolean? = false,
    var openGuideWindow: Boolean? = false,
    var expireTime: Long? = 0,
    var tips: String? = "",
    var uid:String?="",
    var code: Int? = 0,
    var msg: String? = "",
)

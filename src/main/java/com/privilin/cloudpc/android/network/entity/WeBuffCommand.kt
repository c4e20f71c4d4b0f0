package com.privilin.cloudpc.android.network.entity

/**
 * 文件描述：微脑功能项
 */

data class WeBuffCommand(var cmd: String? = "", var label: String? = "")

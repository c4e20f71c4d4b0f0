/*
 * Describes an available app update: all fields are nullable and default to empty text or zero
 * size.
 */
package com.privilin.cloudpc.android.network.entity

data class CheckAppVersion(
    //app更新标题
    val title: String? = "",
    //app更新详细内容
    val description: String? = "",
    //apk的md5
    val md5: String? = "",
    //apk地址
    val pkgUrl: String? = "",
    //是否强制更新
    var upgradeType: String? = "",
    val appSize:Long?=0,
)

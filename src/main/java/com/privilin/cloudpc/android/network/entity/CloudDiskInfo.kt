/*
 * Serializable record of one cloud disk's times, data center and sizes.
 */
package com.privilin.cloudpc.android.network.entity

import java.io.Serializable

/**
 * Every field defaults to an empty string or zero, so it can be constructed with no arguments.
 */
data class CloudDiskInfo(
    var applyTime: String = "",         // 申请时间
    var diskId: String = "",            // 磁盘 ID
    var expireTime: String = "",        // 过期时间
    var idc: String = "",   // 数据中心
    var idcName: String = "",           // 数据中心名字
    var totalSize: Long = 0,            // 总大小
    var useSize: Long = 0               // 使用大小
):Serializable

package com.privilin.cloudpc.android.network.entity

/**
 * 重置云机系统盘
 */
data class ResetDiskResult(
    val info: String
)

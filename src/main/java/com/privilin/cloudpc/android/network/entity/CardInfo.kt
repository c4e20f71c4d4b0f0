package com.privilin.cloudpc.android.network.entity

import java.io.Serializable

/**
 * description：卡的类型和时间
 */
data class CardInfo(
    var cardId:Long?,
    var expireTime:Long?,
    var totalRemainMinutes:Long?,
    var time:Long?,
    var cardTypes:Array<Int>?,
    var expireDesc:String?,
):Serializable

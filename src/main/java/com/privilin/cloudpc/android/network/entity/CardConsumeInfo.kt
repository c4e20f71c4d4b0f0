/*
 * Holds a card's nullable usage times and type; the type string alone decides which card kind it
 * is.
 */
package com.privilin.cloudpc.android.network.entity

data class CardConsumeInfo(
    var cardId:Long?,
    var expireTime:Long?,
    var remainTime:Long?,
    var time:Long?,
    var type:String?
){
    /**是否是无限卡*/
    fun isNoLimitCard():Boolean{
        // A null or any other type gives false.
        return "CARD_BLACK_GOLD" == type
    }
    /**是否是限时卡*/
    fun isTimeCard():Boolean{
        return "CARD_GOLD" == type
    }
}

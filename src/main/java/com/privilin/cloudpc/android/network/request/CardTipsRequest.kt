/*
 * Request carrying a single card type code, matching the comment beside it.
 */
package com.privilin.cloudpc.android.network.request

data class CardTipsRequest(val cardType:Int) //卡类型

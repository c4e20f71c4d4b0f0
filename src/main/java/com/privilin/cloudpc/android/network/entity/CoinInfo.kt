/*
 * Holds an account's coin balance, remaining play time, total coins, a result code and a rule
 * hint, all nullable and defaulting to zero or null.
 */
package com.privilin.cloudpc.android.network.entity

//账户云币信息和tips 对象
class CoinInfo() {


    var remainCoin: Long? = 0L
    var remainPlayTime: Long? = 0L
    var totalCoin: Long? = 0L
    var code: Int? = 0
    var coinRuleHint: CoinRuleHint? = null

    constructor(
        ruleHint: CoinRuleHint,
        remainCoin: Long,
        remainPlayTime: Long,
        totalCoin: Long,
        code: Int,
    ) : this() {
        this.coinRuleHint = ruleHint
        this.remainCoin = remainCoin
        this.remainPlayTime = remainPlayTime
        this.totalCoin = totalCoin
        this.code = code
    }

    /**
     * Only the text form is overridden, so equality stays by reference because this is not a data
     * class.
     */
    override fun toString(): String {
        return "CoinInfo(coinRuleHint=$coinRuleHint, remainCoin=$remainCoin, remainPlayTime=$remainPlayTime, totalCoin=$totalCoin, code=$code)"
    }


}

/*
 * Holds a WeChat pay reply: app pay params, order id, native QR code, code, msg.
 */
package com.privilin.cloudpc.android.network.entity

data class WXPayInfo(
    var appData: PayParams? = null,// 拉起微信app支付参数
    var orderId: String? = "",// 订单id
    var qrCode: String? = "",// 微信native支付下的二维码地址
    var code: Int? = 0,
    var msg: String? = "",
)

/*
 * Carries the product id and payment method needed to create an order.
 */
package com.privilin.cloudpc.android.network.request

data class CreateOrderRequest(
    val assetProductId: Long,
    val payType: String,
) : BaseRequest() {
    /**
     * These are the accepted values for payType.
     */
    companion object {
        const val ALIPAY = "ALIPAY_QR"
        const val WECHAT_PAY = "WECHAT_PAY_NATIVE"
    }
}

/*
 * Carries an optional orderId; it is declared as a var, so it can be changed after construction.
 */
package com.privilin.cloudpc.android.network.request

data class QueryOrderRequest(
    var orderId: String? = null,
) : BaseRequest()

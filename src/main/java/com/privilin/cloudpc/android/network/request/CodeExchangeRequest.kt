/*
 * Redemption request carrying an exchange code alongside the inherited BaseRequest fields.
 */
package com.privilin.cloudpc.android.network.request

data class CodeExchangeRequest(
    val exCode:String? = null,

) : BaseRequest()

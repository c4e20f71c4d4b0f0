/*
 * Carries a phone number and a code for login; both are optional and default to null.
 */
package com.privilin.cloudpc.android.network.request

data class LoginRequest(
    val phone: String? = null,
    val code: String? = null
) : BaseRequest()

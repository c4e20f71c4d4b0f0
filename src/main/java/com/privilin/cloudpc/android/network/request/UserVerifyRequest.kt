/*
 * Submits an optional name and ID card number, on top of BaseRequest's fields.
 */
package com.privilin.cloudpc.android.network.request

data class UserVerifyRequest(
    val name: String? = null,
    val idCard: String? = null
) : BaseRequest()

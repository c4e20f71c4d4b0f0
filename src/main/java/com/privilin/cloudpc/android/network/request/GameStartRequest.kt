/*
 * Pairs an optional cid with an optional ctoken for the start call, and both default to null.
 */
package com.privilin.cloudpc.android.network.request

data class GameStartRequest(
    val cid: String? = null,
    val ctoken: String? = null
) : BaseRequest()

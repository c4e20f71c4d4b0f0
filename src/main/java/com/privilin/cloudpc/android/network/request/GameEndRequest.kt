/*
 * Carries one optional cid value for the end-of-game call, and it defaults to null.
 */
package com.privilin.cloudpc.android.network.request

data class GameEndRequest(
    val cid: String? = null
) : BaseRequest()

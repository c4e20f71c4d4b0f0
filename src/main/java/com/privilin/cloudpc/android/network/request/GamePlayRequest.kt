/*
 * Holds the play parameters, with clientType defaulting to 2; alone among these classes, it does
 * not extend BaseRequest.
 */
package com.privilin.cloudpc.android.network.request

data class GamePlayRequest(
    val clientType: Int = 2,
    val cloudComputerId: String? = null,
    val diskId: String? = null,
    val pkg: String? = null,
)

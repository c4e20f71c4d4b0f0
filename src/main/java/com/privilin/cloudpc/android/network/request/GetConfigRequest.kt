/*
 * Carries one required, non-null label for the config request.
 */
package com.privilin.cloudpc.android.network.request

data class GetConfigRequest(
    val label: String
) : BaseRequest()

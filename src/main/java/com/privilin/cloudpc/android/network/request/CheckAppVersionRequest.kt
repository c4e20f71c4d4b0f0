/*
 * Version-check request whose three fields all default to null when omitted.
 */
package com.privilin.cloudpc.android.network.request

data class CheckAppVersionRequest(
    val clientType:String? = null,
    val promChannel:String? = null,
    val versionCode:Int? = null,
)

/*
 * Carries an optional messType number and an optional pkgChannelSn string, both null by default.
 */
package com.privilin.cloudpc.android.network.request

data class LoadingMsgRequest(
    val messType: Int? = null,
    val pkgChannelSn: String? = null
) : BaseRequest()

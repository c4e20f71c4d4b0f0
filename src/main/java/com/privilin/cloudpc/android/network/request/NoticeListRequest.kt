/*
 * Carries one required, non-null promotionChannel string for the notice list request.
 */
package com.privilin.cloudpc.android.network.request

data class NoticeListRequest(
    val promotionChannel: String

) : BaseRequest()

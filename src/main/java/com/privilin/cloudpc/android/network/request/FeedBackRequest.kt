/*
 * Carries optional feedback text, category, contact details and image strings, and every field
 * defaults to null.
 */
package com.privilin.cloudpc.android.network.request

data class FeedBackRequest(
    val category: String? = null,
    val content: String? = null,
    val email: String? = null,
    val imageList: Array<String>? = null,
    val phone: String? = null
) : BaseRequest()

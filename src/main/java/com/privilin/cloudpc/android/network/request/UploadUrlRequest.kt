/*
 * Requests an upload URL for an optional file name, on top of BaseRequest's fields.
 */
package com.privilin.cloudpc.android.network.request

data class UploadUrlRequest(
    val fileName: String? = null
) : BaseRequest()

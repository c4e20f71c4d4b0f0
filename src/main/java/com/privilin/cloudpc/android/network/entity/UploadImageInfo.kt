/*
 * Pairs upload and download URLs with a uuid; no field has a default.
 */
package com.privilin.cloudpc.android.network.entity

data class UploadImageInfo(
    var downloadUrl: String?,
    var uploadUrl: String?,
    var uuid: String?,
)

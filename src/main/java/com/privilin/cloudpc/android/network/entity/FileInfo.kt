/*
 * Describes a file by numeric id, numeric type and URL string.
 */
package com.privilin.cloudpc.android.network.entity

data class FileInfo(
    var id: Int,
    var type: Int,
    var url: String
)

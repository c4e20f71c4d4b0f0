/*
 * Holds three non-null strings, icon_s, icon_l and icon_video, and is Serializable as a whole.
 */
package com.privilin.cloudpc.android.network.entity

import androidx.annotation.Keep
import java.io.Serializable

@Keep
data class ResourceInfo(
    var icon_s: String,
    var icon_l: String,
    var icon_video: String
) :Serializable

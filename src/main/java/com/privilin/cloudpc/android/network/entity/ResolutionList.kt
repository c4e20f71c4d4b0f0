/*
 * A named list of Resolution options; Serializable together with its Resolution elements.
 */
package com.privilin.cloudpc.android.network.entity

import androidx.annotation.Keep
import java.io.Serializable

@Keep
data class ResolutionList(
    var name: String,
    var list: List<Resolution>

) :Serializable

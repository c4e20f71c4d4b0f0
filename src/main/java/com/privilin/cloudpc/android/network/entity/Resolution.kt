/*
 * One stream resolution option with width, height, fps, biteRate, id and bandwidth text;
 * Serializable, so instances can be written with Java serialization.
 */
package com.privilin.cloudpc.android.network.entity

import androidx.annotation.Keep
import java.io.Serializable

@Keep
data class Resolution(
    var name: String,
    var biteRate: Long,
    var fps: Long,
    var height: Long,
    var id: Long,
    var width: Long,
    var bandwidth: String
) :Serializable

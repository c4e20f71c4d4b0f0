/*
 * Holds a single integer interaction mode, which defaults to 2 when not given.
 */
package com.privilin.cloudpc.android.network.entity

data class InteractionConfig(
    var interactionMode: Int = 2
)

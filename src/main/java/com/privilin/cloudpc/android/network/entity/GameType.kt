/*
 * Pairs an id and numeric type with a url; every field is mutable.
 */
package com.privilin.cloudpc.android.network.entity

data class GameType(

    var id: Int,
    var type: Int,
    var url: String
)

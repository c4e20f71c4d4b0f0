/*
 * Wraps one gameHistoryId; two instances with equal ids are equal.
 */
package com.privilin.cloudpc.android.network.entity

data class GameStart(

    var gameHistoryId: Int
)

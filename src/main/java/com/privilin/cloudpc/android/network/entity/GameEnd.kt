/*
 * Holds coin and minute counts, start and end values and optional game info.
 */
package com.privilin.cloudpc.android.network.entity

/**
 * Every property has a default (zero or null), so a no-argument constructor also exists.
 */
data class GameEnd(
    var consumedCoin: Long=0,
    var consumedMinutes: Long=0,
    var remainCoin: Long=0,
    var start: Long=0,
    var end: Long=0,
    var gameInfo: GameInfo? = null,
)

/*
 * Holds one game's details as mutable properties; only fileList and gameType are optional, and
 * both default to null.
 */
package com.privilin.cloudpc.android.network.entity

/**
 * Every other property must be passed to the constructor, and the generated equals, hashCode and
 * copy cover all the properties.
 */
data class GameDetail(
    var id: Int,
    var name: String,
    var pkgName: String,
    var orientation: Int,
    var archive: Int,
    var androidBid: String,
    var androidAccessKey: String,
    var androidChannelId: String,
    var recommendDescription: String,
    var gameDescription: String,
    var speedTestSwitch: Int,
    var speedValue: Int,
    var maintainSwitch: Int,
    var velteFenTip: String,
    val fileList: List<FileInfo>? = null,
    val gameType: GameType? = null
)

/*
 * Describes one game area's name, unit, price, title and description as strings; only the name is
 * read-only, and the class is Serializable.
 */
package com.privilin.cloudpc.android.network.entity

import java.io.Serializable

data class GameZoneConfigContent(
    val gameArea_name: String,
    var gameArea_unit: String,
    var gameArea_price: String,
    var gameArea_title: String,
    var gameArea_description: String
) : Serializable

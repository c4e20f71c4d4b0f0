/*
 * Mutable data record of one rule linked to a cloud computer by id, made Serializable for Java
 * serialization.
 */
package com.privilin.cloudpc.android.network.entity

import java.io.Serializable

data class Rule(
    var cloudComputerDescription: String,
    var cloudComputerId: Long,
    var createTime: String,
    var description: String,
    var end: Long,
    var id: Long,
    var num: Long,
    var originalNum: Long,
    var start: Long,
    var updateTime: String
) : Serializable

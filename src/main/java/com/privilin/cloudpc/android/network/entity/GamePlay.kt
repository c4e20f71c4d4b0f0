/*
 * Carries one play session's settings as a Java-serializable data class; equality and copy come
 * from its constructor fields.
 */
package com.privilin.cloudpc.android.network.entity

import java.io.Serializable

/**
 * Only runningMilliseconds has a default, -1, and it may also be null.
 */
data class GamePlay(

    var accessKeyID: String,
    var appChannel: String,
    var channelId: String,
    var cid: String,
    var cloudComputerId: String,
    var ctoken: String,
    val idcId: String,
    val interfaceId: Int,
    var pkgName: String,
    var playTime: Long,
    var runningMilliseconds: Long? = -1,
    var testUserId: String,
    var testUserToken: String,
    var userStatus: String,
    var priority: Int,
    var checkIdcard: Boolean,
    var list:List<ResolutionList>,
    var standbySpan:List<String>,
    var extraParams:String
):Serializable

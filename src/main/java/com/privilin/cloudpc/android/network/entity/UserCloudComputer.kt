/*
 * Wraps a non-null cloud computer with card info, display fields, resolution index and selection
 * flag; implements Serializable.
 */
package com.privilin.cloudpc.android.network.entity

import java.io.Serializable

data class UserCloudComputer(
    var cardInfo: CardInfo?,//云管家信息
    var computerInfo: CloudComputer,
    var fps: String?,
    var groupTitle: String?,
    var name: String?,
    var recentUsage: Int?,
    var selectResolutionIndex: Int = 0,
    var isSelect: Boolean = false
) : Serializable {

}

/*
 * Serializable container pairing lists of computer groups with the user's own computers.
 */
package com.privilin.cloudpc.android.network.entity

import java.io.Serializable

data class CloudComputerData(
    var computerGroupList: List<CloudComputerGroup>,
    var myComputerList: List<UserCloudComputer>
): Serializable

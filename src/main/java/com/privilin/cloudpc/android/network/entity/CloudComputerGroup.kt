/*
 * Serializable named group of CloudComputer entries, whose name, title and weight may be null.
 */
package com.privilin.cloudpc.android.network.entity

import java.io.Serializable
import java.util.ArrayList

data class CloudComputerGroup(
    var details: ArrayList<CloudComputer>,
    var name: String?,
    var title: String?,
    var weight: Int?
): Serializable

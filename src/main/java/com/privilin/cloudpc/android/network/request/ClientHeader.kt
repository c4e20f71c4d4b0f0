/*
 * Header payload whose list and timestamp are mutable, so ClientD can refresh them.
 */
package com.privilin.cloudpc.android.network.request

data class ClientHeader(val hardwareId:String,
                        var hmUuidList:List<String>,
                        var timestamp:String,)

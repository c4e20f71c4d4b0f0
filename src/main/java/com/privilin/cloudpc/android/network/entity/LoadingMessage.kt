/*
 * Pairs a Long message id with its text content.
 */
package com.privilin.cloudpc.android.network.entity

data class LoadingMessage(
    var messId:Long,
    var content:String
)

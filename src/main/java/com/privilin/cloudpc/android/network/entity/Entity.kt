/*
 * Wraps a typed result with a status code and message; code 0 means success.
 */
package com.privilin.cloudpc.android.network.entity

import java.io.Serializable

data class Entity<T>(
    var code: Int,
    var msg: String,
    var result: T
) : Serializable {
    fun isSuccess(): Boolean {
        return code == 0
    }
}

/*
 * Generic string-payload request; data-class equality ignores the inherited BaseRequest fields.
 */
package com.privilin.cloudpc.android.network.request

data class CommonRequest(
    var data:String? = null,

    ): BaseRequest()

package com.privilin.cloudpc.android.ui

import android.support.v4.media.a_2
import android.text.TextUtils
import androidx.activity.n_2
import com.blankj.utilcode.util.c_2
import com.privilin.cloudpc.android.R
import com.privilin.cloudpc.android.network.entity.ApiResult
import com.privilin.cloudpc.android.network.request.CommonRequest
import utils.CoroutineUtils

/**
 * Fills tvExpire from the first expiring entry only. A Failure, a null result or an empty hint
 * list leaves the text as it was.
 */
private suspend fun PayCenterActivity.getExpireData() {
    var mNetworkClient = PayCenterActivity.getNetworkClient(this)
    val apiUserStatus = mNetworkClient.getUserStatus(CommonRequest())
    when (apiUserStatus) {
        is ApiResult.Success -> {
            c_2.a(a_2.j(apiUserStatus, StringBuilder("--api getExpireData() Success == ")))
            val result = apiUserStatus.result
            result?.let { vv ->
                vv?.apply {
                    if (expireHintList != null && expireHintList.isNotEmpty()) {
                        // Only the first expiring entry is shown
                        val get = expireHintList.get(0)
                        val str =
                            CoroutineUtils.formatExpireTime(get?.expireTime, vv.currentTime)
                        tvExpire.apply {
                            // An empty formatted time keeps the earlier text instead of showing
                            // the string without a time.
                            if (!TextUtils.isEmpty(str)) {
                                text = getString(R.string.coins_expire1, get.coins, str)
                            }
                        }
                    }
                }
            }
        }

        is ApiResult.Failure -> {
            c_2.a(n_2.k(apiUserStatus, StringBuilder("--api getExpireData() Failure == "), " , "))
        }
    }
}

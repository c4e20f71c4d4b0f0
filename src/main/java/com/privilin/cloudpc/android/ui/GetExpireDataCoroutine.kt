/*
 * Fetches the user's status inside PayCenterActivity and, when the response lists coins about to
 * expire, writes a hint for the first entry into expireText. GetExpireDataCoroutine wraps that
 * suspend call as a suspend lambda on a CoroutineScope, so the fetch runs only when the lambda is
 * invoked. A failure is only logged and leaves the hint text as it was.
 */
package com.privilin.cloudpc.android.ui

import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation
import android.support.v4.media.a_2
import android.text.TextUtils
import androidx.activity.n_2
import com.blankj.utilcode.util.LogUtils
import com.privilin.cloudpc.android.R
import com.privilin.cloudpc.android.network.entity.ApiResult
import com.privilin.cloudpc.android.network.request.CommonRequest
import app.common.CoroutineUtils

private suspend fun PayCenterActivity.getExpireData() {
    var mNetworkClient = PayCenterActivity.getNetworkClient(this)
    // Suspends until the request completes; the when below handles the Success and Failure
    // results.
    val apiUserStatus = mNetworkClient.getUserStatus(CommonRequest())
    when (apiUserStatus) {
        is ApiResult.Success -> {
            LogUtils.d(a_2.j(apiUserStatus, StringBuilder("--api getExpireData() Success == ")))
            val result = apiUserStatus.result
            result?.let { vv ->
                vv?.apply {
                    // A null or empty list skips the update, so any earlier hint stays on screen.
                    if (expireHintList != null && expireHintList.isNotEmpty()) {
                        // Only the first expiring entry is shown
                        val get = expireHintList.get(0)
                        val str =
                            CoroutineUtils.formatExpireTime(get?.expireTime, vv.currentTime)
                        expireText.apply {
                            // An empty or null formatted time leaves the text untouched; otherwise
                            // the entry's coin count and the time fill the coins_expire1 template.
                            if (!TextUtils.isEmpty(str)) {
                                text = getString(R.string.coins_expire1, get.coins, str)
                            }
                        }
                    }
                }
            }
        }

        is ApiResult.Failure -> {
            LogUtils.d(n_2.k(apiUserStatus, StringBuilder("--api getExpireData() Failure == "), " , "))
        }
    }
}

/** Loading the coin expiry hint as a coroutine body (PayCenterActivity.initBinding). */
class GetExpireDataCoroutine(
    private val activity: PayCenterActivity,
    completion: Continuation<Unit>?
) : suspend (CoroutineScope) -> Unit {
    /**
     * Ignores the scope and just runs the extension on the wrapped activity.
     */
    override suspend fun invoke(scope: CoroutineScope) = activity.getExpireData()
}

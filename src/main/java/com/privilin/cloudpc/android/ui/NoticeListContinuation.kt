/*
 * Fetches the notice list for the main screen. If it is null or empty, the guide dialog is shown
 * instead. Otherwise the list is stored on the activity and the first notice is shown through
 * showNextNotice.
 */
package com.privilin.cloudpc.android.ui

import com.blankj.utilcode.util.LogUtils
import com.privilin.cloudpc.android.network.entity.ApiResult
import com.privilin.cloudpc.android.network.request.NoticeListRequest

suspend fun noticeListContinuation(activity: MainActivity) {
    val networkClient = activity.networkClient
    val noticeListRequest = NoticeListRequest(androidx.activity.o_2.D())
    when (val result = networkClient.getNotices(noticeListRequest)) {
        is ApiResult.Success -> {
            val result = result.result
            LogUtils.d("--api getNoticeList() $result")
            // A null result and an empty list are handled the same way, so the activity only
            // receives a non-empty noticeList.
            if (result.isNullOrEmpty()) {
                activity.showGuideDialog()
                return
            } else {
                activity.noticeList = result
                activity.showNextNotice()
            }
        }

        is ApiResult.Failure -> {
            // A failure is only logged: neither the guide dialog nor any notice is shown.
            LogUtils.d(androidx.activity.n_2.k(result, StringBuilder("--api getNoticeList() Failure == "), " , "))
        }
    }
}

/*
 * Asks the login activity's network client to send a phone verification code. Success is logged
 * and reports event 1006. Failure is logged, shows a long toast with the formatted error message,
 * and then reports event 1007 with that message as its reason.
 */
package com.privilin.cloudpc.android.ui

import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ToastUtils
import com.privilin.cloudpc.android.network.EventReporter
import com.privilin.cloudpc.android.network.entity.ApiResult
import com.privilin.cloudpc.android.network.request.SendCodeRequestV2
import util.ResourceUtils as TextFormatter

class SendCodeApiCoroutine(
    private val activity: LoginActivity,
    private val request: SendCodeRequestV2
) {

    suspend fun run() {
        val result =  activity.networkClient.sendPhoneCode(request)
        when (result) {
            is ApiResult.Success -> {
                LogUtils.d("--api sendCodeApi() Success")
                EventReporter.reportEvent("1006")
            }

            is ApiResult.Failure -> {
                LogUtils.d("--api sendCodeApi() Failure == ${result.code} , ${result.msg}")
                ToastUtils.showLong(TextFormatter.format(result.msg))
                // The non-null assertion means a null failure message throws NullPointerException
                // here, after the toast has already been shown.
                EventReporter.reportEventWithExtra("1007", "reason", result.msg!!)
            }
        }
    }
}

/*
 * Performs the daily sign-in for a SignDayDialog as a suspend extension. It calls doSign through
 * the dialog's client; on success it shows the coins earned, stores continuousDays, notifies
 * listeners through DialogRegistry and schedules the dialog to close. On failure the result is
 * logged and the dialog stays as it was.
 */
package com.privilin.cloudpc.android.dialog

import android.view.View
import com.privilin.cloudpc.android.network.entity.ApiResult
import com.privilin.cloudpc.android.network.entity.SignDoBean
import com.privilin.cloudpc.android.network.request.CommonRequest
import util.DialogRegistry

internal suspend fun SignDayDialog.startSignDay() {
    val deferred = clientLazy.value
    val request = CommonRequest()
    val result = deferred.doSign(request)
    if (result is ApiResult.Success){
        val data= result.result as SignDoBean?
        com.blankj.utilcode.util.LogUtils.d("--api MainViewModel startSignDay() Success == " )
        data?.let {
            // Missing fields fall back to zero, so a null coinNum shows as 0 in coinText.
            pendingCoins = it.coinNum ?: 0L
            binding.coinText.text = pendingCoins.toString()
            binding.coinLayout.visibility = View.VISIBLE
            this@startSignDay.continuousDays = it.continuousDays ?: 0
            DialogRegistry.post("updateUserCoinInfo")
            DialogRegistry.postValue(true, "updateSignDay")
            handler.postDelayed(dismissRunnable, 1500)
        }
    }else if (result is ApiResult.Failure){
        com.blankj.utilcode.util.LogUtils.d("--api MainViewModel startSignDay() Failure == $result , ${result.code}")
        SignDoBean().apply {this.code = result.code }
    }
}

/*
 * Counts down the three minutes a PayQrCodeDialog's code stays valid. The base CountDownTimer runs
 * for 180000 ms and calls onTick about once a second, and each tick rewrites the dialog's
 * countdown label. When time runs out, onFinish sets paymentStatus, swaps the code image for the
 * expired layout and refresh button, reports an event, and removes pollRunnable from the dialog's
 * handler so queued polls stop. It works directly on the dialog's binding and handler, so both
 * must exist before the timer is started.
 */
package com.privilin.cloudpc.android.dialog

import android.annotation.SuppressLint
import android.os.CountDownTimer
import android.view.View
import androidx.core.content.ContextCompat
import com.blankj.utilcode.util.Utils
import com.privilin.cloudpc.android.R
import com.privilin.cloudpc.android.network.EventReporter
import util.ResourceUtils
import utils.formatMinutesSeconds

internal class PayCountDownTimer(
    private val dialog: PayQrCodeDialog
): CountDownTimer(3 * 60 * 1000L, 1000L) {
    @SuppressLint("SetTextI18n")
    override fun onTick(millisUntilFinished: Long) {
        // The remaining time is formatted by formatMinutesSeconds with the day_text resource
        // passed in; for example, the first tick gets about 180000 ms.
        val timeStr = millisUntilFinished.formatMinutesSeconds(ResourceUtils.getString(R.string.day_text))
        dialog.binding.countdownText.text = timeStr
    }

    override fun onFinish() {
        dialog.paymentStatus = 4 // 标记为过期
        dialog.binding.countdownText.visibility = View.GONE
        dialog.binding.refreshButton.visibility = View.VISIBLE
        dialog.binding.qrCodeImage.visibility = View.GONE     // 隐藏二维码图片
        dialog.binding.expiredLayout.visibility = View.VISIBLE// 显示过期布局
        dialog.binding.payTipText.visibility = View.GONE      // 隐藏支付提示
        dialog.binding.loadingView.visibility = View.GONE     // 强制隐藏加载
        // The gray status text and the orange refresh button with its refresh label replace the
        // countdown, so the user can ask for a new code.
        val status = ResourceUtils.getString(R.string.qrcode_unqualified)
        dialog.binding.statusText.text = status  // 设置状态文本
        val colorDesc = ContextCompat.getColor(Utils.getApp(), R.color.gray)
        dialog.binding.statusText.setTextColor(colorDesc)
        // 修改刷新按钮样式
        dialog.binding.refreshButton.setBackgroundResource(R.drawable.bg_orage_button)
        val refresh = ResourceUtils.getString(R.string.action_refresh)
        dialog.binding.refreshButton.text = refresh
        EventReporter.report("2009")
        // 停止轮询
        dialog.handler.removeCallbacks(dialog.pollRunnable)
    }
}

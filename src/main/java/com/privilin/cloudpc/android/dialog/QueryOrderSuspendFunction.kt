/*
 * Queries one payment order for PayQrCodeDialog and turns the answer into the dialog's status
 * screen. It asks the network client held by payCenterViewModel and then branches on the result.
 * SUCCESS, FAILED and a failed request each report a tracking event. Those three cases and any
 * unrecognised status all set paymentStatus, swap the QR entry view for a status panel and call
 * stopPolling. TO_BE_PAID instead schedules pollRunnable on handler, so the order is queried again
 * after 2000 ms. All of this state lives on the dialog: paymentStatus, trackingParams, handler and
 * pollRunnable.
 */
package com.privilin.cloudpc.android.dialog

import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import com.blankj.utilcode.util.Utils
import com.privilin.cloudpc.android.R
import com.privilin.cloudpc.android.network.EventReporter
import com.privilin.cloudpc.android.network.entity.ApiResult
import com.privilin.cloudpc.android.network.entity.WXPayInfo
import com.privilin.cloudpc.android.network.request.QueryOrderRequest

/**
 * Every branch after the query writes to views, so callers must resume this function in a
 * coroutine on the main thread.
 */
suspend fun PayQrCodeDialog.queryOrderSuspendFunction(request: QueryOrderRequest) {
        when (val result = payCenterViewModel.networkClient.value.queryOrder(request)) {
            is ApiResult.Success -> {
                // A Success whose result is null changes nothing here: no status is shown, and
                // pollRunnable is not reposted by this call.
                result.result?.let { data ->
                    when {
                        data.orderStatus.equals("SUCCESS") -> {
                            EventReporter.reportEventWithMap(
                                "2006",
                                trackingParams
                            )
                            // The value 1 is set only on SUCCESS; FAILED, unknown statuses and
                            // request failures all set 3.
                            paymentStatus = 1
                            // Hides the entry text and the tip, and shows the status icon, status
                            // text and action button. Unlike the failing paths, this branch leaves
                            // tvContinue as it was.
                            binding.tvEntry.isVisible = false
                            binding.tvPayStatus.isVisible = true
                            binding.tvTip.isVisible = false
                            binding.llContinue.isVisible = true
                            binding.ivStatus.isVisible = true
                            binding.ivStatus.setImageResource(R.drawable.dialog_waiting_pay_success_status)
                            val successText = com.blankj.utilcode.util.StringUtils.getString(R.string.hm_hd_pay_success)
                            binding.tvStatus.text = successText
                            val statusTextColor = ContextCompat.getColor(Utils.getApp(), R.color.hm_hd_color_3)
                            binding.tvStatus.setTextColor(statusTextColor)
                            binding.tvPayStatus.setBackgroundResource(R.drawable.dialog_waiting_pay_status_bg)
                            val actionText = com.blankj.utilcode.util.StringUtils.getString(R.string.pd_exchange_ok)
                            binding.tvPayStatus.text = actionText
                            // Posts a refresh message through DialogRegistry for coin data. Only
                            // when productType is 2580 is updateMyBuffInfo posted as well.
                            util.DialogRegistry.post("updateUserCoinInfo")
                            if (productType == 2580) {
                                util.DialogRegistry.post("updateMyBuffInfo")
                            }
                            // Each final status calls stopPolling; only TO_BE_PAID reschedules
                            // another query.
                            stopPolling()
                        }

                        data.orderStatus.equals("FAILED") -> {
                            // error_code is written into the shared trackingParams map, so it stays
                            // there for any later report that reuses the map.
                            trackingParams["error_code"] = data.code.toString()
                            EventReporter.reportEventWithMap(
                                "2007",
                                trackingParams
                            )
                            paymentStatus = 3
                            binding.tvEntry.isVisible = false
                            binding.tvPayStatus.isVisible = true
                            binding.tvTip.isVisible = false
                            binding.llContinue.isVisible = true
                            binding.ivStatus.isVisible = true
                            binding.ivStatus.setImageResource(R.drawable.dialog_waiting_pay_status)
                            val failedText =
                                com.blankj.utilcode.util.StringUtils.getString(R.string.hm_hd_pay_failed)
                            binding.tvStatus.text = failedText
                            val failedTextColor = ContextCompat.getColor(Utils.getApp(), R.color.hm_hd_color_4)
                            binding.tvStatus.setTextColor(failedTextColor)
                            binding.tvContinue.isVisible = true
                            binding.tvPayStatus.setBackgroundResource(R.drawable.dialog_waiting_pay_status_bg)
                            val actionText = com.blankj.utilcode.util.StringUtils.getString(R.string.hm_hd_confirm)
                            binding.tvPayStatus.text = actionText
                            stopPolling()
                        }

                        data.orderStatus.equals("TO_BE_PAID") -> {
                            // Removing any pending run first keeps at most one poll queued from
                            // this point. Repeated TO_BE_PAID answers therefore retry every 2000
                            // ms instead of piling up posts.
                            handler.removeCallbacks(pollRunnable)
                            handler.postDelayed(pollRunnable, 2000)
                        }

                        else -> {
                            // Any other status, such as an empty or unknown value, gets the same
                            // failed screen as FAILED. It sets no error_code and reports no event.
                            paymentStatus = 3
                            binding.tvEntry.isVisible = false
                            binding.tvPayStatus.isVisible = true
                            binding.tvTip.isVisible = false
                            binding.llContinue.isVisible = true
                            binding.ivStatus.isVisible = true
                            binding.ivStatus.setImageResource(R.drawable.dialog_waiting_pay_status)
                            val failedText =
                                com.blankj.utilcode.util.StringUtils.getString(R.string.hm_hd_pay_failed)
                            binding.tvStatus.text = failedText
                            val failedTextColor = ContextCompat.getColor(Utils.getApp(), R.color.hm_hd_color_4)
                            binding.tvStatus.setTextColor(failedTextColor)
                            binding.tvContinue.isVisible = true
                            binding.tvPayStatus.setBackgroundResource(R.drawable.dialog_waiting_pay_status_bg)
                            val actionText = com.blankj.utilcode.util.StringUtils.getString(R.string.hm_hd_confirm)
                            binding.tvPayStatus.text = actionText
                            stopPolling()
                        }
                    }
                }
            }
            is ApiResult.Failure -> {
                // The reason joins the code and the message with a dash; for example, code 500 and
                // msg timeout give 500-timeout.
                EventReporter.reportEventWithExtra(
                    "2008",
                    "reason",
                    "${result.code}-${result.msg}"
                )
                // Built from the failure but not kept anywhere.
                WXPayInfo().apply {
                    code = result.code
                    msg = result.msg
                }
                // A failed request is shown exactly like a failed order, and polling stops instead
                // of retrying.
                paymentStatus = 3
                binding.tvEntry.isVisible = false
                binding.tvPayStatus.isVisible = true
                binding.tvTip.isVisible = false
                binding.llContinue.isVisible = true
                binding.ivStatus.isVisible = true
                binding.ivStatus.setImageResource(R.drawable.dialog_waiting_pay_status)
                val failedText = com.blankj.utilcode.util.StringUtils.getString(R.string.hm_hd_pay_failed)
                binding.tvStatus.text = failedText
                val failedTextColor = ContextCompat.getColor(Utils.getApp(), R.color.hm_hd_color_4)
                binding.tvStatus.setTextColor(failedTextColor)
                binding.tvContinue.isVisible = true
                binding.tvPayStatus.setBackgroundResource(R.drawable.dialog_waiting_pay_status_bg)
                val actionText = com.blankj.utilcode.util.StringUtils.getString(R.string.hm_hd_confirm)
                binding.tvPayStatus.text = actionText
                stopPolling()
            }
        }
    }

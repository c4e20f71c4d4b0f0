/*
 * Handles pay-center clicks chosen by the action fixed at construction: 0 finishes the activity, 1
 * sets controlsVisible to false, and any other value starts a payment. For a payment, the view
 * model's progress picks which product id, amount and type to use, and the choice is logged. If
 * controlsVisible holds a value, a QR-code pay dialog is shown and event "2002" is reported with
 * the same product values. controlsVisible therefore also acts as the pay-way flag passed to the
 * dialog and the report.
 */
package com.privilin.cloudpc.android.ui

import android.view.View
import com.blankj.utilcode.util.LogUtils
import com.privilin.cloudpc.android.dialog.DialogManager
import com.privilin.cloudpc.android.network.EventReporter
import java.util.HashMap

class PayCenterClickListener(
    private val activity: PayCenterActivity,
    private val action: Int,
) : View.OnClickListener {
    override fun onClick(v: View) {
        when (action) {
            0 -> {
                activity.finish()
            }

            1 -> {
                activity.viewModel.controlsVisible.value = false
            }

            else -> {
                val productId: Long
                val payAmount: String
                val productType: Int

                // The selected product tab decides the product id, amount and product type
                when (activity.viewModel.progress.value) {
                    0 -> {
                        // A null LiveData value falls back to 0 for the id and to an empty string
                        // for the amount. The same rule applies to the other two tabs.
                        productId = (activity.viewModel.durationMillis.value ?: 0L).toLong()
                        payAmount = activity.viewModel.durationText.value ?: ""
                        productType = 2577
                    }
                    1 -> {
                        productId = (activity.viewModel.uploadBytes.value ?: 0L).toLong()
                        payAmount = activity.viewModel.uploadText.value ?: ""
                        productType = 2578
                    }
                    2 -> {
                        productId = (activity.viewModel.downloadBytes.value ?: 0L).toLong()
                        payAmount = activity.viewModel.downloadText.value ?: ""
                        productType = 2579
                    }
                    else -> {
                        // Any other progress, null included, pays with id 0 and an empty amount
                        // but still uses type 2577.
                        productId = 0
                        payAmount = ""
                        productType = 2577
                    }
                }

                LogUtils.d(
                    "productId = $productId , payAmount = $payAmount , productType = $productType , payWayIsWechat = ${activity.viewModel.controlsVisible.value} "
                )

                // When controlsVisible is null, neither the dialog nor the event happens. When it
                // is false, both still run, with pay way "a".
                activity.viewModel.controlsVisible.value?.let {
                    DialogManager.showPayQrCodeDialog(
                        activity,
                        activity.payViewModel,
                        productId,
                        payAmount,
                        productType,
                        it,
                        from = activity.payFrom.toString(),
                        activity.remainCoin.toString(),
                    )

                    var pID: String? = null
                    var pType: String? = null
                    var pWay: String? = null

                    pID = productId.toString()
                    pType = productType.toString()
                    // pWay is "w" when the flag is true and "a" when it is false.
                    pWay = if (it) "w" else "a"

                    val map: HashMap<String, String> = HashMap()
                    // payFrom 0 to 2 or 5 gives "0". For example, payFrom 3 gives "1" and payFrom
                    // 5 gives "0".
                    val stringtest = if (activity.payFrom <= 2 || activity.payFrom == 5) "0" else "1"
                    map.put("type", stringtest)
                    map.put("from", activity.payFrom.toString())
                    map.put("pID", pID)
                    map.put("pType", pType)
                    map.put("pWay", pWay)
                    EventReporter.reportEventWithMap("2002", map)
                }
            }
        }
    }
}

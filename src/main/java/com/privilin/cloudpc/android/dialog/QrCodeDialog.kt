/*
 * Shows a payment QR code for one fee option and follows its order until payment succeeds or
 * fails. onCreate asks PayOrderViewModel to create an order and then observes two LiveData values.
 * The wxPayInfo observer either shows an error screen or decodes and shows the QR image, starts a
 * countdown timer and schedules pollTask. Each queryOrderResult either schedules the next poll
 * while the order is TO_BE_PAID or switches to a final success or failure screen and stops
 * polling. The poll task, timer and click listeners are all built with this dialog, and dismiss
 * clears pending handler work and the timer.
 */
package com.privilin.cloudpc.android.dialog

import android.app.Activity
import android.graphics.BitmapFactory
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Base64
import android.view.View
import androidx.activity.QrCodePollTask
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.lifecycle.OnLifecycleEvent
import com.privilin.cloudpc.android.R
import com.privilin.cloudpc.android.network.EventReporter
import com.privilin.cloudpc.android.network.entity.FeeBean
import com.privilin.cloudpc.android.network.entity.QueryOrderResult
import com.privilin.cloudpc.android.network.entity.WXPayInfo
import com.privilin.cloudpc.android.ui.PayOrderViewModel
import util.DensityUtils
import util.DialogRegistry
import util.ResourceUtils
import databinding.PayQrCodeBinding
import kotlin.jvm.internal.FunctionAdapter
import app.veltefen.TimeFormatUtils
import com.blankj.utilcode.util.Utils
import java.util.HashMap

/**
 * The activity passed in serves as the dialog's context, its owner activity and the lifecycle
 * owner for both observers; fee supplies the order id and displayed price, while source and
 * remainingCoin are only sent as event parameters.
 */
class QrCodeDialog(
    fragmentActivity: FragmentActivity,
    val viewModel: PayOrderViewModel,
    val fee: FeeBean,
    val source: String,
    val remainingCoin: String
) : BaseDialog(fragmentActivity, R.style.dialog), LifecycleObserver {

    val activity: Activity = fragmentActivity
    /**
     * Inflated in onCreate, so touching binding before the dialog is created throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: PayQrCodeBinding
    var countDownTimer: QrCodeCountDownTimer? = null
    /**
     * Starts as an empty string and is replaced by info.orderId once an order is created with code
     * 0.
     */
    var orderId: String? = ""
    /**
     * Set to -1 before any result, 1 after a SUCCESS status, 2 when order creation fails, and 3
     * for a FAILED, unrecognised or null order status.
     */
    var payState = -1
    /**
     * Bound to the main looper, so pollTask always runs on the UI thread, where it may touch
     * views.
     */
    val handler = Handler(Looper.getMainLooper())
    val lifecycleOwner: LifecycleOwner = fragmentActivity

    // Posted every 2 s while the order is still unpaid
    val pollTask = QrCodePollTask(this, 7)

    init {
        // Makes the dialog an observer of the activity's lifecycle, so its @OnLifecycleEvent
        // method is called by the activity and not by the dialog.
        fragmentActivity.lifecycle.addObserver(this)
    }

    /**
     * Used by every final result branch and on order creation failure, so no further poll is
     * scheduled and the timer stops; clearing the field makes any later cancel through the
     * null-safe call do nothing.
     */
    fun stopPolling() {
        handler.removeCallbacks(pollTask)
        countDownTimer?.cancel()
        countDownTimer = null
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        setOwnerActivity(activity)
        DialogRegistry.register(this)
        binding = PayQrCodeBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Back press and outside touches cannot close the dialog, so only the wired buttons end
        // it.
        setCancelable(false)
        window?.setDimAmount(0.7f)
        window?.setGravity(17)
        window?.setLayout(DensityUtils.dpToPx(440f), -2)
        val map = HashMap<String, String>()
        map["from"] = source
        map["remainCoin"] = remainingCoin
        EventReporter.reportEventWithParams("2003", map)
        // Starts in the loading state, with the close button hidden until the first wxPayInfo
        // value arrives; INVISIBLE keeps the QR image's space in the layout while it is empty.
        binding.layoutLoading.visibility = View.VISIBLE
        binding.layoutContent.visibility = View.GONE
        binding.btnClose.visibility = View.GONE
        binding.ivQrCode.visibility = View.INVISIBLE
        binding.tvAction.setOnClickListener(ActivityClickListener(this, 5))
        val dialogClickListener = DialogClickListener3(this, 4)
        binding.btnClose.setOnClickListener(dialogClickListener)

        val id = fee.id
        // The order is requested before the observers are attached; LiveData still delivers a
        // value that is already set once the observer is registered while the activity is active.
        viewModel.createOrder(id)
        val liveData = viewModel.wxPayInfo
        val payInfoObserver = LiveDataObserverAdapter<WXPayInfo?> { info ->
            binding.tvPrice.text = TimeFormatUtils.centsToYuan(fee.price)
            binding.btnClose.visibility = View.VISIBLE
            // A null value or any non-zero code is treated as failure: the dialog shows the error
            // screen with a cancel action and never schedules polling.
            if (info == null || info.code != 0) {
                payState = 2
                binding.layoutContent.visibility = View.VISIBLE
                binding.layoutLoading.visibility = View.GONE
                binding.layoutPayResult.visibility = View.VISIBLE
                binding.ivPayResult.visibility = View.VISIBLE
                binding.tvFailTips.visibility = View.GONE
                binding.layoutQrCodeTips.visibility = View.GONE
                binding.layoutPaying.visibility = View.GONE
                binding.tvAction.visibility = View.VISIBLE
                binding.ivPayResult.setImageResource(R.drawable.pay_result_error)
                binding.tvPayResult.text = ResourceUtils.getString(R.string.pay_result_failed, null as Array<Any>?)
                binding.tvPayResult.setTextColor(ContextCompat.getColor(Utils.getApp(), R.color.c_fa6f23))
                binding.tvAction.setBackgroundResource(R.drawable.shape_stroke_e0e0e0)
                binding.tvAction.text = ResourceUtils.getString(R.string.cancel, null as Array<Any>?)
                stopPolling()
            } else {
                binding.layoutLoading.visibility = View.GONE
                binding.layoutContent.visibility = View.VISIBLE
                binding.layoutPaying.visibility = View.VISIBLE
                binding.tvAction.visibility = View.GONE
                binding.layoutQrCodeTips.visibility = View.VISIBLE
                orderId = info.orderId

                // The QR code arrives as a Base64-encoded image
                val qrCode = info.qrCode!!
                val bytes = Base64.decode(qrCode, 0)
                // decodeByteArray returns null for bytes that are not an image, and
                // setImageBitmap(null) then leaves the image view empty.
                val bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
                binding.ivQrCode.setImageBitmap(bitmap)
                binding.ivQrCode.visibility = View.VISIBLE
                binding.layoutPayResult.visibility = View.GONE
                EventReporter.reportEvent("2004")
                // Cancelling any earlier timer before creating a new one keeps a second emission
                // from leaving two timers running.
                countDownTimer?.cancel()
                countDownTimer = null
                binding.layoutPaying.visibility = View.VISIBLE
                binding.tvAction.visibility = View.GONE
                // The first status query runs 2000 ms after the code appears; after that, each
                // TO_BE_PAID answer schedules the next query.
                handler.postDelayed(pollTask, 2000L)
                val qrCodeCountDownTimer = QrCodeCountDownTimer(this)
                countDownTimer = qrCodeCountDownTimer
                qrCodeCountDownTimer.start()
            }
        }
        // Both observers are bound to the activity's lifecycle, not the dialog's, so they stay
        // registered after dismiss until the activity is destroyed.
        liveData.observe(lifecycleOwner, payInfoObserver)

        val liveDataResult = viewModel.queryOrderResult
        val orderResultObserver = LiveDataObserverAdapter<QueryOrderResult?> { result ->
            if (result != null) {
                // Statuses are matched by exact text; any value other than SUCCESS, FAILED or
                // TO_BE_PAID goes to the generic failure branch.
                if (ResourceUtils.textEquals(result.orderStatus, "SUCCESS")) {
                    val map2 = HashMap<String, String>()
                    map2["from"] = source
                    map2["remainCoin"] = remainingCoin
                    EventReporter.reportEventWithParams("2006", map2)
                    payState = 1
                    binding.layoutPaying.visibility = View.GONE
                    binding.tvAction.visibility = View.VISIBLE
                    binding.layoutQrCodeTips.visibility = View.GONE
                    binding.layoutPayResult.visibility = View.VISIBLE
                    binding.ivPayResult.visibility = View.VISIBLE
                    binding.ivPayResult.setImageResource(R.drawable.pay_result_right)
                    binding.tvPayResult.text = ResourceUtils.getString(R.string.pay_result_success, null as Array<Any>?)
                    binding.tvPayResult.setTextColor(ContextCompat.getColor(Utils.getApp(), R.color.c_0aa469))
                    binding.tvAction.setBackgroundResource(R.drawable.shape_stroke_e0e0e0)
                    binding.tvAction.text = ResourceUtils.getString(R.string.title_Confirm, null as Array<Any>?)
                    // After payment succeeds, an updateUserCoinInfo message is posted through
                    // DialogRegistry.
                    DialogRegistry.post("updateUserCoinInfo")
                    stopPolling()
                } else if (ResourceUtils.textEquals(result.orderStatus, "FAILED")) {
                    EventReporter.reportEvent("2007")
                    payState = 3
                    binding.layoutPaying.visibility = View.GONE
                    binding.tvAction.visibility = View.VISIBLE
                    binding.layoutQrCodeTips.visibility = View.GONE
                    binding.layoutPayResult.visibility = View.VISIBLE
                    binding.ivPayResult.visibility = View.VISIBLE
                    binding.ivPayResult.setImageResource(R.drawable.pay_result_error)
                    binding.tvPayResult.text = ResourceUtils.getString(R.string.pay_result_notReceivedPayment, null as Array<Any>?)
                    binding.tvPayResult.setTextColor(ContextCompat.getColor(Utils.getApp(), R.color.c_fa6f23))
                    binding.tvFailTips.visibility = View.VISIBLE
                    binding.tvAction.setBackgroundResource(R.drawable.shape_stroke_e0e0e0)
                    binding.tvAction.text = ResourceUtils.getString(R.string.cancel, null as Array<Any>?)
                    stopPolling()
                } else if (ResourceUtils.textEquals(result.orderStatus, "TO_BE_PAID")) {
                    // The pending poll is removed before it is posted again, so repeated
                    // TO_BE_PAID answers never leave two polls queued, and the status is checked
                    // about every 2000 ms.
                    handler.removeCallbacks(pollTask)
                    handler.postDelayed(pollTask, 2000L)
                } else {
                    payState = 3
                    binding.layoutPaying.visibility = View.GONE
                    binding.tvAction.visibility = View.VISIBLE
                    binding.layoutQrCodeTips.visibility = View.GONE
                    binding.layoutPayResult.visibility = View.VISIBLE
                    binding.ivPayResult.visibility = View.VISIBLE
                    binding.ivPayResult.setImageResource(R.drawable.pay_result_error)
                    binding.tvPayResult.text = ResourceUtils.getString(R.string.pay_result_notReceivedPayment, null as Array<Any>?)
                    binding.tvPayResult.setTextColor(ContextCompat.getColor(Utils.getApp(), R.color.c_fa6f23))
                    binding.tvFailTips.visibility = View.VISIBLE
                    binding.tvAction.setBackgroundResource(R.drawable.shape_stroke_e0e0e0)
                    binding.tvAction.text = ResourceUtils.getString(R.string.cancel, null as Array<Any>?)
                    stopPolling()
                }
                // Returning here keeps a non-null result from falling into the failure block
                // below, which handles only a null result.
                return@LiveDataObserverAdapter
            }
            // A null query result gets the same failure screen as FAILED and unknown statuses,
            // except that no event is reported.
            payState = 3
            binding.layoutPaying.visibility = View.GONE
            binding.tvAction.visibility = View.VISIBLE
            binding.layoutQrCodeTips.visibility = View.GONE
            binding.layoutPayResult.visibility = View.VISIBLE
            binding.ivPayResult.visibility = View.VISIBLE
            binding.ivPayResult.setImageResource(R.drawable.pay_result_error)
            binding.tvPayResult.text = ResourceUtils.getString(R.string.pay_result_notReceivedPayment, null as Array<Any>?)
            binding.tvPayResult.setTextColor(ContextCompat.getColor(Utils.getApp(), R.color.c_fa6f23))
            binding.tvFailTips.visibility = View.VISIBLE
            binding.tvAction.setBackgroundResource(R.drawable.shape_stroke_e0e0e0)
            binding.tvAction.text = ResourceUtils.getString(R.string.cancel, null as Array<Any>?)
            stopPolling()
        }
        liveDataResult.observe(lifecycleOwner, orderResultObserver)
    }

    override fun dismiss() {
        super.dismiss()
        // Passing null removes every pending callback and message on this handler, including
        // pollTask, so no poll runs after the dialog closes.
        handler.removeCallbacksAndMessages(null)
        DialogRegistry.unregister(this)
        // Does the same timer cleanup as stopPolling.
        countDownTimer?.cancel()
        countDownTimer = null
    }

    // Wraps a function as a LiveData observer; two adapters are equal when they wrap the same function
    class LiveDataObserverAdapter<T>(
        private val callback: (T) -> Unit
    ) : Observer<T>, FunctionAdapter {
        override fun onChanged(value: T) {
            callback(value)
        }

        /**
         * Equality holds only against another Observer that is also a FunctionAdapter with an
         * equal function delegate, so two adapters wrapping one lambda are treated as the same
         * observer.
         */
        override fun equals(other: Any?): Boolean {
            return other is Observer<*>
                    && other is FunctionAdapter
                    && callback == other.getFunctionDelegate()
        }

        override fun getFunctionDelegate(): Function<*> = callback

        /**
         * Hashes the wrapped function, keeping hashCode consistent with equals.
         */
        override fun hashCode(): Int = callback.hashCode()
    }
    companion object {
        const val NO_STATUS = 0
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun onDestroy() {

    }

}

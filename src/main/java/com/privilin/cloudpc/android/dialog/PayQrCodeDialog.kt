/*
 * Shows a QR code for paying for one product by WeChat or Alipay. Opening the dialog creates an
 * order, decodes the returned Base64 image into the QR view, and then starts a delayed order poll
 * and a countdown timer. A failed order switches the same layout to an error state whose retry
 * button creates the order again. The dialog observes the host activity's lifecycle and dismisses
 * itself on ON_STOP. Dismissal clears every pending handler post and the timer.
 */
package com.privilin.cloudpc.android.dialog

import android.app.Activity
import android.graphics.BitmapFactory
import android.os.Bundle
import android.os.Looper
import android.text.TextUtils
import android.util.Base64
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.lifecycleScope
import com.blankj.utilcode.util.Utils
import com.privilin.cloudpc.android.R
import com.privilin.cloudpc.android.network.EventReporter
import com.privilin.cloudpc.android.network.entity.ApiResult
import com.privilin.cloudpc.android.network.entity.WXPayInfo
import com.privilin.cloudpc.android.network.request.CreateOrderRequest
import com.privilin.cloudpc.android.network.request.QueryOrderRequest
import com.privilin.cloudpc.android.ui.PayOrderViewModel
import databinding.PayQrCodeBinding
import kotlinx.coroutines.launch
import util.DensityUtils
import util.DialogRegistry
import util.ResourceUtils

class PayQrCodeDialog(
    activity: FragmentActivity,
    val payCenterViewModel: PayOrderViewModel,
    val productId: Long,
    private val title: String,
    val productType: Int,
    private val isWechatPay: Boolean,
    private val from: String,
    private val remainCoin: String
) : BaseDialog(activity, R.style.CustomDialog), LifecycleObserver {

    private val activity: Activity = activity
    /**
     * Holds at most one live timer: stopPolling, dismiss and each successful order cancel it and
     * set it to null before any replacement starts.
     */
    private var countdownTimer: PayCountDownTimer? = null
    private lateinit var lifecycleOwner: LifecycleOwner
    lateinit var binding: PayQrCodeBinding
    /**
     * Starts as "" and is overwritten with the server's orderId, which may be null, only when an
     * order is created with code 0.
     */
    private var orderId: String? = ""
    /**
     * Filled in onCreate and sent with events 2003 and 2004; pWay is "w" for WeChat and "a"
     * otherwise.
     */
    val trackingParams: HashMap<String, String> = HashMap()

    /**
     * Stays -1 unless a failed order creation in this class sets it to 2.
     */
    var paymentStatus = -1
    /**
     * Bound to the main looper, so pollRunnable and its coroutine launch start on the UI thread.
     */
    val handler = android.os.Handler(Looper.getMainLooper())
    /**
     * Runs 2 seconds after a QR code order succeeds and queries the order; queryOrderSuspendFunction
     * reposts it while the order is TO_BE_PAID. orderId may still be "" or null if no order succeeded.
     */
    val pollRunnable = Runnable {
        lifecycleOwner.lifecycleScope.launch {
            queryOrderSuspendFunction(QueryOrderRequest(orderId))
        }
    }

    init {
        // The activity's lifecycleScope runs every network call here. A request can therefore
        // outlive the dialog, which is why createOrder checks isShowing before it schedules work.
        lifecycleOwner = activity
        // Registers the ON_STOP handler below. dismiss removes this observer again, so it fires at
        // most once per dialog.
        activity.lifecycle.addObserver(this)
    }

    /**
     * Cancels the pending poll and the countdown without closing the dialog; it runs after a
     * failed order so the error screen stays put.
     */
    fun stopPolling() {
        handler.removeCallbacks(pollRunnable)
        countdownTimer?.cancel()
        countdownTimer = null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setOwnerActivity(activity)
        DialogRegistry.register(this)
        binding = PayQrCodeBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Back and outside taps cannot close the dialog; the close button stays hidden until the
        // first order request returns.
        setCancelable(false)

        window?.setDimAmount(0.7f)
        window?.setGravity(Gravity.CENTER)
        // Fixes the width at 440dp, converted to pixels, and lets the height follow the content.
        window?.setLayout(DensityUtils.dpToPx(440f), ViewGroup.LayoutParams.WRAP_CONTENT)

        trackingParams.apply {
            put("from", from)
            put("remainCoin", remainCoin)
            put("pID", productId.toString())
            put("pType", productType.toString())
            put("pWay", if (isWechatPay) "w" else "a")
        }

        EventReporter.reportEventWithMap("2003", trackingParams)

        binding.loadingView.visibility = View.VISIBLE
        binding.successLayout.visibility = View.GONE
        binding.closeButton.visibility = View.GONE
        binding.qrImage.visibility = View.INVISIBLE

        // Retry goes through createOrder again with the constructor's product and pay method, so
        // it repeats the whole success or failure flow.
        binding.retryButton.setOnClickListener { createOrder(productId, isWechatPay) }
        binding.closeButton.setOnClickListener { dismiss() }

        binding.titleText.text = title
        binding.payIcon.setImageResource(if (isWechatPay) R.drawable.pay_wechat else R.drawable.pay_alipay)
        binding.payHintText.text = activity.getString(if (isWechatPay) R.string.pay_hint_wechat else R.string.pay_hint_zfb)

        createOrder(productId, isWechatPay)
    }

    override fun dismiss() {
        super.dismiss()
        // Passing null removes every queued callback and message on this handler, including a
        // scheduled pollRunnable.
        handler.removeCallbacksAndMessages(null)
        DialogRegistry.unregister(this)
        lifecycleOwner.lifecycle.removeObserver(this)
        countdownTimer?.cancel()
        countdownTimer = null
    }

    fun createOrder(productId: Long, isWechatPay: Boolean) {
        // The pay method picks the channel string: "WECHAT_PAY_NATIVE" when isWechatPay is true,
        // "ALIPAY_QR" otherwise.
        val createOrderRequest = CreateOrderRequest(productId, if (isWechatPay) "WECHAT_PAY_NATIVE" else "ALIPAY_QR")
        lifecycleOwner.lifecycleScope.launch {
            val repository = payCenterViewModel.networkClient.value
            val result = repository.createWxOrder(createOrderRequest)

            if (result is ApiResult.Success) {
                val payInfo = result.result
                binding.closeButton.visibility = View.VISIBLE

                // If the result is a Success but payInfo is null or its code is not 0, only the
                // close button changes. The loading view stays visible and no poll or timer
                // starts.
                if (payInfo != null && payInfo.code == 0) {
                    binding.loadingView.visibility = View.GONE
                    binding.successLayout.visibility = View.VISIBLE
                    binding.paidHint.visibility = View.VISIBLE
                    binding.retryButton.visibility = View.GONE
                    binding.expiredHint.visibility = View.VISIBLE
                    binding.countdownText.visibility = View.VISIBLE
                    binding.errorIcon.visibility = View.GONE

                    orderId = payInfo.orderId

                    payInfo.qrCode?.let {
                        val qrBytes = Base64.decode(it, Base64.DEFAULT)
                        // When the bytes are not a decodable image, decodeByteArray returns null.
                        // The QR view then stays invisible and event 2004 is not sent, but polling
                        // still begins.
                        BitmapFactory.decodeByteArray(qrBytes, 0, qrBytes.size)?.let { qrBitmap ->
                            binding.qrImage.setImageBitmap(qrBitmap)
                            binding.qrImage.visibility = View.VISIBLE
                            binding.statusHintView.visibility = View.GONE
                            EventReporter.reportEventWithMap("2004", trackingParams)
                        }
                    }

                    // Cancelling first means a retry that succeeds never leaves two timers
                    // running.
                    countdownTimer?.cancel()
                    countdownTimer = null

                    binding.paidHint.visibility = View.VISIBLE
                    binding.retryButton.visibility = View.GONE
                    // If the dialog was dismissed while the request was in flight, this returns
                    // before posting the poll or creating a timer. That keeps work from starting
                    // after cleanup.
                    if (!isShowing) return@launch
                    handler.postDelayed(pollRunnable, 2000)
                    countdownTimer = PayCountDownTimer(this@PayQrCodeDialog).apply {
                        start()
                    }
                }

            } else if (result is ApiResult.Failure) {
                // The reason joins code and message with a dash; code 500 with msg "busy" is sent
                // as "500-busy".
                EventReporter.reportEvent("2005", "reason", "${result.code}-${result.msg}")
                val failedData = WXPayInfo().apply {
                    code = result.code
                    msg = result.msg
                }
                paymentStatus = 2
                binding.successLayout.visibility = View.VISIBLE
                binding.loadingView.visibility = View.GONE
                binding.statusHintView.visibility = View.VISIBLE
                binding.errorIcon.visibility = View.VISIBLE
                binding.countdownText.visibility = View.GONE
                binding.expiredHint.visibility = View.GONE
                binding.paidHint.visibility = View.GONE
                binding.retryButton.visibility = View.VISIBLE
                binding.closeButton.visibility = View.VISIBLE
                // A non-empty message selects the bell icon and the orange text color; an empty or
                // null message selects the grey variants.
                val hasError = !TextUtils.isEmpty(result.msg)
                binding.errorIcon.setImageResource(if (hasError) R.drawable.ic_hint_error_bell else R.drawable.ic_hint_error)
                // The fallback string applies only when msg is null.
                val errorMsg = result.msg ?: ResourceUtils.getString(R.string.error_network_obtain_credentials)
                binding.errorText.text = errorMsg
                binding.errorText.setTextColor(ContextCompat.getColor(Utils.getApp(), if (hasError) R.color.color_FF3E00 else R.color.color_A9A9A9))
                binding.retryButton.setBackgroundResource(R.drawable.bg_base_button_pay_refund)
                binding.retryButton.text = ResourceUtils.getString(R.string.continue_payment)
                // Stops any poll or timer left over from an earlier successful order before the
                // user retries.
                stopPolling()
            }
        }
    }

    /**
     * This runs on ON_STOP, despite its name, so the dialog closes whenever the host activity
     * leaves the foreground.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun onDestroy() {
        dismiss()
    }
}

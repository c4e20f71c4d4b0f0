/*
 * A payment sheet for WeBuff cards. It loads a card list from the repository, shows the cards in a
 * four-column grid with the first one preselected, and shows the selected card's price. It tracks
 * the chosen pay channel, WeChat or Alipay, and on pay it reports an event and opens the QR-code
 * pay dialog. onCreateView must run first, since it builds mBinding and viewModel, which the
 * initView and initData hooks and every handler use.
 */
package com.privilin.cloudpc.android.ui.fragment

import app.ui.adapter.WeBuffCardAdapter
import android.content.Intent
import android.graphics.Paint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ToastUtils
import com.privilin.cloudpc.android.R
import com.privilin.cloudpc.android.base.BaseFragment
import com.privilin.cloudpc.android.dialog.DialogManager
import com.privilin.cloudpc.android.network.EventReporter
import com.privilin.cloudpc.android.network.entity.ApiResult
import com.privilin.cloudpc.android.network.entity.WeBuffCard
import com.privilin.cloudpc.android.network.entity.WeBuffCardList
import com.privilin.cloudpc.android.network.request.CommonRequest
import com.privilin.cloudpc.android.ui.PayOrderViewModel
import com.privilin.cloudpc.android.ui.WebViewActivity
import com.privilin.cloudpc.android.widget.shape.layout.ShapeLinearLayout
import util.DialogRegistry
import util.ResourceUtils as ResHelper
import databinding.WeBuffFeeDialogBinding
import kotlinx.coroutines.launch
import app.veltefen.TimeFormatUtils

/**
 * Its state is the current card, the pay channel and an optional close listener. Click handlers in
 * initView change that state, and the pay action reads it.
 */
class WeBuffFeeDialogFragment : BaseFragment() {

    companion object {
        /**
         * Bundle key for the caller's origin code, which onViewCreated reads back into from.
         */
        val KEY_FROM = "KEY_FROM"

        @JvmStatic
        fun newInstance(args: Bundle? = null): WeBuffFeeDialogFragment {
            return WeBuffFeeDialogFragment().apply {
                arguments =
                    args ?: makeArgs(from = "6")
            }
        }

        @JvmStatic
        fun makeArgs(
            from: String,
        ): Bundle {
            return Bundle().apply {
                putString(KEY_FROM, from)
            }
        }

        /**
         * These static forwarders let code outside the class call the private click handlers on a
         * given fragment instance.
         */
        @JvmStatic
        fun onPayButtonClick(fragment: WeBuffFeeDialogFragment, v: View?) = fragment.onPayButtonClick(v)

        @JvmStatic
        fun onAlipaySelected(fragment: WeBuffFeeDialogFragment, v: View?) = fragment.onAlipaySelected(v)

        @JvmStatic
        fun onWechatSelected(fragment: WeBuffFeeDialogFragment, v: View?) = fragment.onWechatSelected(v)

        @JvmStatic
        fun onHelpIconClick(fragment: WeBuffFeeDialogFragment, v: View?) = fragment.onHelpIconClick(v)

        @JvmStatic
        fun onPaymentHelpClick(fragment: WeBuffFeeDialogFragment, v: View?) = fragment.onPaymentHelpClick(v)
    }

    /**
     * Scoped to this fragment by onCreateView and passed unchanged to the pay QR-code dialog.
     */
    private lateinit var viewModel: PayOrderViewModel
    private var from = "6"
    private lateinit var mBinding: WeBuffFeeDialogBinding

    /**
     * Stays null until fillFeeData gets a non-empty list. While it is null, the pay button only
     * shows a toast.
     */
    private var currentSelectedFeeBeen: WeBuffCard? = null
    private var remainCoin: String = "0"
    /**
     * Starts as true to match initView, which marks the WeChat icon as selected at startup.
     */
    private var payWayIsWechat = true

    /**
     * Only read in initView, so setOnCloseButtonClickListener must be called before initView runs,
     * or the close icon gets a null listener.
     */
    private var onCloseButtonClickListener: View.OnClickListener? = null


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Paired with DialogRegistry.unregister in onDestroy, so the registry holds this fragment
        // only while it exists.
        DialogRegistry.register(this)
        // A missing arguments bundle or a missing key both fall back to the same default origin.
        from = arguments?.getString(
            KEY_FROM,
            "6"
        ) ?: "6"
        super.onViewCreated(view, savedInstanceState)
    }

    private lateinit var feeListAdapter: WeBuffCardAdapter

    /**
     * Builds a new adapter on each call. It selects index 0 and shows that card's price before
     * attaching the adapter and layout manager to the list.
     */
    private fun fillFeeData(feeListData: WeBuffCardList?) {
        val resultList = feeListData?.cards
        // On a null or empty list it shows a toast and leaves the grid empty. The selection stays
        // null, so pay is blocked.
        if (resultList == null || resultList.isEmpty()) {
            ToastUtils.showLong(R.string.get_questions_fail_by_null)
        } else {
            // Four columns fill row by row. For example, six cards give one full row of four and a
            // second row of two.
            val layoutManager = GridLayoutManager(requireContext(), 4, GridLayoutManager.VERTICAL, false)
            feeListAdapter = WeBuffCardAdapter(requireContext())
            feeListAdapter.cards = resultList
            feeListAdapter.notifyDataSetChanged()
            // The first card is the default. It matches selectedPosition 0, so the highlighted
            // cell and the price shown stay in sync.
            val defaultFeeBeen = resultList[0]
            currentSelectedFeeBeen = defaultFeeBeen
            feeListAdapter.selectedPosition = 0
            feeListAdapter.notifyDataSetChanged()
            // A card with a null price throws NullPointerException here. The price value is passed
            // to centsToYuan before display.
            val price = TimeFormatUtils.centsToYuan(defaultFeeBeen.price!!.toLong())
            mBinding.tvPrice.text = price
            mBinding.rvFeeList.apply {
                this.layoutManager = layoutManager
                adapter = feeListAdapter
            }
            // The adapter hands back an untyped item, which is cast to WeBuffCard. A different
            // item type would throw ClassCastException.
            feeListAdapter.onItemClickListener = { position, item ->
                onFeeSelected(
                    position, item as WeBuffCard
                )
            }
        }
    }

    /**
     * Keeps three things in step on each tap: the stored selection, the adapter's highlighted
     * position and the price text.
     */
    private fun onFeeSelected(position: Int, data: WeBuffCard) {
        currentSelectedFeeBeen = data
        feeListAdapter.selectedPosition = position
        feeListAdapter.notifyDataSetChanged()
        val price = TimeFormatUtils.centsToYuan(data.price!!.toLong())
        mBinding.tvPrice.text = price
    }


    /**
     * Runs in lifecycleScope, so the request is cancelled when the fragment's lifecycle ends.
     */
    private fun getFeeData() {
        lifecycleScope.launch {
            val result = mRepository.getWeBuffCardList(
                CommonRequest()
            )
            if (result is ApiResult.Success) {
                LogUtils.d("--api getFeeData() decryptResult == $result")
                // A Success with a null result ends the coroutine without a toast or any change to
                // the UI.
                val feeListData = result.result ?: return@launch
                fillFeeData(feeListData)
            } else if (result is ApiResult.Failure) {
                LogUtils.d("--api gameDetail() Failure == $result , ${result.msg}")
                // The failure code and message go to the base class handler, along with getFeeData
                // as a retry action that starts the whole request again.
                interceptorAPIResultStatus(result.code, result.msg) { getFeeData() }
            }
        }
    }

    /**
     * Guarded against rapid repeat taps. It needs a selected card, otherwise it asks the user to
     * pick a package.
     */
    private fun onPayButtonClick(view: View?) {
        if (TimeFormatUtils.isFastClick()) return
        currentSelectedFeeBeen?.let { currentSelectedFeeBeen ->
            val payWayReportNum = if (payWayIsWechat) "w" else "a"
            val map = HashMap<String, String>()
            // A card with a null id throws here, before the event is reported or the dialog opens.
            map["pID"] = currentSelectedFeeBeen.id!!.toString()
            map["pWay"] = payWayReportNum
            EventReporter.reportEventWithMap("1100", map)

            // The dialog receives the card id, its converted price and the channel flag. The
            // constant arguments are passed through without change.
            DialogManager.showPayQrCodeDialog(
                requireActivity(),
                viewModel,
                currentSelectedFeeBeen.id!!.toLong(),
                TimeFormatUtils.centsToYuan(currentSelectedFeeBeen.price!!.toLong()),
                2580,
                payWayIsWechat,
                "5",
                "",
            )
        } ?: ToastUtils.showShort(R.string.web_buff_select_package)

    }

    /**
     * This and onWechatSelected keep exactly one channel icon selected and keep the flag in line
     * with the icons.
     */
    private fun onAlipaySelected(v: View?) {
        payWayIsWechat = false
        mBinding.ivWechat.isSelected = false
        mBinding.ivAlipay.isSelected = true
    }

    private fun onWechatSelected(v: View?) {
        payWayIsWechat = true
        mBinding.ivWechat.isSelected = true
        mBinding.ivAlipay.isSelected = false
    }

    private fun onHelpIconClick(v: View?) {
        startPaymentHelpPage()
    }

    private fun onPaymentHelpClick(v: View?) {
        startPaymentHelpPage()
    }

    /**
     * Shared by the help icon and the payment-help text, so both report the same event and open
     * the same page.
     */
    private fun startPaymentHelpPage() {
        EventReporter.reportEvent("1098")
        val intent = Intent(requireActivity(), WebViewActivity::class.java)
        intent.putExtra(
            "url", "https://pc-rel.vendor-pay.example/paymybuffintro?device=pad"
        )
        intent.putExtra(
            "type", "TYPE_MY_BUFF_PAYMENT_HELP"
        )
        // Asks WebViewActivity to hide its title bar for this page.
        intent.putExtra(
            "show_title", false
        )
        startActivity(intent)
    }

    /**
     * Public, unlike the other handlers, and it has no static forwarder. It opens the help center
     * with a localized title.
     */
    fun onHelpCenterClick(v: View?) {
        EventReporter.reportEvent("1099")
        val intent = Intent(requireActivity(), WebViewActivity::class.java)
        intent.putExtra(
            "url",
            "https://pc.vendor-help.example/mobile/helpcenter/detail?type=mybuff"
        )
        intent.putExtra("title", ResHelper.getString(R.string.go_to_helpCenter, null))
        intent.putExtra("type", "TYPE_HELP")
        startActivity(intent)
    }

    /**
     * Unregisters before calling super, mirroring the register call made at the start of
     * onViewCreated.
     */
    override fun onDestroy() {
        DialogRegistry.unregister(this)
        super.onDestroy()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        viewModel = ViewModelProvider(this)[PayOrderViewModel::class.java]
        val view = inflater.inflate(R.layout.we_buff_fee_dialog, container, false)
        // Binds every required child view; the first missing one is reported by its resource name
        var missingId = R.id.cl_we_buff_fee
        // Each lookup assigns missingId before it runs. A null result leaves the run block early,
        // so missingId names the first view that is absent.
        run {
            // Some views are only checked for presence and are not stored in the binding.
            ViewBindings.findChildViewById<ConstraintLayout>(view, missingId) ?: return@run
            missingId = R.id.cl_page
            ViewBindings.findChildViewById<ConstraintLayout>(view, missingId) ?: return@run
            missingId = R.id.content_scroll
            ViewBindings.findChildViewById<NestedScrollView>(view, missingId) ?: return@run
            missingId = R.id.iv_alipay
            val ivAlipay = ViewBindings.findChildViewById<ImageView>(view, missingId) ?: return@run
            missingId = R.id.iv_close
            val ivClose = ViewBindings.findChildViewById<ImageView>(view, missingId) ?: return@run
            missingId = R.id.iv_help
            val ivHelp = ViewBindings.findChildViewById<ImageView>(view, missingId) ?: return@run
            missingId = R.id.iv_wechat
            val ivWechat = ViewBindings.findChildViewById<ImageView>(view, missingId) ?: return@run
            missingId = R.id.ll_pay_type
            ViewBindings.findChildViewById<LinearLayout>(view, missingId) ?: return@run
            missingId = R.id.rv_fee_list
            val rvFeeList = ViewBindings.findChildViewById<RecyclerView>(view, missingId) ?: return@run
            missingId = R.id.sll_pay
            val sllPay = ViewBindings.findChildViewById<ShapeLinearLayout>(view, missingId) ?: return@run
            missingId = R.id.tv_price
            val tvPrice = ViewBindings.findChildViewById<TextView>(view, missingId) ?: return@run
            missingId = R.id.tv_payment_help
            val tvPaymentHelp = ViewBindings.findChildViewById<TextView>(view, missingId) ?: return@run
            missingId = R.id.tv_pay_title
            ViewBindings.findChildViewById<TextView>(view, missingId) ?: return@run
            missingId = R.id.tv_help_center
            val tvHelpCenter = ViewBindings.findChildViewById<TextView>(view, missingId) ?: return@run
            // The layout's root must be a LinearLayout, otherwise this cast throws
            // ClassCastException.
            val root = view as LinearLayout
            mBinding = WeBuffFeeDialogBinding(
                root,
                ivAlipay,
                ivClose,
                ivHelp,
                ivWechat,
                rvFeeList,
                sllPay,
                tvPrice,
                tvPaymentHelp,
                tvHelpCenter
            )
            // A non-local return from onCreateView. Code after the run block only runs when a
            // lookup failed.
            return root
        }
        // Example: if iv_help is missing, missingId still holds R.id.iv_help, and its resource
        // name appears in the exception message.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    /**
     * Starts the asynchronous card load. The grid stays empty until the result arrives.
     */
    override fun initData() {
        getFeeData()
    }

    override fun initView() {
        // Attaches whatever listener has been set so far. A listener set later has no effect.
        mBinding.ivClose.setOnClickListener(onCloseButtonClickListener)

        EventReporter.reportEvent("1096")

        mBinding.sllPay.setOnClickListener { v ->
            onPayButtonClick(v)
        }
        mBinding.ivWechat.apply {
            isSelected = true
            setOnClickListener { v ->
                onWechatSelected(v)
            }
        }
        mBinding.ivAlipay.apply {
            setOnClickListener { v ->
                onAlipaySelected(v)
            }
        }
        // Assigning the flag replaces every other paint flag on this text with just the underline.
        mBinding.tvHelpCenter.paintFlags = Paint.UNDERLINE_TEXT_FLAG
        mBinding.tvHelpCenter.setOnClickListener { v ->
            onHelpCenterClick(v)
        }
        mBinding.tvPaymentHelp.paintFlags = Paint.UNDERLINE_TEXT_FLAG
        mBinding.tvPaymentHelp.setOnClickListener { v ->
            onPaymentHelpClick(v)

        }
        mBinding.ivHelp.setOnClickListener { v ->
            onHelpIconClick(v)
        }
    }

    /**
     * Must be called before initView runs to take effect, because the listener is bound there only
     * once.
     */
    fun setOnCloseButtonClickListener(onCloseButtonClickListener: View.OnClickListener) {
        this.onCloseButtonClickListener = onCloseButtonClickListener
    }
}

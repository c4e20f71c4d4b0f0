/*
 * Shows a purchase screen: it loads a fee list into a six-column grid, shows the user's remaining
 * coins and the earliest coin-expiry hint, and opens a QR code payment dialog for the chosen fee.
 * Arguments built by makeArgs are read in onViewCreated, and the network requests run as
 * coroutines on lifecycleScope through mRepository. The selected fee and the remaining-coin string
 * live in fragment fields that the companion's click handlers read and pass on to the dialog. Both
 * view models are scoped to the host activity, so their state is shared with that activity and
 * with the dialog.
 */
package com.privilin.cloudpc.android.ui.fragment

import app.ui.adapter.PayFeeAdapter
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import databinding.PayFragmentBinding
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.LogUtils
import com.privilin.cloudpc.android.R
import com.privilin.cloudpc.android.base.BaseFragment
import com.privilin.cloudpc.android.dialog.QrCodeDialog
import com.privilin.cloudpc.android.network.EventReporter
import com.privilin.cloudpc.android.network.entity.ApiResult
import com.privilin.cloudpc.android.network.entity.CoinInfo
import com.privilin.cloudpc.android.network.entity.ExpireHint
import com.privilin.cloudpc.android.network.entity.FeeBean
import com.privilin.cloudpc.android.network.entity.FeeInfo
import com.privilin.cloudpc.android.network.entity.GameStatus
import com.privilin.cloudpc.android.network.entity.WXPayInfo
import com.privilin.cloudpc.android.network.request.CardRequest
import com.privilin.cloudpc.android.network.request.CommonRequest
import com.privilin.cloudpc.android.ui.MainViewModel
import com.privilin.cloudpc.android.ui.PayOrderViewModel
import com.privilin.cloudpc.android.ui.WebViewActivity
import kotlinx.coroutines.launch
import util.DialogRegistry
import app.veltefen.TimeFormatUtils as FastClickUtils
import app.veltefen.UserSession
import java.text.SimpleDateFormat
import java.util.Date
import java.util.HashMap
import java.util.Locale

class PayFragment : BaseFragment() {

    /**
     * Guards the page-view event in initData so it is reported once per fragment instance, even
     * when initData runs again.
     */
    private var firstShow = true
    /**
     * Kept as a string because it is passed straight to QrCodeDialog and into the event map. It
     * stays "0" until the coin observer receives a response with code 0.
     */
    private var remainCoin = "0"

    companion object {
        val KEY_SHOW_BACK = "KEY_SHOW_BACK"
        val KEY_FROM = "KEY_FROM"

        @JvmStatic
        fun newInstance(bundle: Bundle? = null): PayFragment {
            return PayFragment().apply {
                // Without a bundle the fragment hides the back layout and uses "2" as the from
                // value.
                arguments = bundle ?: makeArgs(false, "2")
            }
        }

        /**
         * Declared in the companion but run with(fragment), so it can read the fragment's private
         * selection, view model, from and remainCoin.
         */
        @JvmStatic
        fun onPayClick(fragment: PayFragment, view: View) {
            with(fragment) {
                // ignore repeated taps in quick succession
                if (FastClickUtils.isFastClick()) return
                EventReporter.reportEventWithExtra("2002", "type", "0")
                if (currentSelectedFeeBeen != null) {
                    // Passes the fee selected at tap time together with the current coin string,
                    // so a later change of selection does not affect a dialog that is already
                    // open.
                    QrCodeDialog(requireActivity(), viewModel, currentSelectedFeeBeen!!, from, remainCoin).show()
                } else {
                    ToastUtils.showShort(R.string.buy_text_select_fee)
                }
            }
        }

        @JvmStatic
        fun onFeeSelected(fragment: PayFragment, index: Int, feeBeen: Any?) = with(fragment) {
            // The cast throws ClassCastException for anything that is not a FeeBean, including
            // null.
            currentSelectedFeeBeen = feeBeen as FeeBean
            // Reaches the lateinit adapter, so this must not run before fillFeeData has created
            // it.
            feeListAdapter.selectedIndex = index
            // Refreshes the whole list so the old highlight is cleared along with the new one
            // being drawn.
            feeListAdapter.notifyDataSetChanged()
            EventReporter.reportEventWithExtra("2001", "type", "0")
        }

        @JvmStatic
        fun onCloseClick(fragment: PayFragment, view: View) {
            fragment.requireActivity().finish()
        }

        @JvmStatic
        fun makeArgs(showBack: Boolean, from: String): Bundle {
            return Bundle().apply {
                putBoolean(KEY_SHOW_BACK, showBack)
                putString(KEY_FROM, from)
            }
        }
    }

    private lateinit var feeListAdapter: PayFeeAdapter

    private var currentSelectedFeeBeen: FeeBean? = null

    private var orderPayInfo: WXPayInfo? = null

    private lateinit var mBinding: PayFragmentBinding

    private var showBack = false

    private var from = "2"

    private lateinit var viewModel: PayOrderViewModel

    private lateinit var mainViewModel: MainViewModel

    private fun fillFeeData(feeInfo: FeeInfo) {
        // A null list and an empty list are handled the same way: a toast is shown, the container
        // is hidden and no adapter is created.
        if (feeInfo.data == null || feeInfo.data?.size == 0 == true) {
            ToastUtils.showLong(R.string.buy_text_list_null)
            mBinding.feeContainer.visibility = View.GONE
            return
        }
        mBinding.feeContainer.visibility = View.VISIBLE
        setFeeExpireDays(feeInfo)
        val gridLayoutManager = GridLayoutManager(requireContext(), 6, RecyclerView.VERTICAL, false)
        // A new adapter is built on every successful load, so a retry replaces the earlier list
        // and resets the selection.
        feeListAdapter = PayFeeAdapter(requireContext())
        feeListAdapter.fees = feeInfo.data
        feeListAdapter.notifyDataSetChanged()
        // The first fee is preselected, so the pay button works without a tap on the grid. For
        // example, a three-item list starts with index 0 highlighted.
        currentSelectedFeeBeen = feeInfo.data!![0]
        feeListAdapter.selectedIndex = 0
        feeListAdapter.notifyDataSetChanged()
        mBinding.feeRecycler.layoutManager = gridLayoutManager
        mBinding.feeRecycler.adapter = feeListAdapter
        feeListAdapter.listener = FragmentDialogCallback(this)
    }

    private fun setExpireCoinStatus(expireHint: List<ExpireHint>?) {
        if (expireHint == null || expireHint.isEmpty()) return
        // Only the first hint is shown, and any others are ignored.
        expireHint[0].let {
            val text = getString(
                R.string.fee_expire_coin_hint,
                it.coins,
                SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(Date(it.expireTime))
            )
            mBinding.expireText.text = (text)
        }
    }

    override fun initData() {
        // Bound to viewLifecycleOwner, so the observer is removed with the view and is not stacked
        // when the view is recreated.
        mainViewModel.coinInfo.observe(viewLifecycleOwner, Observer { info ->
            info?.let {
                if (it.code == 0) {
                    setRemainCoin(it)
                    this.remainCoin = it.remainCoin.toString()
                } else {
                    // The retry lambda is empty, so a non-zero code only reaches the shared status
                    // handler.
                    interceptorAPIResultStatus(it.code!!, "") {
                    }
                }
            }
        })
        getFeeData()
        getExpireCoinStatus()
        // The three requests are launched as separate coroutines, so their results can arrive in
        // any order.
        getCardList()
        if (firstShow) {
            val map = HashMap<String, String>()
            map["type"] = "0"
            map["from"] = this.from
            // Records remainCoin as it stands at this moment, which can still be the initial "0"
            // if no coin response has arrived yet.
            map["remainCoin"] = this.remainCoin
            EventReporter.reportEventWithMap("2000", map)
            firstShow = false
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        viewModel = ViewModelProvider(requireActivity())[PayOrderViewModel::class.java]
        mainViewModel = ViewModelProvider(requireActivity())[MainViewModel::class.java]
        // The recharge_fragment layout is inflated here and then bound with PayFragmentBinding.
        return inflater.inflate(R.layout.recharge_fragment, container, false).apply {
            mBinding = PayFragmentBinding.bind(this)
        }
    }

    fun getCardList() {
        lifecycleScope.launch {
            // Card types 8 and 9 are fetched one after the other in the same coroutine, and their
            // results are only logged.
            when (val result = mRepository.getCardList(CardRequest(8))) {
                is ApiResult.Success<*> -> {
                    LogUtils.d("--api getCardList() decryptResult == $result")
                }
                is ApiResult.Failure -> {
                    LogUtils.d("--api getCardList() Failure == $result , ${result.msg}")
                    // The retry lambda reruns the whole method, so both card requests are sent
                    // again, not just the one that failed.
                    interceptorAPIResultStatus(result.code, result.msg) {
                        getCardList()
                    }
                }
            }
            when (val result = mRepository.getCardList(CardRequest(9))) {
                is ApiResult.Success<*> -> {
                    LogUtils.d("--api getCardList() decryptResult == $result")
                }
                is ApiResult.Failure -> {
                    LogUtils.d("--api getCardList() Failure == $result , ${result.msg}")
                    interceptorAPIResultStatus(result.code, result.msg) {
                        getCardList()
                    }
                }
            }
        }
    }

    private fun getExpireCoinStatus() {
        lifecycleScope.launch {
            when (val result = mRepository.getUserStatus(CommonRequest())) {
                is ApiResult.Success<*> -> {
                    LogUtils.d("--api checkGameStatus()  == $result")
                    // The non-null assertion and the cast both throw if a successful response
                    // lacks a GameStatus payload.
                    val status = result.result!! as GameStatus
                    if (!status.expireHintList.isNullOrEmpty()) {
                        setExpireCoinStatus(status.expireHintList)
                    }
                }
                is ApiResult.Failure -> {
                    // Failures here are only logged and are never retried.
                    LogUtils.d("--api checkGameStatus() Failure == $result , ${result.msg}")
                }
            }
        }
    }

    fun getFeeData() {
        lifecycleScope.launch {
            when (val result = mRepository.getFeeInfo(CommonRequest())) {
                is ApiResult.Success<*> -> {
                    LogUtils.d("--api getFeeData() decryptResult == $result")
                    // A success with a null payload leaves the fee container unchanged.
                    if (result.result != null) {
                        fillFeeData(result.result as FeeInfo)
                    }
                }
                is ApiResult.Failure -> {
                    LogUtils.d("--api gameDetail() Failure == $result , ${result.msg}")
                    interceptorAPIResultStatus(result.code, result.msg) {
                        getFeeData()
                    }
                }
            }
        }
    }

    private fun setFeeExpireDays(feeInfo: FeeInfo) {
        // Only the first fee with productType 2 supplies the expiry-days text. If there is none,
        // the text keeps its previous visibility.
        val ecFeeBean = feeInfo.data?.find { it.productType == 2 }
        ecFeeBean?.let {
            val type = getString(R.string.buy_expire_days_template, it.ecExpireDays)
            mBinding.expireDaysText.text = type
            mBinding.expireDaysText.visibility = View.VISIBLE
        }
    }

    private fun setRemainCoin(info: CoinInfo) {
        val expireCoin = info.remainCoin.toString()
        mBinding.remainCoinText.text = expireCoin
    }

    override fun initView() {
        // Shows the coin count cached in the session at once, before the observer in initData
        // delivers fresh data.
        UserSession.getUser().conInfo?.let {
            setRemainCoin(it)
        }
        mBinding.backLayout.visibility = if (showBack) View.VISIBLE else View.GONE
        mBinding.payButton.setOnClickListener { onPayClick(this, it) }
        mBinding.closeButton.setOnClickListener { onCloseClick(this, it) }
        mBinding.helpButton.setOnClickListener {
            EventReporter.reportEventWithExtra("2012", "type", "0")
            val intent = Intent(requireActivity(), WebViewActivity::class.java)
            intent.putExtra("url", "https://pc-rel.paycenter.example/payinstruction?device=pad")
            intent.putExtra("title", getString(R.string.pay_help_title))
            intent.putExtra("type", "TYPE_PAYMENT_HELP")
            intent.putExtra("show_title", false)
            startActivity(intent)
        }
    }

    override fun onDestroy() {
        // Pairs with the register call in onViewCreated.
        DialogRegistry.unregister(this)
        super.onDestroy()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        DialogRegistry.register(this)
        // Both values are read before super.onViewCreated, so any setup the base class runs from
        // there already sees the argument values.
        showBack = arguments?.getBoolean(KEY_SHOW_BACK) ?: false
        from = arguments?.getString(KEY_FROM, "2") ?: "2"
        LogUtils.d("--test showBack == $showBack")
        super.onViewCreated(view, savedInstanceState)
    }
}

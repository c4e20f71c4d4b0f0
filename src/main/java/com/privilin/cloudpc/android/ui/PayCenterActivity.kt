/*
 * Hosts a payment center screen whose body is a scroll view that shows one page at a time,
 * starting with a coin page. onCreate binds the layout by hand and checks each required view. It
 * then gets the view models, shows the coin page, wires the buttons and tabs to listener objects,
 * observes LiveData and reports an open event. The coin page is inflated once and reused. Network
 * work runs in lifecycleScope coroutines, and failures go through handleApiError, which opens the
 * login screen, shows a toast or retries. Launcher starts the screen with a pay-from code that
 * onCreate reads back.
 */
package com.privilin.cloudpc.android.ui

import app.ui.adapter.CardAdapter as DurationCardAdapter
import app.ui.adapter.FeeAdapter
import app.ui.adapter.FpsGroupAdapter
import app.ui.adapter.GpuGroupAdapter
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import animation.CardItemAnimation
import com.blankj.utilcode.util.ToastUtils
import com.privilin.cloudpc.android.R
import com.privilin.cloudpc.android.network.ApiDataRepository
import com.privilin.cloudpc.android.network.EventReporter
import com.privilin.cloudpc.android.network.entity.ApiResult
import com.privilin.cloudpc.android.network.request.CardRequest
import com.privilin.cloudpc.android.ui.vm.SessionViewModel
import com.privilin.cloudpc.android.widget.shape.layout.ShapeLinearLayout
import app.veltefen.MarqueeTipController
import databinding.ActivityPayCenterBinding
import kotlinx.coroutines.launch
import util.ResourceUtils as StringResolver
import java.util.HashMap

class PayCenterActivity : FragmentActivity() {
    lateinit var binding: ActivityPayCenterBinding
    lateinit var viewModel: SessionViewModel
    lateinit var coinView: View
    lateinit var rechargeButton: View
    lateinit var backButton: View
    /**
     * Created on first use and shared by every request this activity makes; the coroutines reach
     * it through getNetworkClient.
     */
    val networkClient by lazy { ApiDataRepository() }
    /**
     * Copied from MainActivity.instance in onCreate; when it is null, coin info is never observed.
     */
    var mainViewModel: MainViewModel? = null
    lateinit var payViewModel: PayOrderViewModel
    /**
     * Defaults to 5 both here and in the getIntExtra call. Every report here treats 5 as type "0"
     * even though it is at least 3.
     */
    var payFrom: Int = 5
    lateinit var coinBalanceText: TextView
    lateinit var expireText: TextView
    lateinit var coinTipsText: TextView
    lateinit var rvCoinList: RecyclerView
    lateinit var coinListAdapter: FeeAdapter
    var durationCardView: View? = null
    lateinit var rvDurationCard: RecyclerView
    lateinit var rvDurationFps: RecyclerView
    lateinit var rvDurationGpu: RecyclerView
    lateinit var durationGpuAdapter: GpuGroupAdapter
    lateinit var durationFpsAdapter: FpsGroupAdapter
    lateinit var durationCardAdapter: DurationCardAdapter
    lateinit var payTitleText: TextView
    var unlimitedCardView: View? = null
    lateinit var rvUnlimitedCard: RecyclerView
    lateinit var rvUnlimitedCardFps: RecyclerView
    lateinit var rvUnlimitedCardGpu: RecyclerView
    lateinit var monthGpuAdapter: GpuGroupAdapter
    lateinit var unlimitedCardFpsAdapter: FpsGroupAdapter
    lateinit var unlimitedCardAdapter: DurationCardAdapter
    lateinit var totalText: TextView
    /**
     * Sent unchanged in the "2000" event at the end of onCreate.
     */
    var remainCoin: Long = 0L
    /**
     * Built lazily, so calling dismissLoading before anything else uses the controller creates it
     * first.
     */
    val loadingDialog: MarqueeTipController by lazy { MarqueeTipController(this) }

    /**
     * Starts two independent loads, expire data and the coin list. Their completion order is not
     * fixed.
     */
    fun initBinding() {
        lifecycleScope.launch(block = GetExpireDataCoroutine(this, null))
        lifecycleScope.launch(block = CoinListCoroutine(this, null))
    }

    /**
     * There are three cases: the first call builds the page and loads it, a later call with data
     * rebinds the existing list, and a later call with an empty list loads again.
     */
    fun setupCoinView() {
        if (!::coinView.isInitialized) {
            val view = View.inflate(this, R.layout.view_coin_page, null)
            coinView = view
            coinBalanceText = view.findViewById<TextView>(R.id.tv_coin_balance)!!
            expireText = coinView.findViewById<TextView>(R.id.tv_expire)!!
            coinTipsText = coinView.findViewById<TextView>(R.id.tv_coin_tips)!!
            rvCoinList = coinView.findViewById<RecyclerView>(R.id.rv_coin_list)!!
            // The coin list lays out its items in 5 spans.
            rvCoinList.layoutManager = GridLayoutManager(this, 5, 1, false)
            coinListAdapter = FeeAdapter()
            rvCoinList.adapter = coinListAdapter
            coinListAdapter.adapterAnimation = CardItemAnimation()
            coinListAdapter.setOnItemClickListener(CoinItemClickListener(this))
            // Loading starts only after every coin-page field above has been assigned.
            initBinding()
        } else if (!coinListAdapter.data.isEmpty()) {
            // Re-set the same list so the items are bound again
            val currentList = coinListAdapter.data
            coinListAdapter.setNewInstance(null)
            coinListAdapter.setNewInstance(currentList)
        } else {
            // The page already exists but holds no coins, so the data is fetched again.
            initBinding()
        }

        // Runs on every call, including the first, so each visit gets a fresh layout manager.
        rvCoinList.layoutManager = GridLayoutManager(this, 5, 1, false)
        showPage(R.mipmap.bg_coin_page, coinView)
        // On the first call from onCreate, nothing observes progress yet. LiveData still delivers
        // this latest value once the observer is registered later in onCreate.
        viewModel.progress.setValue(0)
    }

    /**
     * Removing the old page first keeps the NestedScrollView at a single direct child, which it
     * requires. Scrolling to 0,0 makes every newly shown page start at the top.
     */
    fun showPage(id: Int, view: View) {
        binding.contentScroll.removeAllViews()
        binding.contentScroll.addView(view)
        binding.contentScroll.scrollTo(0, 0)
        binding.pageLayout.setBackgroundResource(id)
    }

    /**
     * Order matters here. binding and viewModel must be set before setupCoinView, which uses
     * binding.contentScroll and viewModel.progress.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val rootView = layoutInflater.inflate(R.layout.activity_pay_center, null, false)
        // Id of the view that is checked last; reported if it is missing
        var id = R.id.cl_pay_center
        // Returns null at the first missing view, otherwise the finished binding.
        val viewBinding = run bind@{
            // This view and the one checked at R.id.tv_pay_title are only required to exist; neither is
            // passed to the binding.
            if (ViewBindings.findChildViewById(rootView, id) as ConstraintLayout? == null) return@bind null
            id = R.id.cl_page
            val pageLayout = ViewBindings.findChildViewById(rootView, id) as ConstraintLayout? ?: return@bind null
            id = R.id.content_scroll
            val contentScroll = ViewBindings.findChildViewById(rootView, id) as NestedScrollView? ?: return@bind null
            id = R.id.iv_alipay
            val btnLeft = ViewBindings.findChildViewById(rootView, id) as ImageView? ?: return@bind null
            id = R.id.iv_close
            val btnPaymentHelp = ViewBindings.findChildViewById(rootView, id) as ImageView? ?: return@bind null
            id = R.id.iv_help
            val btnRight = ViewBindings.findChildViewById(rootView, id) as ImageView? ?: return@bind null
            id = R.id.iv_wechat
            val btnVpn = ViewBindings.findChildViewById(rootView, id) as ImageView? ?: return@bind null
            // An unchecked cast: a root that is not a ConstraintLayout throws here, outside the
            // null handling.
            val root = rootView as ConstraintLayout
            id = R.id.sll_pay
            val containerCenter = ViewBindings.findChildViewById(rootView, id) as ShapeLinearLayout? ?: return@bind null
            id = R.id.tv_price
            val tvBadge = ViewBindings.findChildViewById(rootView, id) as TextView? ?: return@bind null
            id = R.id.tv_payment_help
            val tvNext = ViewBindings.findChildViewById(rootView, id) as TextView? ?: return@bind null
            id = R.id.tv_pay_title
            if (ViewBindings.findChildViewById(rootView, id) as TextView? == null) return@bind null
            id = R.id.coin_tab
            val coinTab = ViewBindings.findChildViewById<View>(rootView, id) ?: return@bind null
            id = R.id.duration_tab
            val durationTab = ViewBindings.findChildViewById<View>(rootView, id) ?: return@bind null
            id = R.id.month_tab
            val monthTab = ViewBindings.findChildViewById<View>(rootView, id) ?: return@bind null
            ActivityPayCenterBinding(
                root, pageLayout, contentScroll, btnLeft, btnPaymentHelp, btnRight, btnVpn,
                containerCenter, tvBadge, tvNext, coinTab, durationTab, monthTab
            )
        }
        if (viewBinding == null) {
            // For example, if iv_help is missing, the block stops with id = R.id.iv_help and the
            // message carries that resource name.
            val resourceName = rootView.resources.getResourceName(id)
            throw NullPointerException("Missing required view with ID: " + resourceName)
        }
        binding = viewBinding
        viewModel = ViewModelProvider(this).get(SessionViewModel::class.java)
        payViewModel = ViewModelProvider(this).get(PayOrderViewModel::class.java)
        mainViewModel = MainActivity.instance
        setContentView(binding.root)
        // Read before setupCoinView and the listeners, which all run with the final value.
        payFrom = intent.getIntExtra("KEY_PAY_FROM", 5)
        setupCoinView()
        // The same listener class is reused for several views, and the integer chooses which
        // action it performs.
        binding.btnPaymentHelp.setOnClickListener(PayCenterClickListener(this, 0))
        binding.btnRight.setOnClickListener(PayCenterActionListener(this, 0))
        binding.tvNext.setOnClickListener(DurationCardClickListener(this, 0))
        binding.btnVpn.setOnClickListener(PayCenterClickListener2(this, 0))
        binding.btnLeft.setOnClickListener(PayCenterClickListener(this, 1))
        binding.coinTab.setOnClickListener(PayCenterActionListener(this, 1))
        binding.durationTab.setOnClickListener(DurationCardClickListener(this, 1))
        binding.monthTab.setOnClickListener(PayCenterClickListener2(this, 1))
        binding.containerCenter.setOnClickListener(PayCenterClickListener(this, 2))
        mainViewModel?.let {
            it.coinInfo.observe(this, Observer(PayCenterCoinInfoConsumer(this)))
        }
        viewModel.durationText.observe(this, Observer(PayCenterStatusTextConsumer(this)))
        viewModel.downloadText.observe(this, Observer(PayCenterMessageObserver(this)))
        viewModel.controlsVisible.observe(this, Observer(PayCenterToggleStateConsumer(this)))
        viewModel.uploadText.observe(this, Observer(PayCenterAltStatusTextConsumer(this)))
        viewModel.progress.observe(this, Observer(PayCenterStatusObserver(this)))
        val hashMap = HashMap<String, String>()
        val from = payFrom
        // For example, from 3 or 4 gives "1", while 5 or 2 gives "0". openPaymentHelp applies the
        // same rule.
        hashMap["type"] = if (from >= 3 && from != 5) "1" else "0"
        hashMap["from"] = payFrom.toString()
        hashMap["remainCoin"] = remainCoin.toString()
        EventReporter.report("2000", hashMap)
    }

    /**
     * Requests the card list with CardRequest(8) and hands the result to durationGpuAdapter.
     */
    fun loadDurationCardData() {
        lifecycleScope.launch {
            val result = getNetworkClient(this@PayCenterActivity).getCardList(CardRequest(8))
            if (result is ApiResult.Success) {
                com.blankj.utilcode.util.LogUtils.d(
                    android.support.v4.media.a_2.j(result, StringBuilder("--api getDurationCardData() Success == "))
                )
                val cardList = result.result
                if (cardList != null) {
                    // An empty list returns early and leaves the adapter's current items in place.
                    // A null result does the same by skipping the block.
                    if (cardList.data.isEmpty()) {
                        return@launch
                    }
                    // The first card is marked selected before the list reaches the adapter.
                    cardList.data[0].isSelect = true
                    durationGpuAdapter.setNewInstance(cardList.data)
                }
            } else if (result is ApiResult.Failure) {
                com.blankj.utilcode.util.LogUtils.d(
                    androidx.activity.n_2.k(result, StringBuilder("--api getDurationCardData() Failure == "), " , ")
                )
                // The retry lambda calls this method again. Each failure with a non-negative code
                // other than 400 or 401 therefore starts a fresh request.
                handleApiError(this@PayCenterActivity, result.code) { loadDurationCardData() }
            }
        }
    }

    /**
     * An instance shortcut that passes this activity to the companion version.
     */
    fun handleApiError(statusCode: Int, retry: () -> Unit) = handleApiError(this, statusCode, retry)

    /**
     * Goes through the lazy loadingDialog, so the controller is created if it does not exist yet.
     */
    fun dismissLoading() = loadingDialog.dialog.dismiss()

    fun openPaymentHelp() {
        // Uses the same type rule as the "2000" event, then reports it as event "2012" before
        // opening the web page.
        val i = if (payFrom >= 3 && payFrom != 5) true else false
        EventReporter.reportParam("2012", "type", if (i) "1" else "0")
        val intent = Intent(this, WebViewActivity::class.java)
        intent.putExtra("url", "https://help.example/payinstruction?device=pad")
        intent.putExtra("title", getString(R.string.payment_help))
        // Along with the title and show_title extras, this tells WebViewActivity how to present
        // the help page.
        intent.putExtra("type", "TYPE_PAYMENT_HELP")
        intent.putExtra("show_title", false)
        startActivity(intent)
    }

    companion object {
        /**
         * Gives the coroutine bodies access to the activity's lazy repository.
         */
        fun getNetworkClient(activity: PayCenterActivity): ApiDataRepository = activity.networkClient

        // 400/401 open the login screen, negative codes show a network error, other codes retry
        fun handleApiError(activity: PayCenterActivity, statusCode: Int, retry: () -> Unit) {
            if (statusCode != 401 && statusCode != 400) {
                if (statusCode < 0) {
                    ToastUtils.showLong(R.string.msg_network_error)
                } else {
                    retry.invoke()
                }
            } else {
                // Starts with the 400 text; the check below replaces it for 401.
                var str = StringResolver.getString(R.string.common_unauthorized, null)
                if (statusCode == 401) {
                    str = StringResolver.getString(R.string.common_token_invalid, null)
                }
                val intent = Intent(activity, LoginActivity::class.java)
                // The dialog title extra is added only when the resolved string has content.
                if (!TextUtils.isEmpty(str)) {
                    intent.putExtra("KEY_DIALOG_TITLE", str)
                }
                activity.startActivity(intent)
            }
        }
    }

    object Launcher {
        @JvmStatic
        fun start(payFrom: Int, context: Context) {
            val intent = Intent(context, PayCenterActivity::class.java)
            intent.addFlags(268435456)
            intent.putExtra("KEY_PAY_FROM", payFrom)
            context.startActivity(intent)
        }
    }
}

/*
 * Runs the main screen: a fragment container beside a navigation bar that shows the user's name,
 * verification badge, coins, a sign-in button and a buff status line. Views are bound by hand in
 * initBinding, and onCreate wires the click listeners, the view model observers and the six-entry
 * navigation list. Startup dialogs run as a chain: each notice in noticeList, then the buff guide,
 * then the new-user reward, then the sign-day dialog, with each step starting the next when it is
 * dismissed or skipped. Buff info is fetched on resume and can be re-polled every three seconds
 * through the main-looper handler, which onDestroy clears together with the companion instance.
 */
package com.privilin.cloudpc.android.ui

import app.ui.adapter.NavigationAdapter
import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.n_2
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.view.inputmethod.a_2
import androidx.fragment.app.FragmentContainerView
import androidx.fragment.app.WeBuffGuideConfirmListener
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.Utils
import com.google.android.exoplayer2.s_2
import com.privilin.cloudpc.android.R
import com.privilin.cloudpc.android.base.BaseActivity
import com.privilin.cloudpc.android.dialog.ActivityClickListener
import com.privilin.cloudpc.android.dialog.BaseDialog
import com.privilin.cloudpc.android.dialog.DialogClickListener2
import com.privilin.cloudpc.android.dialog.DialogClickListener3
import com.privilin.cloudpc.android.dialog.GeneralNoticeDialog
import com.privilin.cloudpc.android.dialog.NewUserRewardDialog
import com.privilin.cloudpc.android.dialog.SignDayDialog
import com.privilin.cloudpc.android.dialog.WeBuffGuideDialog
import com.privilin.cloudpc.android.network.EventReporter
import com.privilin.cloudpc.android.network.entity.ApiResult
import com.privilin.cloudpc.android.network.entity.NavigationInfo
import com.privilin.cloudpc.android.network.entity.NoticeBean
import com.privilin.cloudpc.android.network.entity.SignDayInfo
import com.privilin.cloudpc.android.network.entity.SignDetail
import com.privilin.cloudpc.android.network.entity.WeBuffInfo
import com.privilin.cloudpc.android.network.request.CommonRequest
import com.privilin.cloudpc.android.widget.OvalImageView
import util.DialogRegistry
import util.ResourceUtils
import databinding.ActivityMainBinding
import databinding.MainNavigationBarBinding
import app.veltefen.PrefsStore
import app.veltefen.UserSession
import coroutine.CoroutineUtils
import app.common.CoroutineUtils as DateCoroutineUtils
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Keeps the dialog-chain and buff-polling state between callbacks; every delayed task goes through
 * the main-looper handler, so these fields are read and written on the main thread.
 */
class MainActivity : BaseActivity<ActivityMainBinding>() {

    /**
     * Assigned in onCreate; any method that reads it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var viewModel: MainViewModel
    lateinit var adapter: NavigationAdapter
    /**
     * Notices are shown in list order; noticeIndex is the position of the next one and must be
     * below noticeList.size whenever showNextNotice runs.
     */
    var noticeList: List<NoticeBean> = mutableListOf()
    var noticeIndex: Int = 0
    /**
     * Both flags come from the signDetail observer, and showSignDayDialog needs signInEnabled true
     * and signedToday false; signedToday is only ever set to true here.
     */
    var signInEnabled = false
    var signedToday = false
    /**
     * Holds the last non-null buff result and stays null until one arrives, in which case
     * showGuideDialog reads its flags as false.
     */
    var webBuffInfo: WeBuffInfo? = null
    /**
     * Polling state: updateMyBuffInfo sets refreshing to true and the count to 5, and each poll
     * that still sees expireTime 0 uses up one retry.
     */
    var buffRefreshing = false
    var buffRetryCount = 5

    /**
     * handleMessage does nothing, so only Runnables posted with postDelayed have any effect here.
     */
    val handler = MessageHandler(Looper.getMainLooper())

    /**
     * Posted 500 ms after a notice is dismissed or skipped, so the next dialog does not open in
     * the same frame.
     */
    val nextNoticeTask = Runnable {
        showNextNotice()
    }

    /**
     * Posted with a 3000 ms delay for each buff poll.
     */
    val buffRefreshTask = Runnable {
        fetchWeBuffInfo()
    }

    class MessageHandler(looper: Looper) : Handler(looper) {

        override fun handleMessage(msg: Message) {}
    }

    /**
     * Each required view is looked up in turn, and missingId or missingChildId is set to the ID
     * being looked up just before the lookup, so the first one that fails is named in the
     * exception. For example, a missing btn_secondary leaves missingChildId on that ID, and the
     * throw after the nested ifs reports its resource name. iv_user_head and tv_coin_title are
     * only checked for presence and are not passed to the binding.
     */
    override fun initBinding(): ActivityMainBinding {
        val view = layoutInflater.inflate(R.layout.activity_main, null, false)
        // The root must be a ConstraintLayout, or this cast throws ClassCastException before any
        // lookup happens.
        val layout = view as ConstraintLayout
        var missingId = R.id.nav_host_fragment
        val fragmentContainer = ViewBindings.findChildViewById(view, R.id.nav_host_fragment) as FragmentContainerView?
        if (fragmentContainer != null) {
            // Once the container is found, the outer error ID moves on to the navigation bar, so a
            // missing bar is reported by the throw at the end of the method.
            missingId = R.id.ll_main_navigationbar
            val navigationBar = ViewBindings.findChildViewById<View>(view, R.id.ll_main_navigationbar)
            if (navigationBar != null) {
                var missingChildId = R.id.btn_primary
                val btnPrimary = ViewBindings.findChildViewById(navigationBar, R.id.btn_primary) as Button?
                if (btnPrimary != null) {
                    missingChildId = R.id.btn_secondary
                    val btnSecondary = ViewBindings.findChildViewById(navigationBar, R.id.btn_secondary) as Button?
                    if (btnSecondary != null) {
                        missingChildId = R.id.btn_sign_in
                        val btnSignIn = ViewBindings.findChildViewById(navigationBar, R.id.btn_sign_in) as Button?
                        if (btnSignIn != null) {
                            missingChildId = R.id.iv_user_head
                            if ((ViewBindings.findChildViewById(navigationBar, R.id.iv_user_head) as OvalImageView?) != null) {
                                missingChildId = R.id.ll_entrance
                                val llEntrance = ViewBindings.findChildViewById(navigationBar, R.id.ll_entrance) as LinearLayout?
                                if (llEntrance != null) {
                                    missingChildId = R.id.ll_we_buff
                                    val llWeBuff = ViewBindings.findChildViewById(navigationBar, R.id.ll_we_buff) as LinearLayout?
                                    if (llWeBuff != null) {
                                        missingChildId = R.id.ll_user_info
                                        val llUserInfo = ViewBindings.findChildViewById(navigationBar, R.id.ll_user_info) as LinearLayout?
                                        if (llUserInfo != null) {
                                            missingChildId = R.id.rv_navigation
                                            val rvNavigation = ViewBindings.findChildViewById(navigationBar, R.id.rv_navigation) as RecyclerView?
                                            if (rvNavigation != null) {
                                                missingChildId = R.id.tv_coin_tips
                                                val tvCoinTips = ViewBindings.findChildViewById(navigationBar, R.id.tv_coin_tips) as TextView?
                                                if (tvCoinTips != null) {
                                                    missingChildId = R.id.tv_coin_title
                                                    if ((ViewBindings.findChildViewById(navigationBar, R.id.tv_coin_title) as TextView?) != null) {
                                                        missingChildId = R.id.tv_coin_total
                                                        val tvCoinTotal = ViewBindings.findChildViewById(navigationBar, R.id.tv_coin_total) as TextView?
                                                        if (tvCoinTotal != null) {
                                                            missingChildId = R.id.tv_we_buff_status
                                                            val tvWeBuffStatus = ViewBindings.findChildViewById(navigationBar, R.id.tv_we_buff_status) as TextView?
                                                            if (tvWeBuffStatus != null) {
                                                                missingChildId = R.id.tv_user_name
                                                                val tvUserName = ViewBindings.findChildViewById(navigationBar, R.id.tv_user_name) as TextView?
                                                                if (tvUserName != null) {
                                                                    missingChildId = R.id.tv_user_verified
                                                                    val tvUserVerified = ViewBindings.findChildViewById(navigationBar, R.id.tv_user_verified) as TextView?
                                                                    if (tvUserVerified != null) {
                                                                        val navigationBinding = MainNavigationBarBinding(
                                                                            navigationBar as LinearLayout,
                                                                            btnPrimary, btnSecondary, btnSignIn, llEntrance,
                                                                            llWeBuff, llUserInfo, rvNavigation, tvCoinTips, tvCoinTotal,
                                                                            tvWeBuffStatus, tvUserName, tvUserVerified
                                                                        )
                                                                        return ActivityMainBinding(layout, fragmentContainer, navigationBinding)
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                // Reached only when the navigation bar exists but one of its children is missing;
                // getResourceName gives the full package:type/entry name.
                val resourceName = navigationBar.resources.getResourceName(missingChildId)
                throw NullPointerException("Missing required view with ID: " + resourceName)
            }
        }
        // Reached when either the fragment container or the navigation bar is missing.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        DialogRegistry.register(this)
        viewModel = ViewModelProvider(this)[MainViewModel::class.java]
        // Publishes the view model in the companion so that it can be reached without this
        // activity; onDestroy sets it back to null.
        instance = viewModel
        EventReporter.report("1020")
        mBinding.llMainNavigationbar.btnPrimary.setOnClickListener(DialogClickListener3(this, 9))
        mBinding.llMainNavigationbar.btnSignIn.setOnClickListener(MainClickListener(this, 1))
        mBinding.llMainNavigationbar.btnSecondary.setOnClickListener(DialogClickListener2(this, 12))
        mBinding.llMainNavigationbar.llEntrance.setOnClickListener(ActivityClickListener(this, 11))
        setUserInfo()
        // Both observers are tied to this activity's lifecycle, so they stop receiving updates
        // once it is destroyed.
        viewModel.coinInfo.observe(this, Observer(CoinInfoCallback(this)))
        viewModel.gameStatus.observe(this, Observer(ExpireHintUpdater(this)))
        val recyclerView = mBinding.llMainNavigationbar.rvNavigation
        // The entries are shown in the order they are added, and each one pairs an icon, a title
        // and a destination ID; selectedIndex 0 further down refers to the first entry, home.
        val navigationList = arrayListOf<NavigationInfo>()
        navigationList.add(
            NavigationInfo(
                R.drawable.ic_menu_home,
                getString(R.string.title_home),
                R.id.navigation_home
            )
        )
        navigationList.add(
            NavigationInfo(
                R.drawable.ic_menu_order,
                getString(R.string.order_manage),
                R.id.navigation_order
            )
        )
        navigationList.add(
            NavigationInfo(
                R.drawable.ic_menu_consume,
                getString(R.string.consume_details),
                R.id.navigation_consume
            )
        )
        navigationList.add(
            NavigationInfo(
                R.drawable.icon_menu_coin_rule,
                getString(R.string.coin_consume_rule),
                R.id.navigation_coin_rule
            )
        )
        navigationList.add(
            NavigationInfo(
                R.drawable.ic_menu_code_exchange,
                getString(R.string.code_exchange),
                R.id.navigation_code_exchange
            )
        )
        navigationList.add(
            NavigationInfo(
                R.drawable.ic_menu_contact_us,
                getString(R.string.contact_us),
                R.id.navigation_contact_us
            )
        )
        val layoutManager = LinearLayoutManager(this)
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL)
        adapter = NavigationAdapter(this, navigationList)
        recyclerView.setAdapter(adapter)
        recyclerView.setLayoutManager(layoutManager)
        adapter.selectedIndex = 0
        adapter.notifyDataSetChanged()
        // The listener is set after the adapter is attached, and the second notifyDataSetChanged
        // rebinds the rows after that change.
        adapter.listener = s_2(this, 3)
        adapter.notifyDataSetChanged()
        // The request is made before the observer is attached; LiveData hands its latest value to
        // an observer when it becomes active, so a result that arrives early is not lost.
        viewModel.apply { getSignDayInfo() }
        viewModel.signDetail.observe(this) { signDetail: SignDetail? ->
            signDetail?.let {
                // A null flag counts as disabled; INVISIBLE hides the button but keeps its space
                // in the layout, unlike GONE.
                signInEnabled = it.signInEnabled ?: false
                if (signInEnabled) {
                    mBinding.llMainNavigationbar.btnSignIn.visibility = View.VISIBLE
                } else {
                    mBinding.llMainNavigationbar.btnSignIn.visibility = View.INVISIBLE
                }
                // Each grid day is stamped with the server time, and the entry whose date equals
                // that time is taken as today and styles the button. If no entry matches, the
                // button keeps its current style and signedToday is left unchanged.
                if (signDetail.gridList != null && !signDetail.gridList!!.isEmpty()) {
                    val gridList: List<SignDayInfo> = signDetail.gridList!!
                    for (i in gridList) {
                        i.currentTime = signDetail.time
                        if (i.date == signDetail.time) {
                            if (i.signed == true) {
                                signedToday = true
                            }
                            updateSignDay(i.signed == true)
                        }
                    }
                }
            }
        }
        // The notice coroutine runs in the activity's lifecycle scope through CoroutineUtils.
        CoroutineUtils.launch(CoroutineUtils.lifecycleScope(this), null, { noticeListContinuation(this@MainActivity) }, 3)
    }

    fun getUserCoinInfo() {
        viewModel.getUserCoinInfo()
        // checkGameStatus runs in the view model's scope, not the activity's, right after the coin
        // request has been made.
        CoroutineUtils.launch(CoroutineUtils.viewModelScope(viewModel), null, { checkGameStatus(viewModel) }, 3)
    }

    @SuppressLint("MissingSuperCall")
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // A null intent or a missing extra both count as false; the key must match the sender's
        // spelling exactly.
        val isFromLogin = intent?.getBooleanExtra("key_is_form_login", false) ?: false
        if (isFromLogin) {
            getUserCoinInfo()
            fetchWeBuffInfo()
        }
    }

    override fun onResume() {
        // Coins and buff info are refreshed on every resume, before super.onResume runs.
        getUserCoinInfo()
        fetchWeBuffInfo()
        super.onResume()
    }

    /**
     * With no current user the labels are left as they are, but the click listener on the user
     * block is still attached.
     */
    fun setUserInfo() {
        val user = UserSession.getUser()
        if (user != null) {
            mBinding.llMainNavigationbar.tvUserName.text = user.usernameView
            val view = mBinding.llMainNavigationbar.tvUserVerified
            var setBackgroundResource: Int
            // Only the exact status NOT_AUTH shows the unverified style; any other value,
            // including null, shows the verified one.
            if ("NOT_AUTH" == user.userStatus) {
                view.text = getString(R.string.user_no_verified)
                view.setTextColor(getResources().getColor(R.color.user_not_verified_text))
                setBackgroundResource = R.drawable.bg_user_status_not_verify
            } else {
                view.text = getString(R.string.user_verified)
                view.setTextColor(getResources().getColor(R.color.status_success_text))
                setBackgroundResource = R.drawable.user_status_rectangle
            }
            view.setBackgroundResource(setBackgroundResource)
        }
        mBinding.llMainNavigationbar.llUserInfo.setOnClickListener(MainClickListener(this, 0))
    }

    /**
     * Throws IndexOutOfBoundsException if noticeIndex is outside noticeList. advanceNext moves the
     * index on and either schedules the next notice or, after the last one, starts the guide
     * dialog. For example, with 3 notices, finishing index 2 makes the index 3, which equals the
     * size, so showGuideDialog runs.
     */
    fun showNextNotice() {
        val bean = noticeList[noticeIndex]
        val advanceNext = {
            noticeIndex++
            if (noticeIndex < noticeList.size) {
                handler.postDelayed(nextNoticeTask, 500)
            } else {
                showGuideDialog()
            }
        }
        // once-day notices are skipped when the stored timestamp under "onceday" plus the id is
        // non-zero and falls on today; 0 means no date has been recorded.
        if (bean.showType == "once-day") {
            val lastTime = PrefsStore.getInstance("clearPadSpInfo")
                .prefs
                .getLong("onceday${bean.id}", 0L)
            if (lastTime != 0L && DateCoroutineUtils.isToday(Date(lastTime))) {
                advanceNext()
                return
            }
        } else if (bean.showType == "once") {
            val shown = PrefsStore.getInstance("clearPadSpInfo")
                .getBoolean("once${bean.id}", true)
            if (!shown) {
                advanceNext()
                return
            }
        }
        // The chain only moves on from the dismiss listener, so the next notice waits until the
        // user closes this one.
        GeneralNoticeDialog(this, bean).apply {
            secondaryListener = BaseDialog.DismissListener { advanceNext() }
            show()
        }
    }

    /**
     * The reward dialog is shown only when rewardCoinNum is above 0, and a null userAuthReward
     * passes 0 as the auth reward. Either way the chain goes on to showSignDayDialog, straight
     * away or after the dialog is dismissed.
     */
    fun showRewardDialog() {
        val user = UserSession.getUser()
        if (user != null && user.rewardCoinNum > 0) {
            NewUserRewardDialog(
                this,
                user.rewardCoinNum,
                user.userAuthReward?.authRewardCoinNum ?: 0
            ).apply {
                secondaryListener = BaseDialog.DismissListener { showSignDayDialog() }
                show()
            }
            return
        }
        showSignDayDialog()
    }

    fun showSignDayDialog() {
        // The dialog opens when no date is stored (0) or the stored date is not today; Date(0) is
        // the epoch and could not be today anyway.
        if (signInEnabled && !signedToday) {
            val lastTime = PrefsStore.getInstance("clearPadSpInfo")
                .prefs.getLong("SP_SIGN_DAY_SHOW_DATE", 0L)
            val isToday = DateCoroutineUtils.isToday(Date(lastTime))
            if (lastTime == 0L || !isToday) {
                EventReporter.report("1083")
                SignDayDialog(this, viewModel).show()
            }
        }
    }

    /**
     * An absent SP_WE_BUFF_GUIDE key reads as true, so the guide needs the stored flag together
     * with enable and openGuideWindow from the last buff result. If any of the three is false, the
     * chain moves on to the reward dialog.
     */
    fun showGuideDialog() {
        val guideShowed = PrefsStore.getInstance("clearPadSpInfo")
            .getBoolean("SP_WE_BUFF_GUIDE", true)
        val openGuideWindow = webBuffInfo?.openGuideWindow ?: false
        val enabled = webBuffInfo?.enable ?: false
        if (enabled && guideShowed && openGuideWindow) {
            WeBuffGuideDialog(this).apply {
                secondaryListener = WeBuffGuideConfirmListener(this@MainActivity, 6)
                primaryListener = a_2(this@MainActivity, 7)
                show()
            }
            return
        }
        showRewardDialog()
    }

    /**
     * The typeface style 0 is normal for the signed state and 1 is bold for the unsigned one;
     * colors are resolved against the application context.
     */
    fun updateSignDay(isSignToday: Boolean) {
        if (isSignToday) {
            mBinding.llMainNavigationbar.btnSignIn.setBackgroundResource(R.drawable.shape_sign_day_signed)
            mBinding.llMainNavigationbar.btnSignIn.setTextColor(ContextCompat.getColor(Utils.getApp(), R.color.sign_day_signed_text))
            mBinding.llMainNavigationbar.btnSignIn.setText(ResourceUtils.getString(R.string.sign_day_btn_signed, null))
            mBinding.llMainNavigationbar.btnSignIn.setTypeface(null, 0)
        } else {
            mBinding.llMainNavigationbar.btnSignIn.setBackgroundResource(R.drawable.shape_sign_day_not_sign)
            mBinding.llMainNavigationbar.btnSignIn.setTextColor(ContextCompat.getColor(Utils.getApp(), R.color.sign_day_sign_text))
            mBinding.llMainNavigationbar.btnSignIn.setText(ResourceUtils.getString(R.string.sign_in, null))
            mBinding.llMainNavigationbar.btnSignIn.setTypeface(null, 1)
        }
    }

    /**
     * Removing every handler callback stops pending notice and buff tasks from running after
     * destruction.
     */
    override fun onDestroy() {
        instance = null
        DialogRegistry.unregister(this)
        handler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }

    /**
     * A success with a null result changes nothing. enable set to false or null hides the buff
     * row, since only true shows it.
     */
    fun fetchWeBuffInfo() {
        CoroutineUtils.launch(CoroutineUtils.lifecycleScope(this), null, {
            when (val result = networkClient.getWeBuffInfo(CommonRequest())) {
                is ApiResult.Success -> {
                    val info = result.result
                    LogUtils.d("--api getWeBuffInfo() $info")
                    if (info != null) {
                        webBuffInfo = info
                        if (info.enable == true) {
                            mBinding.llMainNavigationbar.llWeBuff.visibility = View.VISIBLE
                            // True when expireTime is null or non-zero; a null time then leaves
                            // the status text as it was, and only exactly 0 shows the tips text.
                            if (webBuffInfo!!.expireTime == null || webBuffInfo!!.expireTime != 0L) {
                                val expireTime = webBuffInfo!!.expireTime
                                if (expireTime != null) {
                                    val date = Date(expireTime)
                                    // The pattern is chosen by date: an expiry later today at
                                    // 18:30:05 shows as 18:30:05, while one on another day shows
                                    // as yyyy-MM-dd, and the expire_time_desc suffix follows in
                                    // both cases.
                                    val dateFormat =
                                        SimpleDateFormat(
                                            if (DateCoroutineUtils.isToday(date)) "HH:mm:ss" else "yyyy-MM-dd",
                                            Locale.ENGLISH
                                        )
                                    mBinding.llMainNavigationbar.tvWeBuffStatus.text =
                                        "${dateFormat.format(date)}${ResourceUtils.getString(R.string.expire_time_desc, null)}"
                                }
                            } else {
                                mBinding.llMainNavigationbar.tvWeBuffStatus.text = webBuffInfo!!.tips
                            }
                            // While refreshing, poll again as long as the expire time is still 0 and retries are left
                            if (buffRefreshing) {
                                // Starting from 5, each result that still has expireTime 0
                                // re-posts the task, giving at most five more polls. At 0 retries
                                // the pending task is removed without a new one, and a null or
                                // non-zero time ends refreshing.
                                if (buffRetryCount > 0) {
                                    val expireTime = webBuffInfo!!.expireTime
                                    if (expireTime != null && expireTime == 0L) {
                                        buffRetryCount--
                                        handler.removeCallbacks(buffRefreshTask)
                                        handler.postDelayed(buffRefreshTask, 3000)
                                    } else {
                                        buffRefreshing = false
                                        handler.removeCallbacks(buffRefreshTask)
                                    }
                                } else {
                                    handler.removeCallbacks(buffRefreshTask)
                                }
                            }
                        } else {
                            mBinding.llMainNavigationbar.llWeBuff.visibility = View.GONE
                        }
                    }
                }
                is ApiResult.Failure -> {
                    // Failures are only logged, and the bar keeps whatever it showed before.
                    val builder = StringBuilder("--api getWeBuffInfo() Failure == ")
                    LogUtils.d(n_2.k(result, builder, " , "))
                }
            }
        }, 3)
    }

    /**
     * Does the same as getUserCoinInfo.
     */
    fun updateUserCoinInfo() = getUserCoinInfo()

    /**
     * Does the same as setUserInfo.
     */
    fun updateUserStatusAuthed() = setUserInfo()

    /**
     * The first poll runs 3000 ms later, and the retry logic in fetchWeBuffInfo then decides
     * whether to poll again.
     */
    fun updateMyBuffInfo() {
        buffRefreshing = true
        buffRetryCount = 5
        handler.postDelayed(buffRefreshTask, 3000)
    }

    companion object {

        /**
         * The view model of the current activity, or null once onDestroy has run; callers have to
         * handle the null case.
         */
        var instance: MainViewModel? = null

        val menuItemIds: Array<Int> = arrayOf(1103, 1104, 1105, 1106, 1107, 1108)
    }
}

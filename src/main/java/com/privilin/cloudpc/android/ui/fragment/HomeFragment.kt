/*
 * Drives the home screen of a cloud computer and cloud game client: it loads banners, the game
 * zone, the computer catalogue, the user's own computers and several server configs, then turns a
 * tap on a card into a streaming session. A tap sets clickPlayType and the clicked item, and
 * clickGame shows a loading dialog and arms a 30-second timeout on the main-thread handler.
 * checkGameStatus then either reconnects a running session or requests a new one, and preStartPlay
 * hands the result to GamePlayController. Player callbacks registered in preloadVideoView cancel
 * that timeout and open GameActivity, a queue dialog or an error dialog. A background preload
 * (checkGameStatus(3)) runs once per catalogue fill to cache access credentials before any real
 * play.
 */
package com.privilin.cloudpc.android.ui.fragment

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.activity.o_2
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewpager2.widget.ViewPager2

import com.alibaba.fastjson.JSON
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.LogUtils
import com.google.gson.Gson
import com.privilin.cloudpc.android.HmApp
import com.privilin.cloudpc.android.R
import com.privilin.cloudpc.android.base.BaseFragment
import com.privilin.cloudpc.android.dialog.BaseDialog
import com.privilin.cloudpc.android.dialog.ConfirmBottomDialog
import com.privilin.cloudpc.android.dialog.DialogManager
import com.privilin.cloudpc.android.dialog.ExchangeDialog
import com.privilin.cloudpc.android.dialog.GameEndingDialog
import com.privilin.cloudpc.android.dialog.VideoDialog
import com.privilin.cloudpc.android.network.EventReporter
import com.privilin.cloudpc.android.network.entity.AdSpaceInfo
import com.privilin.cloudpc.android.network.entity.ApiResult
import com.privilin.cloudpc.android.network.entity.Banner
import com.privilin.cloudpc.android.network.entity.CloudComputer
import com.privilin.cloudpc.android.network.entity.CloudComputerData
import com.privilin.cloudpc.android.network.entity.CloudComputerGroup
import com.privilin.cloudpc.android.network.entity.CloudDiskInfo
import com.privilin.cloudpc.android.network.entity.CloudGameItem
import com.privilin.cloudpc.android.network.entity.FeedBackConfig
import com.privilin.cloudpc.android.network.entity.GamePlay
import com.privilin.cloudpc.android.network.entity.GameStatus
import com.privilin.cloudpc.android.network.entity.GameZoneConfig
import com.privilin.cloudpc.android.network.entity.GameZoneConfigContent
import com.privilin.cloudpc.android.network.entity.GuideInfo
import com.privilin.cloudpc.android.network.entity.InteractionConfig
import com.privilin.cloudpc.android.network.entity.LoadingMessage
import com.privilin.cloudpc.android.network.entity.QueueInfo
import com.privilin.cloudpc.android.network.entity.ResolutionList
import com.privilin.cloudpc.android.network.entity.ServerConfig
import com.privilin.cloudpc.android.network.entity.UserCloudComputer
import com.privilin.cloudpc.android.network.entity.VirtualKeyConfig
import com.privilin.cloudpc.android.network.request.CloudGameListRequest
import com.privilin.cloudpc.android.network.request.CommonRequest
import com.privilin.cloudpc.android.network.request.GamePlayRequest
import com.privilin.cloudpc.android.network.request.GetConfigRequest
import com.privilin.cloudpc.android.network.request.LoadingMsgRequest
import com.privilin.cloudpc.android.network.request.GameEndRequest
import com.privilin.cloudpc.android.ui.GameActivity
import com.privilin.cloudpc.android.ui.GameZoneActivity
import com.privilin.cloudpc.android.ui.MainViewModel
import com.privilin.cloudpc.android.ui.PayCenterActivity
import com.privilin.cloudpc.android.ui.UserVerifyActivity
import com.privilin.cloudpc.android.widget.MenuPopUtils
import com.privilin.cloudpc.android.widget.RoundImageView
import com.privilin.hmcp.HmcpManager
import com.privilin.hmcp.widgets.HmcpVideoView

import app.veltefen.GamePlayController
import app.veltefen.PlayerStatusListener
import app.veltefen.PrefsStore
import app.veltefen.UserSession

import databinding.FragmentHomeBinding

import app.ui.adapter.BannerAdapter
import app.ui.adapter.ComputerCardAdapter
import app.ui.adapter.ComputerGroupAdapter
import app.ui.adapter.ComputerSelectAdapter
import app.ui.adapter.GridSpacingDecoration
import app.ui.adapter.OnBtnClickListener
import app.ui.adapter.RecentGameAdapter
import app.ui.adapter.SpacingDecoration
import app.ui.adapter.UserComputerAdapter

import kotlinx.coroutines.launch

class HomeFragment : BaseFragment() {
    /**
     * Set by the first preStartPlay call, which then only caches the access key and channel
     * instead of starting play; shutdownCloudComputer clears it so the next result is cached
     * again.
     */
    var isPreloadedGamePlayInfo: Boolean = false
    private lateinit var mBinding: FragmentHomeBinding
    private var clickGameId = ""
    private var clickPlayType = 0 // 启动游戏类型，1：启动云电脑，2：启动游戏
    private lateinit var clickCloudComputer: CloudComputer
    private lateinit var clickResolution: ResolutionList
    /**
     * Collects the first ad of each ad space; initBanner shows the banner row only once this holds
     * at least three entries.
     */
    private var bannerList: MutableList<Banner> = ArrayList()
    private lateinit var bannerAdapter: BannerAdapter
    private lateinit var gameAdapter: RecentGameAdapter
    /**
     * Server catalogue of computer groups; updateComputerList rewrites each computer's
     * isRunningByMe flag in place, and type-3 status checks take the first computer of the first
     * group from it.
     */
    private var mCloudComputerGroupList: List<CloudComputerGroup>? = null
    private var mMyComputerList: List<UserCloudComputer>? = null
    /**
     * Passed to scrollBy each time fillDataList rebuilds the group list.
     */
    private var mScrollOffsetX = 0
    private var mScrollOffsetY = 0
    private lateinit var adapter: ComputerGroupAdapter
    private lateinit var myComputerAdapter: UserComputerAdapter

    /**
     * Full game list from getGameList; the grid shows at most its first four items.
     */
    private var gameList: List<CloudGameItem> = ArrayList()

    /**
     * Parsed from the "gameArea" server config and passed whole to GameZoneActivity when the more
     * button is tapped; stays null until that config arrives, so the button does nothing before
     * then.
     */
    private var mGameZoneConfigContent: GameZoneConfigContent? = null
    private val handler: Handler
    /**
     * Last GamePlay received from the server; startPlayByManage checks isInitialized before use
     * because play can be attempted before any result arrives.
     */
    private lateinit var gamePlayBean: GamePlay
    /**
     * Comma-joined loading tips shown by clickGame; empty until getReminderMessages succeeds, in
     * which case a string resource is used instead.
     */
    private var reminderMsgs = ""
    /**
     * Latest user status from checkGameStatus; its cid and ctoken decide reconnect versus new
     * play, and its cloudComputerId blocks starting a different computer or game.
     */
    private var playingGameStatus: GameStatus? = null
    private lateinit var onItemClickListener: ComputerCardAdapter.ComputerActionListener
    /**
     * Kept as a string only to be sent as event data with each card tap.
     */
    private var remainCoin: String = "0"

    private val myComputerIndicatorAdapter = ComputerSelectAdapter()
    /**
     * Kept so the previous callback can be unregistered before a new one is registered when the
     * list is refilled.
     */
    private var myComputerPageCallback: ViewPager2.OnPageChangeCallback? = null
    private var gameItemClickListener: OnBtnClickListener? = null
    lateinit var viewModel: MainViewModel

    /**
     * The handler is built on the main looper so the timeout message runs showRequestTimeoutDialog
     * on the UI thread; message 1 is the same value as MSG_REQUEUE_CLOUD_COMPUTER_TIME_OUT, so
     * every removeMessages call with that constant cancels this timeout.
     */
    init {
        val home = Looper.getMainLooper()
        handler = object : Handler(home) {
            override fun handleMessage(msg: Message) {
                val what = msg.what
                if (what == 1) {
                    showRequestTimeoutDialog()
                } else {
                    super.handleMessage(msg)
                }
            }
        }
    }

    /**
     * Runs when no player callback or server failure cancelled the timeout within 30 seconds; it
     * drops the loading dialog and offers a retry that reloads the computer list rather than
     * retrying the play request.
     */
    private fun showRequestTimeoutDialog() {
        val activity = requireActivity()
        EventReporter.reportEvent("1079")
        hideLoading()
        DialogManager.showRetryDialog(activity) {
            getCloudComputerList()
        }
    }

    /**
     * Starts all home-screen loads in parallel coroutines; each fills its own section, so their
     * completion order does not matter.
     */
    override fun initData() {
        initBanner()
        getCloudComputerList()
        initGameZone()
        getReminderMessages()
        getVirtualKeyConfig()
        getFeedbackConfig()
        getDefaultInteractionModeConfig()

        // The observer is tied to the activity's lifecycle, not the fragment's view; a non-zero
        // code is handed to interceptorAPIResultStatus and the balance is kept unchanged.
        viewModel.coinInfo.observe(requireActivity()) { coinInfo ->
            if (coinInfo != null) {
                if (coinInfo.code != 0) {
                    interceptorAPIResultStatus(coinInfo.code!!, "") {}
                } else {
                    remainCoin = "${coinInfo.remainCoin}"
                }
            }
        }
    }

    /**
     * Writes only when both values are non-empty, so a GamePlay missing either one leaves the
     * earlier cached pair in place.
     */
    private fun cacheBidAndChannelId(accessKeyID: String?, channelId: String?) {
        if (!TextUtils.isEmpty(accessKeyID) && !TextUtils.isEmpty(channelId)) {
            PrefsStore.getDefault().putString("sp_bid", accessKeyID, false)
            PrefsStore.getDefault().putString("sp_channel_id", channelId, false)
        }
        LogUtils.d("cacheBidAndChannelId(), bid = $accessKeyID, channelId = $channelId")
    }

    /**
     * Falls back to DEFAULT_BID when nothing is cached or the cache was cleared, so
     * initHmcpManager always gets a non-null key.
     */
    private fun getCachedBid(): String {
        var bid = PrefsStore.getDefault().prefs.getString("sp_bid", "")
        if (TextUtils.isEmpty(bid)) {
            bid = DEFAULT_BID
        }
        LogUtils.d("getCachedBid(), bid = $bid")
        return bid!!
    }

    /**
     * Same fallback rule as getCachedBid, using DEFAULT_CHANNEL_ID.
     */
    private fun getCachedChannelId(): String {
        var channelId = PrefsStore.getDefault().prefs.getString("sp_channel_id", "")
        if (TextUtils.isEmpty(channelId)) {
            channelId = DEFAULT_CHANNEL_ID
        }
        LogUtils.d("getCachedChannelId(), channelId = $channelId")
        return channelId!!
    }

    /**
     * Sent as the disk id in every GamePlayRequest; it is the first disk from UserSession,
     * refreshed by getUserDiskInfo on each resume, and empty when no disk list is known.
     */
    private val userDiskId: String
        get() = if (UserSession.instance.cloudDiskList != null && !UserSession.instance.cloudDiskList.isEmpty()) {
            UserSession.instance.cloudDiskList[0].diskId
        } else ""

    /**
     * Writing empty strings makes getCachedBid and getCachedChannelId return the defaults on the
     * next init.
     */
    fun clearCacheBid() {
        PrefsStore.getDefault().putString("sp_bid", "", true)
        PrefsStore.getDefault().putString("sp_channel_id", "", true)
    }

    private fun initGameZone() {
        // Hidden until getGameList finds at least one game, which then shows it.
        mBinding.btnGameZoneMore.visibility = View.INVISIBLE

        mBinding.btnGameZoneMore.setOnClickListener {
            if (mGameZoneConfigContent != null) {
                val context: Context = requireActivity()
                val mGameZoneConfigContent: GameZoneConfigContent = mGameZoneConfigContent!!
                val intent = Intent(context, GameZoneActivity::class.java)
                val bundle = Bundle()
                bundle.putSerializable("KEY_GAME_ITEM", mGameZoneConfigContent)
                intent.putExtras(bundle)
                context.startActivity(intent)
            }
        }

        // The listener below maps the adapter's button type to an action: 0 starts a game after
        // checking that no other machine is running, 3 starts without that check, 2 asks to
        // confirm and then shuts down the session in playingGameStatus.cid, and any other type
        // does nothing.
        gameAdapter = RecentGameAdapter(0)
        gameItemClickListener = object : OnBtnClickListener {
            override fun onBtnClick(position: Int, data: CloudGameItem, type: Int) {
                // Recorded for every type, so it is already set when checkGameStatus(2) builds the
                // request.
                this@HomeFragment.clickGameId = data.id
                when (type) {
                    0 -> {
                        // Example: if status has cloudComputerId "A" and the tapped game id is
                        // "B", a toast is shown and nothing starts; an empty cloudComputerId or a
                        // match lets play go ahead.
                        if (this@HomeFragment.playingGameStatus != null && !TextUtils.isEmpty(this@HomeFragment.playingGameStatus!!.cloudComputerId)
                            && !TextUtils.equals(this@HomeFragment.playingGameStatus!!.cloudComputerId, data.id)) {
                            ToastUtils.showShort(R.string.start_comp_other_limit)
                            return
                        }
                        this@HomeFragment.clickPlayType = 2
                        this@HomeFragment.clickGame()
                    }

                    3 -> {
                        this@HomeFragment.clickPlayType = 2
                        this@HomeFragment.clickGame()
                    }
                    // Shutdown is only offered when the status carries a cid; without one the tap
                    // is ignored.
                    2 -> {
                        val cid: String? = this@HomeFragment.playingGameStatus?.cid
                        if (!TextUtils.isEmpty(cid)) {
                            DialogManager.showConfirmDialog(requireActivity(), { shutdownCloudComputer(cid!!) }, {})
                        }
                    }
                    else -> {

                    }
                }
            }
        }

        gameAdapter.listener = gameItemClickListener
        val activity = this.activity
        // Vertical scrolling is turned off so the four-column grid lays out inside the page's own
        // scroll container instead of scrolling by itself.
        val gameGridLayoutManager = object : GridLayoutManager(activity, 4) {
            override fun canScrollVertically(): Boolean = false
        }
        mBinding.rvGameZone.run {
            layoutManager = gameGridLayoutManager
            this.adapter = gameAdapter
            addItemDecoration(GridSpacingDecoration(4, com.blankj.utilcode.util.SizeUtils.dp2px(10f)))
        }

        // The zone header texts are filled here, but their visibility is controlled by
        // getGameList, so the header appears only when games exist.
        lifecycleScope.launch {
            val getGameZoneConfig = mRepository.getGameZoneConfigs(GetConfigRequest("gameArea"))
            if (getGameZoneConfig is ApiResult.Success) {
                // Only the first config entry is used; an empty or null list leaves content null
                // and the header unchanged.
                val gameZoneConfigList = getGameZoneConfig.result as List<GameZoneConfig>?
                val gameZoneConfig = gameZoneConfigList?.firstOrNull()
                val content = gameZoneConfig?.content

                if (!TextUtils.isEmpty(content)) {
                    mGameZoneConfigContent = Gson().fromJson(content, GameZoneConfigContent::class.java)
                    LogUtils.d("--api HomeFragment getGameZoneConfig() finalContent == $mGameZoneConfigContent")
                    mBinding.tvGameAreaName.text = mGameZoneConfigContent?.gameArea_name
                    mBinding.tvGameAreaPrice.text = mGameZoneConfigContent?.gameArea_price
                    mBinding.tvGameAreaUnit.text = mGameZoneConfigContent?.gameArea_unit
                }
            } else if (getGameZoneConfig is ApiResult.Failure) {
                LogUtils.d("--api HomeFragment getGameZoneConfig() Failure == ${getGameZoneConfig.code} , ${getGameZoneConfig.msg}")
            }
        }

        // Requested after the grid and its listener are set so the first result has an adapter to
        // land in.
        getGameList()
    }

    /**
     * On success with a non-empty group list it fills both sections and then runs
     * checkGameStatus(1) to mark which computers the user is running; an empty group list changes
     * nothing on screen.
     */
    private fun getCloudComputerList() {
        lifecycleScope.launch {
            val getCloudComputerData = mRepository.getComputerList(CommonRequest())
            if (getCloudComputerData is ApiResult.Success) {
                val cloudComputerData = getCloudComputerData.result as CloudComputerData?
                LogUtils.d("--api getCloudComputerData() result == $cloudComputerData")
                // myComputerList is taken only when groups exist, so a user's own computers are
                // not shown on their own.
                if (cloudComputerData != null && cloudComputerData.computerGroupList != null && !cloudComputerData.computerGroupList.isEmpty()) {
                    mCloudComputerGroupList = cloudComputerData.computerGroupList
                    mMyComputerList = cloudComputerData.myComputerList
                    fillDataList(mCloudComputerGroupList!!)
                    fillMyCloudComputerList()
                    checkGameStatus(1)
                }
            } else if (getCloudComputerData is ApiResult.Failure) {
                // On success the refresh spinner is stopped inside fillDataList; this line stops
                // it on failure.
                mBinding.swipeRefresh.isRefreshing = false
                LogUtils.d("--api getCloudComputerList() Failure == ${getCloudComputerData.code} , ${getCloudComputerData.msg}")
            }
        }
    }

    /**
     * The video view is created once and kept in the shared GamePlayController; the listeners are
     * attached each time so callbacks reach this fragment.
     */
    private fun preloadVideoView() {
        val gamePlayController = GamePlayController.getInstance(requireActivity())
        if (gamePlayController.videoView == null) {
            gamePlayController.videoView = HmcpVideoView(gamePlayController.context)
        }
        gamePlayController.videoView.setHmcpPlayerListener(PlayerStatusListener(gamePlayController))
        // Every callback below removes the pending timeout, since any answer from the player means
        // the start request did not hang.
        GamePlayController.getInstance(requireActivity()).playEventListener =
            object : GamePlayController.PlayEventListener {
                // Reached when the player reports that play time ran out; the user is offered the
                // pay center.
                override fun onTimeRunOut() {
                    EventReporter.reportEvent("3011")
                    handler.removeMessages(MSG_REQUEUE_CLOUD_COMPUTER_TIME_OUT)
                    LogUtils.d("--onTimeRunOut")
                    hideLoading()
                    showPayConfirmDialog()
                }

                // Queue updates are forwarded on the DialogRegistry bus under the "queueInfo" tag
                // so an open queue dialog can refresh.
                override fun onReceiveQueueInfo(queueInfo: QueueInfo) {
                    hideLoading()
                    handler.removeMessages(MSG_REQUEUE_CLOUD_COMPUTER_TIME_OUT)
                    LogUtils.d("--onReceiveQueueInfo")
                    util.DialogRegistry.postValue(queueInfo, "queueInfo")
                }

                // Opens the queue dialog; its callback only hides the loading dialog again.
                override fun onStartQueue(queueInfo: QueueInfo) {
                    EventReporter.reportEvent("3006")
                    handler.removeMessages(MSG_REQUEUE_CLOUD_COMPUTER_TIME_OUT)
                    LogUtils.d("--onStartQueue")
                    hideLoading()
                    val context = requireActivity()
                    DialogManager.showQueueDialog(context, queueInfo) { hideLoading() }
                }

                // The first frame marks a successful start: it reports the screen size and cloud
                // id, closes the queue dialog through the "queueFinish" tag, resets controller
                // flags and opens GameActivity with the chosen resolution.
                override fun onFirstFrameArrived() {
                    val width = com.blankj.utilcode.util.ScreenUtils.getScreenWidth()
                    val height = com.blankj.utilcode.util.ScreenUtils.getScreenHeight()
                    val eventData = HashMap<String, String?>()
                    eventData.put("physicalResolution", "${width}x$height")
                    eventData.put("cid", HmcpManager.getInstance().cloudId)
                    EventReporter.reportEventWithParams("3004", eventData)
                    LogUtils.d("--onFirstFrameArrived()")
                    hideLoading()
                    util.DialogRegistry.post("queueFinish")
                    GamePlayController.getInstance(requireActivity()).videoView.reconnection()
                    handler.removeMessages(MSG_REQUEUE_CLOUD_COMPUTER_TIME_OUT)
                    val controller = GamePlayController.getInstance(requireActivity())
                    // The controller's stopped flag is true only for a game start (clickPlayType
                    // 2) and false for a computer start.
                    controller.stopped = clickPlayType == 2
                    controller.touchDefault = 0
                    MenuPopUtils.getInstance().resetKeyLayoutMode() //reset the keyLayout type.
                    GameActivity.Launcher.start2(requireActivity(), gamePlayBean, getSelectResolution())
                }

                override fun onMultiInstance() {
                    handler.removeMessages(MSG_REQUEUE_CLOUD_COMPUTER_TIME_OUT)
                    LogUtils.d("--onMultiInstance")
                    hideLoading()
                    DialogManager.showOkDialog(requireActivity()) {}
                }

                // Preload errors use the shared error dialog, which also cancels the timeout.
                override fun onPreLoadError(errorCode: String?, errorMessage: String?) {
                    showErrorDialog(errorCode, errorMessage)
                }

                override fun onRefuseQueue() {
                    EventReporter.reportEvent("3009")
                    LogUtils.d("--onRefuseQueue")
                    hideLoading()
                    handler.removeMessages(MSG_REQUEUE_CLOUD_COMPUTER_TIME_OUT)
                    DialogManager.showSingleButtonDialog(requireActivity()) {}
                }
            }
    }

    /**
     * Example: errorCode "100000003" fills the player_error_content string; a null or empty code
     * leaves the body empty. The dialog is shown only while the fragment is attached, because a
     * late callback could otherwise fail in requireActivity.
     */
    private fun showErrorDialog(errorCode: String?, errorMessage: String?) {
        handler.removeMessages(MSG_REQUEUE_CLOUD_COMPUTER_TIME_OUT)
        LogUtils.d("--onPreLoadError, errorCode = $errorCode, errorMessage = $errorMessage")
        hideLoading()
        val code = if (!TextUtils.isEmpty(errorCode)) com.blankj.utilcode.util.StringUtils.getString(R.string.player_error_content, errorCode) else ""
        if (isAdded) {
            DialogManager.showTitledDialog(requireActivity(), com.blankj.utilcode.util.StringUtils.getString(R.string.player_error_title), code) {}
        }
    }

    /**
     * Makes sure a video view exists, optionally preloads the first-play guide, and starts play
     * only once HmcpManager is initialised, re-running init with success and failure callbacks
     * when it is not.
     */
    private fun startPlay() {
        if (GamePlayController.getInstance(requireActivity()).videoView == null) {
            preloadVideoView()
        }
        // The guide is fetched only on a first play that starts a computer; a game start skips it.
        val isFirstPlay = PrefsStore.getDefault().getBoolean("sp_is_first_play", true)
        LogUtils.d("firstPlayGuide", "isFirstPlay = $isFirstPlay")
        if (isFirstPlay && clickPlayType == 1) {
            getPlayGuideData()
        }
        if (HmcpManager.INIT_SUCCESS) {
            startPlayByManage()
        } else {
            // if not init success, re-init and play.
            LogUtils.d("startPlay but not INIT_SUCCESS")
            initHmcpManager({ startPlayByManage() }, { showErrorDialog("100000003", "init fail") })
        }
    }

    /**
     * Reports 1029 on show and 1030 or 1031 by button; confirm opens PayCenterActivity with mode 1
     * only while a context is still available.
     */
    private fun showPayConfirmDialog() {
        EventReporter.reportEvent("1029")
        DialogManager.showGotoPayDialog(requireActivity(), 1, object : ConfirmBottomDialog.ConfirmListener {
            override fun onCancelButtonClicked() {
                EventReporter.reportEvent("1031")
            }

            override fun onConfirmButtonClicked() {
                EventReporter.reportEvent("1030")
                val context = context
                context?.let {
                    PayCenterActivity.Launcher.start(1, it)
                }
            }
        })
    }

    /**
     * Guide pages come from the "firstPlayGuide" server config as a JSON array in the first
     * entry's content; they are stored in UserSession for later screens.
     */
    private fun getPlayGuideData() {
        lifecycleScope.launch {
            val result = mRepository.getServerConfigs(GetConfigRequest("firstPlayGuide"))
            LogUtils.d("firstPlayGuide", "--api HomeFragment getPlayGuideData() Result = $result")
            if (result is ApiResult.Success) {
                val list = result.result as List<ServerConfig>?
                if (list == null || list.isEmpty()) {
                    return@launch
                }
                val serverConfig = list[0]
                val serverContent = serverConfig.content
                // A malformed content string is caught and logged, leaving any earlier guideList
                // unchanged.
                try {
                    val guideList =
                        JSON.parseArray(
                            serverContent,
                            GuideInfo::class.java)

                    if (guideList != null) {
                        LogUtils.d("firstPlayGuide", "--api HomeFragment getPlayGuideData() data = $guideList")
                        UserSession.instance.guideList = guideList
                        for (item in guideList) {
                            // Both images are preloaded through Glide with the application
                            // instance, so the requests do not depend on this fragment's
                            // lifecycle.
                            val gifRequest = com.bumptech.glide.Glide.with(HmApp.instance).load(item.gif)
                            gifRequest.preload()

                            val bigImgRequest = com.bumptech.glide.Glide.with(HmApp.instance).load(item.bigImg)
                            bigImgRequest.preload()
                        }
                    }
                } catch (e: Exception) {
                    LogUtils.d("firstPlayGuide", "--api HomeFragment getPlayGuideData() parseArray has Exception", e)
                }
            } else if (result is ApiResult.Failure) {
                LogUtils.d("firstPlayGuide", "--api getPlayGuideData getVirtualKeyConfig() Failure == ${result.code} , ${result.msg}")
            }
        }
    }

    // Tags of the DialogRegistry bus (a subscriber's method is named like the tag).
    fun CloseCloudComputer(cid: String) = shutdownCloudComputer(cid)

    fun RefreshUserGameStatus(type: Int) = checkGameStatus(type)

    fun updateCloudGameList() = getGameList()

    /**
     * Runs when the bus posts "updateUserStatusAuthed" after identity verification; all open
     * dialogs are closed first so ExchangeDialog is the only one on screen.
     */
    @util.DialogRegistry.Receiver("updateUserStatusAuthed")
    fun receiveUserVerifySuccess(i: Int) {
        LogUtils.d("--receiveUserVerifySuccess info == ")
        val activity = requireActivity()
        val viewModel1: MainViewModel = viewModel
        DialogManager.dismissAll()
        ExchangeDialog(activity, viewModel1).show()
    }

    /**
     * Stores the server's default interaction mode in UserSession; a null result keeps the
     * previous value.
     */
    private fun getDefaultInteractionModeConfig() {
        lifecycleScope.launch {
            val result = mRepository.getInteractionConfig(GetConfigRequest("interactionMode"))
            if (result is ApiResult.Success) {
                val curConfig = result.result as InteractionConfig?
                if (curConfig != null) {
                    UserSession.instance.interactionConfig = curConfig
                    LogUtils.d("--api HomeFragment getDefaultInteractionModeConfig() Result == $curConfig")
                }
            } else if (result is ApiResult.Failure) {
                LogUtils.d("--api HomeFragment getDefaultInteractionModeConfig() Failure == ${result.code} , ${result.msg}")
            }
        }
    }

    /**
     * Reads the "virtualKeyConfig" server config and parses the first entry's content as a JSON
     * array of VirtualKeyConfig.
     */
    private fun getVirtualKeyConfig() {
        lifecycleScope.launch {
            val result = mRepository.getServerConfigs(GetConfigRequest("virtualKeyConfig"))
            if (result is ApiResult.Success) {
                val list = result.result as List<ServerConfig>?
                if (list != null && list.isNotEmpty()) {
                    val serverConfig = list[0]
                    LogUtils.d("--api HomeFragment getVirtualKeyConfig() Result == $serverConfig")
                    if (serverConfig != null) {
                        val serverContent = serverConfig.content
                        // The parsed list replaces UserSession.virtualKeyList as is, including a
                        // null result from the parser.
                        val virtualKeys: MutableList<VirtualKeyConfig?>? =
                            JSON.parseArray(serverContent, VirtualKeyConfig::class.java)
                        UserSession.instance.virtualKeyList = (virtualKeys)
                    }
                }
            } else if (result is ApiResult.Failure) {
                // Failures are logged and the code and message passed on to
                // interceptorAPIResultStatus.
                LogUtils.d("--api HomeFragment getVirtualKeyConfig() Failure == ${result.code} , ${result.msg}")

                // 拦截error状态码
                interceptorAPIResultStatus(result.code, result.msg) {}
            }
        }
    }

    /**
     * Parses the first "feedbackType" config entry as a JSON array of strings and stores it in
     * UserSession.savedStrings.
     */
    private fun getFeedbackConfig() {
        lifecycleScope.launch {
            val result = mRepository.getFeedBackConfigs(GetConfigRequest("feedbackType"))
            if (result is ApiResult.Success) {
                val configList = result.result as List<FeedBackConfig>?
                if (configList != null && configList.isNotEmpty()) {
                    val config = configList[0]
                    LogUtils.d("--api HomeFragment getFeedbackConfig() Result == $config")
                    if (config != null) {
                        val strings: Array<String> = JSON.parseArray(config.content, String::class.java).toTypedArray()
                        UserSession.instance.savedStrings = strings
                    }
                }
            } else if (result is ApiResult.Failure) {
                LogUtils.d("--api HomeFragment getFeedbackConfig() Failure == ${result.code} , ${result.msg}")

                // 拦截error状态码
                interceptorAPIResultStatus(result.code, result.msg) {}
            }
        }
    }

    /**
     * Builds a three-column, non-scrolling banner grid and fills it from the ad-space API.
     */
    private fun initBanner() {
        bannerAdapter = BannerAdapter()
        val gridLayoutManager = object : GridLayoutManager(activity, 3) {
            override fun canScrollVertically(): Boolean = false
        }

        mBinding.rvBanner.run {
            layoutManager = gridLayoutManager
            this.adapter = bannerAdapter
            addItemDecoration(GridSpacingDecoration(3, com.blankj.utilcode.util.SizeUtils.dp2px(10F)))
        }

        // Example: five ad spaces, two with empty adInfos, yield three banners and the row is
        // shown; two usable spaces leave the row as it was.
        lifecycleScope.launch {
            val result = mRepository.getAdSpaces()
            if (result is ApiResult.Success) {
                val list = result.result as List<AdSpaceInfo>?

                LogUtils.d("--api getBannerList() Result == $list")
                if (list != null && list.isNotEmpty()) {
                    // The old banners are cleared only when a non-empty list arrives, so an empty
                    // response keeps what was collected before.
                    bannerList.clear()
                    for (i in list.indices) {
                        val adSpaceInfo: AdSpaceInfo = list[i]
                        if (adSpaceInfo.adInfos != null && adSpaceInfo.adInfos.isNotEmpty()) {
                            val banner: Banner = adSpaceInfo.adInfos.get(0)
                            bannerList.add(banner)
                        }
                    }
                }
                // Exactly the first three banners are shown even when more are collected.
                if (bannerList.size >= 3) {
                    bannerAdapter.data = bannerList.subList(0, 3)
                    bannerAdapter.notifyDataSetChanged()
                    mBinding.rvBanner.visibility = View.VISIBLE
                }
            } else if (result is ApiResult.Failure) {
                LogUtils.d("--api getBannerList() Failure == ${result.code} , ${result.msg}")
            }
        }
    }

    /**
     * Requests the cloud game list and toggles the whole game-zone section between the grid and an
     * empty image.
     */
    fun getGameList() {
        lifecycleScope.launch {
            val result2 = mRepository.getCloudGames(CloudGameListRequest(2000, "x86_game"))
            if (result2 is ApiResult.Success) {
                val cloudGameList = result2.result as List<CloudGameItem>?
                LogUtils.d("--api HomeFragment getGameList() Success $cloudGameList")
                if (cloudGameList != null && cloudGameList.isNotEmpty()) {
                    gameList = cloudGameList
                    mBinding.tvGameAreaName.visibility = (View.VISIBLE)
                    mBinding.tvGameAreaPrice.visibility = (View.VISIBLE)
                    mBinding.tvGameAreaUnit.visibility = (View.VISIBLE)
                    mBinding.btnGameZoneMore.visibility = (View.VISIBLE)
                    mBinding.rvGameZone.visibility = (View.VISIBLE)
                    mBinding.ivGameZoneEmpty.visibility = (View.GONE)

                    // Example: seven games show items 0 to 3; three games show all three.
                    val data = if (gameList.size >= 4) gameList.subList(0, 4) else gameList
                    gameAdapter.data = data
                } else {
                    mBinding.ivGameZoneEmpty.visibility = (View.VISIBLE)
                    mBinding.tvGameAreaName.visibility = (View.INVISIBLE)
                    mBinding.tvGameAreaPrice.visibility = (View.INVISIBLE)
                    mBinding.tvGameAreaUnit.visibility = (View.INVISIBLE)
                    mBinding.btnGameZoneMore.visibility = (View.INVISIBLE)
                    mBinding.rvGameZone.visibility = (View.GONE)
                }
            } else if (result2 is ApiResult.Failure) {
                // A failed request shows the same empty state as an empty list.
                LogUtils.d("--api HomeFragment getGameList() Failure == ${result2.code} , ${result2.msg}")

                mBinding.ivGameZoneEmpty.visibility = (View.VISIBLE)
                mBinding.tvGameAreaName.visibility = (View.INVISIBLE)
                mBinding.tvGameAreaPrice.visibility = (View.INVISIBLE)
                mBinding.tvGameAreaUnit.visibility = (View.INVISIBLE)
                mBinding.btnGameZoneMore.visibility = (View.INVISIBLE)
                mBinding.rvGameZone.visibility = (View.GONE)
            }
        }
    }

    /**
     * The loading text is reminderMsgs when present; the pending timeout is replaced so repeated
     * taps restart the 30-second window.
     */
    private fun clickGame() {
        showLoading(getLoadingMessage())
        handler.removeMessages(1)
        handler.sendEmptyMessageDelayed(1, 30000L)

        // 检测用户游戏状态
        checkGameStatus(2)
    }

    /**
     * Picks up an existing session; a null result ends the attempt by hiding the loading dialog,
     * and the timeout remains armed.
     */
    private fun gameReconnect() {
        lifecycleScope.launch {
            val result = mRepository.reconnectGame(CommonRequest())
            if (result is ApiResult.Success) {
                val gamePlayResult = result.result as GamePlay?
                LogUtils.d("--api gameReconnect() decryptResult == $gamePlayResult")
                // With a GamePlay in hand the normal preStartPlay path continues, including the
                // first-call caching rule.
                if (gamePlayResult == null) {
                    hideLoading()
                    return@launch
                }
                preStartPlay(gamePlayResult)
            } else if (result is ApiResult.Failure) {
                hideLoading()
                LogUtils.d("--api gameReconnect() Failure == ${result.code} , ${result.msg}")
            }
        }
    }

    /**
     * Sends the play request; ignoreError is true only for the background preload so its failures
     * show no dialog.
     */
    private fun startGamePLay(request: GamePlayRequest, ignoreError: Boolean) {
        LogUtils.d("--api startGamePLay() request data== $request")
        lifecycleScope.launch {
            val result = mRepository.playGame(request)
            if (result is ApiResult.Success) {
                val gamePlayResult = result.result as GamePlay?
                LogUtils.d("--api startGamePLay() Result == $gamePlayResult")
                if (gamePlayResult == null) return@launch
                // Identity checking applies only to user-started plays (type 1 or 2); the preload
                // (type 0) goes straight to preStartPlay.
                if (gamePlayResult.checkIdcard && (clickPlayType == 1 || clickPlayType == 2)) {
                    val userBean = UserSession.getUser()
                    // Only a user whose status is "NOT_AUTH" is sent to verification; a missing
                    // user or any other status continues to play.
                    if (userBean != null && "NOT_AUTH".equals(userBean.getUserStatus())) {
                        showUserVerifyDialog()
                        hideLoading()
                        handler.removeMessages(MSG_REQUEUE_CLOUD_COMPUTER_TIME_OUT)
                    } else {
                        preStartPlay(gamePlayResult)
                    }
                } else {
                    preStartPlay(gamePlayResult)
                }
            } else if (result is ApiResult.Failure) {
                // Any failure stops the loading dialog and the timeout before deciding whether to
                // tell the user.
                hideLoading()
                LogUtils.d("--api startGamePLay() Failure == ${result.code} , ${result.msg}")
                handler.removeMessages(MSG_REQUEUE_CLOUD_COMPUTER_TIME_OUT)
                if (!ignoreError) {
                    // This code shows the server message, or the user_auth_title string when the
                    // message is empty, in a message dialog; every other failure uses the generic
                    // error dialog with code "-1".
                    if (result.code == 400016010) {
                        val tExt: String? = if (TextUtils.isEmpty(result.msg)) com.blankj.utilcode.util.StringUtils.getString(R.string.user_auth_title) else result.msg
                        activity?.run {
                            DialogManager.showMessageDialog(this, tExt!!)
                        }
                    } else {
                        showErrorDialog("-1", "gamePlay response error")
                    }
                }
            }
        }
    }

    /**
     * Asks the user to verify identity, reporting 1026 on show and 1027 or 1028 by button; confirm
     * opens UserVerifyActivity.
     */
    private fun showUserVerifyDialog() {
        EventReporter.reportEvent("1026")
        val activity = requireActivity()
        val dialogUtilsCallBack = object : ConfirmBottomDialog.ConfirmListener {
            override fun onCancelButtonClicked() {
                EventReporter.reportEvent("1028")
            }

            override fun onConfirmButtonClicked() {
                EventReporter.reportEvent("1027")
                val intent1 = Intent(
                    requireActivity(),
                    UserVerifyActivity::class.java
                )
                startActivity(intent1)
            }
        }
        DialogManager.showSettingsDialog(activity, dialogUtilsCallBack)
    }

    /**
     * Game starts use the first resolution the server returned in gamePlayBean.list, while
     * computer starts use the resolution picked on the card.
     */
    private fun getSelectResolution(): ResolutionList {
        return if (clickPlayType == 2) {
            gamePlayBean.list.get(0) as ResolutionList
        } else {
            clickResolution
        }
    }

    /**
     * Keeps the result for later steps. The first call after a reset only caches credentials;
     * later calls start play or, when play time is short, ask the user to pay.
     */
    private fun preStartPlay(gamePlayBean: GamePlay) {
        this.gamePlayBean = gamePlayBean
        if (!isPreloadedGamePlayInfo) {
            isPreloadedGamePlayInfo = true
            cacheBidAndChannelId(gamePlayBean.accessKeyID, gamePlayBean.channelId)
        } else {
            // Example: playTime 45000 stops loading and shows the pay dialog; 120000 calls
            // startPlay.
            if (gamePlayBean.playTime < 60000L) {
                hideLoading()
                handler.removeMessages(MSG_REQUEUE_CLOUD_COMPUTER_TIME_OUT)
                showPayConfirmDialog()
            } else {
                startPlay()
            }
        }
    }

    /**
     * type selects the follow-up after fetching user status: 1 updates running flags, 2 starts the
     * clicked computer or game, 3 preloads with the first computer in the catalogue.
     */
    fun checkGameStatus(type: Int) {
        lifecycleScope.launch {
            val result = mRepository.getUserStatus(CommonRequest())
            if (result is ApiResult.Success) {
                LogUtils.d("--api checkGameStatus(),type = $type  GameStatus == ${result.result}")
                // The result is asserted non-null, so a success with no body throws here.
                playingGameStatus = result.result!! as GameStatus
                if (type == 1) updateComputerList()
                else if (type == 2) {
                    // A status with both cid and ctoken means a session already exists, so it is
                    // reconnected instead of starting a new one.
                    if (playingGameStatus != null && !TextUtils.isEmpty(playingGameStatus?.cid) && !TextUtils.isEmpty(playingGameStatus?.ctoken)) {
                        // 游戏断线重连
                        gameReconnect()
                        return@launch
                    }
                    // Game starts send the game id, computer starts the clicked computer's id, and
                    // any other play type sends an empty id.
                    val clickCloudComputerId = if ((clickPlayType == 2)) clickGameId else if (clickPlayType == 1) clickCloudComputer.id else ""

                    // The first argument equals CLOUD_DISK_CLIENT_TYPE; the disk id and the app
                    // package name go with every request.
                    val commonRequest = GamePlayRequest(
                        2,
                        clickCloudComputerId,
                        userDiskId,
                        AppUtils.getAppPackageName()
                    )

                    startGamePLay(commonRequest, false)
                } else if (type == 3) {
                    // The preload also reconnects an existing session, which sends it through
                    // preStartPlay like a user start.
                    if (playingGameStatus != null && !TextUtils.isEmpty(playingGameStatus?.cid) && !TextUtils.isEmpty(playingGameStatus?.ctoken)) {
                        // 游戏断线重连
                        gameReconnect()
                        return@launch
                    }
                    // Takes the first computer of the first group; a null anywhere along the chain
                    // becomes the text "null" through toString.
                    val firstComputerId = mCloudComputerGroupList?.get(0)?.details?.get(0)?.id
                    val commonRequest = GamePlayRequest(
                        2,
                        firstComputerId.toString(),
                        userDiskId,
                        AppUtils.getAppPackageName()
                    )

                    // Errors are ignored because the user did not ask for this request.
                    startGamePLay(commonRequest, true)
                }
            } else if (result is ApiResult.Failure) {
                LogUtils.d("--api checkGameStatus() Failure == ${result.code} , ${result.msg}")

                // 拦截error状态码
                interceptorAPIResultStatus(result.code, result.msg) {}
            }
        }
    }

    /**
     * Returns the server reminder text when loaded, otherwise the start_play_loading_tips string.
     */
    private fun getLoadingMessage(): String {
        return if (TextUtils.isEmpty(reminderMsgs)) getString(R.string.start_play_loading_tips) else reminderMsgs
    }

    /**
     * Every flag is cleared first, so a machine that is no longer running loses its mark even when
     * status now has no session.
     */
    private fun updateComputerList() {
        if (mCloudComputerGroupList == null || mCloudComputerGroupList!!.isEmpty()) {
            return
        }
        // Both the catalogue and the user's own computers are cleared, and both lists are redrawn.
        for (cloudComputerGroup in mCloudComputerGroupList!!) {
            for (iCloudComputer in cloudComputerGroup.details) {
                iCloudComputer.isRunningByMe = false
            }
            for (userCloudComputer in mMyComputerList.orEmpty()) {
                userCloudComputer.computerInfo!!.isRunningByMe = false
            }
            mBinding.rvComputerGroup.adapter?.notifyDataSetChanged()
            mBinding.vpMyComputer.adapter?.notifyDataSetChanged()
        }
        LogUtils.d("updateComputerList(), playingGameStatus == $playingGameStatus")
        // Flags are set again only when status carries both a cid and a cloudComputerId.
        if (playingGameStatus != null && !TextUtils.isEmpty(
                playingGameStatus!!.cid
            ) && !TextUtils.isEmpty(
                playingGameStatus!!.cloudComputerId
            )
        ) {
            // Example: cloudComputerId "A" marks every computer with id "A" as running by the user
            // and leaves all others false, in the catalogue and in the own-computer pager alike.
            for (cloudComputerGroup in mCloudComputerGroupList!!) {
                for (computer in cloudComputerGroup.details) {
                    val running = playingGameStatus != null && !TextUtils.isEmpty(
                        playingGameStatus!!.cloudComputerId
                    ) && TextUtils.equals(
                        playingGameStatus!!.cloudComputerId,
                        computer.id
                    )
                    computer.isRunningByMe = running
                }
            }
            for (userCloudComputer in mMyComputerList.orEmpty()) {
                val computerInfo = userCloudComputer.computerInfo!!
                val running = playingGameStatus != null && !TextUtils.isEmpty(
                    playingGameStatus!!.cloudComputerId
                ) && TextUtils.equals(
                    playingGameStatus!!.cloudComputerId,
                    userCloudComputer.computerInfo!!.id
                )
                computerInfo.isRunningByMe = running
            }
            mBinding.rvComputerGroup.adapter?.notifyDataSetChanged()
            mBinding.vpMyComputer.adapter?.notifyDataSetChanged()
        }
    }

    /**
     * Refreshes UserSession.cloudDiskList, which userDiskId reads; a failure or null result keeps
     * the old list.
     */
    private fun getUserDiskInfo() {
        lifecycleScope.launch {
            val result = mRepository.getDiskList(CommonRequest())
            if (result is ApiResult.Success) {
                val cloudDisk = result.result as List<CloudDiskInfo>?
                LogUtils.d("--api HomeFragment getUserDiskInfo() Result == $cloudDisk")
                if (cloudDisk != null) {
                    UserSession.instance.cloudDiskList = cloudDisk
                }
            }
        }
    }

    /**
     * Builds the view binding by hand: each required view is looked up in order, id tracks the one
     * being checked, and the first missing view ends the chain so the code after it can name it.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        val activity = requireActivity()
        viewModel = ViewModelProvider(activity).get(MainViewModel::class.java)

        val inflate = inflater.inflate(R.layout.fragment_home, container, false)
        // Some views are only checked for presence and are not passed to the binding constructor.
        var id = R.id.btn_game_zone_more
        val btnGameZoneMore = inflate.findViewById<Button?>(id)
        if (btnGameZoneMore != null) {
            id = R.id.iv_game_zone_empty
            val ivGameZoneEmpty = inflate.findViewById<RoundImageView?>(id)
            if (ivGameZoneEmpty != null) {
                id = R.id.iv_my_computer_empty_btn
                val ivMyComputerEmptyBtn = inflate.findViewById<ImageView?>(id)
                if (ivMyComputerEmptyBtn != null) {
                    id = R.id.ll_game_zone
                    if (inflate.findViewById<LinearLayout?>(id) != null) {
                        id = R.id.cl_game_zone_header
                        if (inflate.findViewById<ConstraintLayout?>(id) != null) {
                            id = R.id.ll_my_computer
                            if (inflate.findViewById<LinearLayout?>(id) != null) {
                                id = R.id.cl_my_computer_header
                                if (inflate.findViewById<ConstraintLayout?>(id) != null) {
                                    id = R.id.rl_my_computer_empty
                                    val rlMyComputerEmpty = inflate.findViewById<RelativeLayout?>(id)
                                    if (rlMyComputerEmpty != null) {
                                        id = R.id.iv_my_computer_empty
                                        if (inflate.findViewById<ImageView?>(id) != null) {
                                            id = R.id.swipe_refresh
                                            val swipeRefresh = inflate.findViewById<SwipeRefreshLayout?>(id)
                                            if (swipeRefresh != null) {
                                                id = R.id.rv_banner
                                                val rvBanner = inflate.findViewById<RecyclerView?>(id)
                                                if (rvBanner != null) {
                                                    id = R.id.rv_computer_group
                                                    val rvComputerGroup = inflate.findViewById<RecyclerView?>(id)
                                                    if (rvComputerGroup != null) {
                                                        id = R.id.rv_game_zone
                                                        val rvGameZone = inflate.findViewById<RecyclerView?>(id)
                                                        if (rvGameZone != null) {
                                                            id = R.id.rv_my_computer_indicator
                                                            val rvMyComputerIndicator =
                                                                inflate.findViewById<RecyclerView?>(id)
                                                            if (rvMyComputerIndicator != null) {
                                                                id = R.id.tv_game_area_price
                                                                val tvGameAreaPrice = inflate.findViewById<TextView?>(id)
                                                                if (tvGameAreaPrice != null) {
                                                                    id = R.id.tv_game_area_unit
                                                                    val tvGameAreaUnit = inflate.findViewById<TextView?>(id)
                                                                    if (tvGameAreaUnit != null) {
                                                                        id = R.id.tv_game_area_name
                                                                        val tvGameAreaName =
                                                                            inflate.findViewById<TextView?>(id)
                                                                        if (tvGameAreaName != null) {
                                                                            id = R.id.tv_my_computer_title
                                                                            if (inflate.findViewById<TextView?>(id) != null) {
                                                                                id = R.id.vp_my_computer
                                                                                val vpMyComputer =
                                                                                    inflate.findViewById<ViewPager2?>(id)
                                                                                if (vpMyComputer != null) {
                                                                                    // The root is cast to LinearLayout, which the
                                                                                    // binding requires; a different root type in the
                                                                                    // layout throws here.
                                                                                    val root = inflate as LinearLayout
                                                                                    mBinding = FragmentHomeBinding(
                                                                                        root,
                                                                                        btnGameZoneMore,
                                                                                        ivGameZoneEmpty,
                                                                                        ivMyComputerEmptyBtn,
                                                                                        rlMyComputerEmpty,
                                                                                        swipeRefresh,
                                                                                        rvBanner,
                                                                                        rvComputerGroup,
                                                                                        rvGameZone,
                                                                                        rvMyComputerIndicator,
                                                                                        tvGameAreaPrice,
                                                                                        tvGameAreaUnit,
                                                                                        tvGameAreaName,
                                                                                        vpMyComputer
                                                                                    )
                                                                                    return root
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
                        }
                    }
                }
            }
        }

        // Reached only when a lookup returned null; the message carries that view's resource name.
        val missingId = inflate.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: $missingId")
    }

    /**
     * Registers this fragment on the DialogRegistry bus; onDestroy unregisters it.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        util.DialogRegistry.register(this)
        super.onViewCreated(view, savedInstanceState)
    }

    /**
     * Initialises the player SDK with cached credentials, attaches the player listeners and sets
     * the swipe refresh handler. It also assigns onItemClickListener, which fillDataList and
     * fillMyCloudComputerList read.
     */
    override fun initView() {
        initHmcpManager()
        preloadVideoView()
        mBinding.swipeRefresh.setOnRefreshListener(HomeRefreshListener(this))
        initItemClickListener()
    }

    /**
     * Reloads the disk list on every resume so the next play request carries a current disk id.
     */
    override fun onResume() {
        getUserDiskInfo()
        super.onResume()
    }

    /**
     * Replaces the catalogue adapter on each refill and resets the click type to 0, so a pending
     * card choice does not carry over.
     */
    private fun fillDataList(data: List<CloudComputerGroup>) {
        mCloudComputerGroupList = data
        updateComputerList()
        val layoutManager = LinearLayoutManager(requireContext())
        adapter = ComputerGroupAdapter(requireContext(), data)
        mBinding.swipeRefresh.isRefreshing = (false)
        clickPlayType = 0
        // Starts the background preload only while no credentials have been cached since the last
        // reset.
        preloadHmcpManager()
        mBinding.rvComputerGroup.run {
            this.layoutManager = layoutManager
            // The spacing decoration is added only once, since refills reuse the same
            // RecyclerView.
            if (itemDecorationCount < 1) addItemDecoration(SpacingDecoration())
            this.adapter = this@HomeFragment.adapter
        }
        // onItemClickListener is lateinit, so initItemClickListener must have run before this
        // line.
        adapter.listener = onItemClickListener
        // Scrolls by the stored offsets after the new adapter is set.
        mBinding.rvComputerGroup.scrollBy(mScrollOffsetX, mScrollOffsetY)
        LogUtils.d("scrollBy(), ScrollOffsetX = $mScrollOffsetX, ScrollOffsetY = $mScrollOffsetY")
    }

    /**
     * One listener serves both the catalogue cards and the own-computer pager; each start path
     * records the item and resolution, reports an event and goes through clickGame with
     * clickPlayType 1.
     */
    private fun initItemClickListener() {
        onItemClickListener = object : ComputerCardAdapter.ComputerActionListener {
            override fun onCheckoutClick(
                position: Int,
                item: CloudComputer?,
                selectResolution: ResolutionList?,
            ) {
                LogUtils.d(
                    "MainActivity", "onCheckoutClick(), selectResolution=" + selectResolution
                )
                val eventData = HashMap<String, String?>()
                eventData.put("computerId", item!!.id)
                eventData.put("remainCoin", remainCoin)
                EventReporter.reportEventWithParams("1025", eventData)
                // Checking out only ends the session named in the current status; with no cid the
                // tap reports the event and stops.
                val cid: String? = playingGameStatus?.cid
                if (!TextUtils.isEmpty(cid)) {
                    DialogManager.showConfirmDialog(
                        requireActivity(),
                        { shutdownCloudComputer(cid!!) }, {})
                }
            }

            // Opens the preview video only when the computer has a resource map with a non-empty
            // video link; the context is cast to AppCompatActivity to reach its fragment manager.
            override fun onOpenVideo(item: CloudComputer?) {
                if (item?.resourceMap != null && !TextUtils.isEmpty(item.resourceMap.icon_video)) {
                    val videoDetailDialog = VideoDialog()
                    videoDetailDialog.videoUrl = item.resourceMap.icon_video
                    videoDetailDialog.show(
                        (context as AppCompatActivity).getSupportFragmentManager(),
                        "VideoDetailDialog"
                    )
                }
            }

            override fun onStartComputerClick(
                position: Int,
                item: CloudComputer?,
                selectResolution: ResolutionList?,
            ) {
                // Blocks starting a computer while a different one is running, as in the
                // game-click check.
                if (playingGameStatus != null && !TextUtils.isEmpty(playingGameStatus!!.cloudComputerId) && !TextUtils.equals(
                        playingGameStatus!!.cloudComputerId,
                        item!!.id
                    )
                ) {
                    ToastUtils.showShort(R.string.start_comp_other_limit)
                    return
                }
                // Both values are required here; a null item or resolution throws.
                clickCloudComputer = item!!
                clickResolution = selectResolution!!

                LogUtils.d("--MainActivity onStartComputerClick " + clickCloudComputer + " , selectResolution=  " + selectResolution)
                val eventData = HashMap<String, String?>()
                eventData.put("computerId", clickCloudComputer.id)
                eventData.put("remainCoin", remainCoin)
                EventReporter.reportEventWithParams("1023", eventData)
                clickPlayType = 1
                clickGame()
            }

            // Entering a computer follows the same path as starting one but without the
            // running-elsewhere check, reporting event 1024 instead.
            override fun onEnterComputerClick(
                position: Int,
                item: CloudComputer?,
                selectResolution: ResolutionList?,
            ) {
                clickCloudComputer = item!!
                clickResolution = selectResolution!!

                // 检测云机状态
                LogUtils.d("--MainActivity onEnterComputerClick " + clickCloudComputer + " , selectResolution=  " + selectResolution)
                val eventData = HashMap<String, String?>()
                eventData.put("computerId", clickCloudComputer.id)
                eventData.put("remainCoin", remainCoin)
                EventReporter.reportEventWithParams("1024", eventData)
                clickPlayType = 1
                clickGame()
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Cancels the pending timeout and closes open dialogs so nothing fires on a destroyed
     * fragment, then leaves the bus.
     */
    override fun onDestroy() {
        handler.removeMessages(MSG_REQUEUE_CLOUD_COMPUTER_TIME_OUT)
        DialogManager.dismissAll()
        util.DialogRegistry.unregister(this)
        super.onDestroy()
    }

    /**
     * Used as the success path of init, which can finish before any GamePlay exists; that case is
     * logged with a stack trace and nothing starts.
     */
    private fun startPlayByManage() {
        if (!::gamePlayBean.isInitialized) {
            LogUtils.e("HomeFragment", "-- HomeFragment gamePlayBean = ", Exception())
            return
        }
        GamePlayController.getInstance(requireActivity()).startPlay(playingGameStatus, gamePlayBean, getSelectResolution())
    }

    /**
     * Shows either the own-computer pager with a page indicator or an empty panel whose button
     * opens the pay center.
     */
    private fun fillMyCloudComputerList() {
        if (mMyComputerList == null || mMyComputerList!!.isEmpty()) {
            mBinding.vpMyComputer.visibility = View.GONE
            mBinding.rvMyComputerIndicator.visibility = View.GONE
            mBinding.rlMyComputerEmpty.visibility = View.VISIBLE
            mBinding.ivMyComputerEmptyBtn.setOnClickListener { openPayCenterFromEmpty(this, it) }
            return
        }
        mBinding.vpMyComputer.visibility = View.VISIBLE
        mBinding.rlMyComputerEmpty.visibility = View.GONE
        // The indicator is hidden for a single computer since there is nothing to page between.
        if (mMyComputerList!!.size == 1) {
            mBinding.rvMyComputerIndicator.visibility = View.GONE
        } else {
            mBinding.rvMyComputerIndicator.visibility = View.VISIBLE
        }
        (mMyComputerList?.get(0))?.isSelect = true
        // The first computer is marked selected before both adapters receive the list, so the
        // indicator starts on page 0. Both adapters share the same list instance.
        myComputerAdapter = UserComputerAdapter()
        myComputerAdapter.setNewInstance(mMyComputerList as MutableList<UserCloudComputer>)
        myComputerAdapter.listener = (onItemClickListener)
        mBinding.vpMyComputer.adapter = myComputerAdapter
        val myComputerIndicatorLayoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        mBinding.rvMyComputerIndicator.layoutManager = myComputerIndicatorLayoutManager
        mBinding.rvMyComputerIndicator.adapter = (myComputerIndicatorAdapter)
        myComputerIndicatorAdapter.setNewInstance(mMyComputerList as MutableList<UserCloudComputer>)
        // Removing the old callback first keeps each refill to exactly one registered callback.
        myComputerPageCallback?.let { mBinding.vpMyComputer.unregisterOnPageChangeCallback(it) }
        myComputerPageCallback = object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                // Clears every selected dot, then selects the dot at the new page; example: moving
                // from page 0 to 2 redraws dots 0 and 2.
                var index = 0
                for (userCloudComputer in myComputerIndicatorAdapter.data) {
                    if (userCloudComputer.isSelect) {
                        userCloudComputer.isSelect = false
                        myComputerIndicatorAdapter.notifyItemChanged(index)
                    }
                    index++
                }
                val item = myComputerIndicatorAdapter.data.get(position)
                item.isSelect = true
                myComputerIndicatorAdapter.notifyItemChanged(position)
            }
        }
        mBinding.vpMyComputer.registerOnPageChangeCallback(myComputerPageCallback!!)
        LogUtils.d("updateMyCloudComputerList(), myComputerList == " + mMyComputerList)
    }

    /**
     * Loads loading tips for the start dialog; the request passes 1 and the value from o_2.D().
     */
    private fun getReminderMessages() {
        lifecycleScope.launch {
            val loadingMsgRequest = LoadingMsgRequest(
                1,
                o_2.D()
            )
            val result = mRepository.getLoadingMessages(loadingMsgRequest)
            if (result is ApiResult.Success) {
                val loadingMsgList = result.result as List<LoadingMessage>?
                LogUtils.d("--api getLoadingMsgList() Result == $loadingMsgList")

                // Messages are appended to whatever reminderMsgs already holds; example: contents
                // "A" and "B" on an empty start give "A,B". An empty list stores the default tip
                // string.
                if (loadingMsgList != null && !loadingMsgList.isEmpty()) {
                    for (loadingMessage in loadingMsgList) {
                        reminderMsgs = if (TextUtils.isEmpty(reminderMsgs)) loadingMessage.content else "$reminderMsgs,${loadingMessage.content}"
                    }
                } else {
                    reminderMsgs = getString(R.string.start_play_loading_tips)
                }
            } else if (result is ApiResult.Failure) {
                LogUtils.d("--api getLoadingMsgList() Failure == ${result.code} , ${result.msg}")

                // 拦截error状态码
                interceptorAPIResultStatus(
                    result.code,
                    result.msg
                ) {}
            }
        }
    }

    /**
     * Shows the ending dialog at once and waits two seconds on the UI thread before running the
     * suspend shutdown, which receives the dialog.
     */
    fun shutdownCloudComputer(cid: String) {
        LogUtils.d("shutdownCloudComputer $cid")
        val activity = requireActivity()
        val dialog = GameEndingDialog(activity)
        dialog.show()
        // The flag is cleared only after shutdownCloudComputerSuspend returns, so the next
        // GamePlay result caches credentials again.
        com.blankj.utilcode.util.ThreadUtils.runOnUiThreadDelayed(Runnable {
            lifecycleScope.launch {
                shutdownCloudComputerSuspend(cid, dialog)
                isPreloadedGamePlayInfo = false
            }
        }, 2000L)
    }

    /**
     * Called on each catalogue fill; once credentials are cached it does nothing until a shutdown
     * resets the flag.
     */
    private fun preloadHmcpManager() {
        if (!isPreloadedGamePlayInfo) {
            checkGameStatus(3)
        }
    }

    /**
     * Both callbacks default to no-ops, so initView's call only initialises, while startPlay
     * passes play and error handlers.
     */
    private fun initHmcpManager(onSuccess: () -> Unit = {}, onFailure: () -> Unit = {}) {
        val params = Bundle()
        params.putString(HmcpManager.ACCESS_KEY_ID, getCachedBid())
        params.putString(HmcpManager.CHANNEL_ID, getCachedChannelId())
        EventReporter.reportEvent("3000")
        GamePlayController.getInstance(requireActivity()).init(params, HmcpInitListener(onSuccess, this, onFailure))
    }

    /**
     * refresh reloads coin info, the computer list and the game list; the spinner it turns on is
     * stopped by fillDataList or by a failed computer-list load.
     */
    companion object {
        @JvmStatic
        fun refresh(fragment: HomeFragment) = with(fragment) {
            mBinding.swipeRefresh.isRefreshing = true
            // 获取最新用户数据
            viewModel.getUserCoinInfo()

            getCloudComputerList()
            getGameList()
        }

        @JvmStatic
        fun openPayCenterFromEmpty(fragment: HomeFragment, view: View) {
            // Opens the pay center with mode 7, using the empty-state button's context.
            PayCenterActivity.Launcher.start(7, fragment.mBinding.ivMyComputerEmptyBtn.context)
        }

        /**
         * Fallbacks returned by the credential getters when the cache holds no value.
         */
        const val DEFAULT_BID = "YOUR_ACCESS_KEY_ID"
        const val DEFAULT_CHANNEL_ID = "YOUR_CHANNEL_ID"
        /**
         * Same value as the handler's what == 1 check, so removing this message cancels the
         * request timeout.
         */
        const val MSG_REQUEUE_CLOUD_COMPUTER_TIME_OUT = 1
        /**
         * Same length as the 30000L delay armed in clickGame.
         */
        const val REQUEUE_TIME_OUT_MILLIS = 30000L
        const val CLOUD_DISK_CLIENT_TYPE = 2
    }
}

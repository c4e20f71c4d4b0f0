/*
 * Screen that shows one game zone's title, price and text from an intent extra, lists cloud games
 * in a six-column grid, and drives starting a game. startPlayLoading shows loading, arms a 30 s
 * timeout on messageHandler and calls checkGameStatus(type_pc_switch). If the fetched gameStatus
 * lacks cid or ctoken, a new play session is requested; otherwise the timeout is re-armed and the
 * session is reconnected. handleGamePlay checks the remaining playTime, then wires up
 * GamePlayController and initialises it. The "CloseCloudGame" receiver handles shutdown through
 * ExitGameCoroutine.
 */
package com.privilin.cloudpc.android.ui

import app.ui.adapter.GridSpacingDecoration
import app.ui.adapter.RecentGameAdapter
import android.graphics.Paint
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import app.veltefen.GamePlayController
import app.veltefen.PlayerStatusListener
import app.veltefen.UserSession
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.AppUtils
import com.privilin.cloudpc.android.R
import com.privilin.cloudpc.android.base.BaseActivity
import com.privilin.cloudpc.android.dialog.ActivityClickListener
import com.privilin.cloudpc.android.dialog.DialogClickListener2
import com.privilin.cloudpc.android.dialog.DialogManager
import com.privilin.cloudpc.android.dialog.GameEndingDialog
import com.privilin.cloudpc.android.network.EventReporter
import com.privilin.cloudpc.android.network.entity.ApiResult
import com.privilin.cloudpc.android.network.entity.CloudGameItem
import com.privilin.cloudpc.android.network.entity.GamePlay
import com.privilin.cloudpc.android.network.entity.GameStatus
import com.privilin.cloudpc.android.network.entity.GameZoneConfigContent
import com.privilin.cloudpc.android.network.request.CloudGameListRequest
import com.privilin.cloudpc.android.network.request.CommonRequest
import com.privilin.cloudpc.android.network.request.GamePlayRequest
import com.privilin.hmcp.HmcpManager
import com.privilin.hmcp.widgets.HmcpVideoView
import databinding.GameZoneBinding
import kotlinx.coroutines.launch
import util.DensityUtils
import util.DialogRegistry
import util.ResourceUtils as StringResources
import com.blankj.utilcode.util.ThreadUtils

class GameZoneActivity : BaseActivity<GameZoneBinding>() {
    private var gameConfig: GameZoneConfigContent? = null
    /**
     * Last status from getUserStatus; it is null until the first successful call, and
     * retryCheckGameStatus reads its cid and ctoken.
     */
    var gameStatus: GameStatus? = null
    private lateinit var gameAdapter: RecentGameAdapter
    /**
     * Only replaced by a non-empty server list, so an empty response keeps the previous games.
     */
    private var gameList: List<CloudGameItem> = ArrayList()
    /**
     * Assigned only in handleGamePlay; reading it before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var gamePlayBean: GamePlay
    /**
     * Sent unchanged in GamePlayRequest, so an empty value goes out as an empty string.
     */
    var gameId: String = ""
    /**
     * Bound to the main looper, so the timeout branch can dismiss loading and show dialogs
     * directly.
     */
    val messageHandler = object :Handler(Looper.getMainLooper()){
        override fun handleMessage(msg: Message) {
            when(msg.what){
                // This fires PLAY_LOADING_TIMEOUT ms after the last arm unless the message is
                // removed first. The retry button restarts the whole start flow.
                MSG_WHAT_PLAY_LOADING_TIMEOUT -> {
                    EventReporter.reportEvent(EVENT_GAME_LOAD_FAILED)
                    dismissLoading()
                    DialogManager.showRetryDialog(this@GameZoneActivity) {
                        startPlayLoading()
                    }
                }
                else -> {
                    super.handleMessage(msg)
                }
            }
        }
    }
    /**
     * api_user_status is internal so ExitGameCoroutine can pass it to checkGameStatus; the type_
     * values pick checkGameStatus's follow-up step.
     */
    companion object{
        internal const val api_user_status = 1
        internal const val type_pc_switch = 2
        internal const val type_pc_upversion = 3
        private const val TYPE_CLICK_CLOUD_GAME = 1
        private const val MSG_WHAT_PLAY_LOADING_TIMEOUT = 2
        /**
         * 30000 ms, i.e. 30 seconds.
         */
        private const val PLAY_LOADING_TIMEOUT = 30000L
        private const val EVENT_GAME_LOAD_FAILED = "1079"
        private const val EVENT_GAME_BALANCE_INSUFFICIENT = "1029"
        private const val EVENT_GAME_INIT = "3000"
    }
    override fun initBinding() = GameZoneBinding.inflate(layoutInflater)
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val viewModel = ViewModelProvider(this).get(MainViewModel::class.java)
        // The non-null cast requires the extra to be present and of this type; otherwise onCreate
        // throws.
        gameConfig = intent.getSerializableExtra("KEY_GAME_ITEM") as GameZoneConfigContent

        // Registration lets the @DialogRegistry.Receiver methods below get posts; onDestroy
        // unregisters.
        DialogRegistry.register(this@GameZoneActivity)
            with(binding) {
                titleText.text = gameConfig?.gameArea_title
                priceText.text = gameConfig?.gameArea_price
                unitText.text = gameConfig?.gameArea_unit
                descriptionText.text = gameConfig?.gameArea_description
                payButton.paintFlags = Paint.UNDERLINE_TEXT_FLAG
            }
        gameAdapter = RecentGameAdapter(TYPE_CLICK_CLOUD_GAME).also {
            it.listener = CloudGameClickListener(this)
        }
        with(binding) {
            val layoutManager =  object : GridLayoutManager(this@GameZoneActivity, 6) {}
            gameListView.layoutManager = layoutManager
            gameListView.adapter = gameAdapter
            gameListView.addItemDecoration(GridSpacingDecoration(6, DensityUtils.dpToPx(10f)))
        }
        // These two calls launch separate coroutines, so their results can arrive in either order.
        checkGameStatus(api_user_status)
        getGameList()
        findViewById<ImageView>(R.id.gamezoneBack)!!.setOnClickListener(DialogClickListener2(this,10))
        findViewById<TextView>(R.id.gamezoneMark)!!.text = " "
        binding.payButton.setOnClickListener(ActivityClickListener(this,9))
    }

    /**
     * Launches a status fetch; on success it stores gameStatus, then acts by type. type_pc_switch
     * and type_pc_upversion differ only in the boolean passed to startGamePlay.
     */
    fun checkGameStatus(type: Int) {
        lifecycleScope.launch {
            when (val result =networkClient.getUserStatus(CommonRequest())) {
                is ApiResult.Success -> {
                    LogUtils.d("--api checkGameStatus(),type = $type  GameStatus == ${result.result}")
                    // A Success carrying a null result throws here, inside the coroutine.
                    gameStatus = result.result!!
                    when (type){
                        api_user_status -> {}
                        type_pc_switch -> {
                            // Example: cid "abc" with ctoken "" counts as having no session, so a
                            // new play request is sent using the first disk id.
                            if (gameStatus?.cid.isNullOrEmpty() || gameStatus?.ctoken.isNullOrEmpty()){
                                startGamePlay(GamePlayRequest(2, gameId, getFirstDiskId(), AppUtils.getAppPackageName()),false)
                            }else{
                                retryCheckGameStatus()
                            }
                        }
                        type_pc_upversion -> {
                            if (gameStatus?.cid.isNullOrEmpty() || gameStatus?.ctoken.isNullOrEmpty()){
                                startGamePlay(GamePlayRequest(2, gameId, getFirstDiskId(), AppUtils.getAppPackageName()),true)
                            }else{
                                retryCheckGameStatus()
                            }
                        }
                    }
                }
                is ApiResult.Failure -> {
                    LogUtils.d("--api checkGameStatus() Failure == ${result.code} , ${result.msg}")
                    // The failure code and message go to interceptApiResultStatus with an empty
                    // follow-up block.
                    interceptApiResultStatus(result.code, result.msg){}
                }
            }
        }
    }
    /**
     * Rechecks cid and ctoken in a new coroutine, because gameStatus may have changed since
     * checkGameStatus branched.
     */
    private fun retryCheckGameStatus() {
        lifecycleScope.launch {
            if (!gameStatus?.cid.isNullOrEmpty() && !gameStatus?.ctoken.isNullOrEmpty()) {
                // Removing before sending leaves one pending timeout, and the 30 s restart from
                // the reconnect.
                messageHandler.removeMessages(MSG_WHAT_PLAY_LOADING_TIMEOUT)
                messageHandler.sendEmptyMessageDelayed(MSG_WHAT_PLAY_LOADING_TIMEOUT, PLAY_LOADING_TIMEOUT)
                gameReconnect(this@GameZoneActivity)
            } else {
                dismissLoading()
                DialogManager.showRetryDialog(this@GameZoneActivity) {
                    startPlayLoading()
                }
            }
        }
    }

    /**
     * Gives the first cloud disk's diskId, or "" when the list is null or empty.
     */
    private fun getFirstDiskId() = UserSession.instance.cloudDiskList.let {
        if (!it.isNullOrEmpty()) it[0].diskId else ""
    }

    fun handleGamePlay(result: GamePlay) {
        gamePlayBean = result
        // A playTime below 60 * 1000 = 60000 (e.g. 59999) stops the start here.
        if (gamePlayBean.playTime < 60 * 1000) {
            dismissLoading()
            // The timeout is cleared so its retry dialog cannot show up over the pay dialog.
            messageHandler.removeMessages(MSG_WHAT_PLAY_LOADING_TIMEOUT)
            EventReporter.reportEvent(EVENT_GAME_BALANCE_INSUFFICIENT)
            DialogManager.showGotoPayDialog(this@GameZoneActivity, 1,
                GameZonePayConfirmListener(this@GameZoneActivity))
            return
        }
        val controller = GamePlayController.getInstance(this@GameZoneActivity)
        // Create the video view on first use and attach the player listener to it
        if (controller.videoView == null) {
            controller.videoView = HmcpVideoView(controller.context)
        }
        // The listener is set on every call, so a reused video view gets one built from the
        // current controller.
        controller.videoView!!.setHmcpPlayerListener(PlayerStatusListener(controller))
        controller.playEventListener = GameZoneEventListener(this@GameZoneActivity)
        val initBundle = Bundle().apply {
            putString(HmcpManager.ACCESS_KEY_ID, gamePlayBean.accessKeyID)
            putString(HmcpManager.CHANNEL_ID, gamePlayBean.channelId)
            // This runs while the bundle is built, so the event is reported before init is
            // called.
            EventReporter.reportEvent(EVENT_GAME_INIT)
        }
        // On success the init callback runs StartGameAction, and on failure it runs
        // GameZoneInitFailAction; both are built with this activity.
        GamePlayController.getInstance(this@GameZoneActivity).init(initBundle, InitCallbackListener(
            { StartGameAction(this@GameZoneActivity).invoke() }, { GameZoneInitFailAction(this@GameZoneActivity).invoke() }))
    }

    fun getGameList() {
        lifecycleScope.launch {
            when (val result = networkClient.getCloudGames(CloudGameListRequest(2000, "x86_game"))) {
                is ApiResult.Success -> {
                    val gameItems = result.result
                    LogUtils.d("--api GameZoneActivity getGameList() Success $gameItems")
                    // The list is assigned only when non-empty, so gameList and the adapter keep
                    // the last non-empty result.
                    if (!gameItems.isNullOrEmpty()){
                        gameList =gameItems
                        gameAdapter.data = gameItems
                    }
                }
                is ApiResult.Failure -> {
                    LogUtils.d("--api GameZoneActivity getGameList() Failure == ${result.code} , ${result.msg}")
                }
            }
        }
    }

    fun onPreLoadError(errorCode: String?, errorMessage: String?) {
        // Clearing the timeout first keeps a retry dialog from following this error dialog.
        messageHandler.removeMessages(MSG_WHAT_PLAY_LOADING_TIMEOUT)
        LogUtils.d("--onPreLoadError, errorCode = $errorCode, errorMessage = $errorMessage")
        dismissLoading()
        // Example: errorCode "E1" is formatted into player_error_content; a null or empty code
        // leaves the content empty.
        val message = if (!TextUtils.isEmpty(errorCode)) {
            StringResources.getString(R.string.player_error_content, errorCode)
        } else ""

        DialogManager.showTitledDialog(this,
            title = StringResources.getString(R.string.player_error_title, null), content = message, block =  {
            })
    }

    /**
     * Entry point of the start flow, used for the first start and by both retry dialogs.
     */
    fun startPlayLoading() {
        val tips = getString(R.string.start_play_loading_tips)
        loadingDialog.showText(tips)
        // Each call cancels any pending timeout before arming a new one, so repeated calls restart
        // the 30 s window.
        messageHandler.removeMessages(MSG_WHAT_PLAY_LOADING_TIMEOUT)
        messageHandler.sendEmptyMessageDelayed(MSG_WHAT_PLAY_LOADING_TIMEOUT, PLAY_LOADING_TIMEOUT)
        checkGameStatus(type_pc_switch)
    }



    override fun onBackPressed() {
        // Posted before finishing so other registered receivers can refresh their cloud game
        // lists.
        DialogRegistry.post("updateCloudGameList")
        super.onBackPressed()
    }

    override fun onDestroy() {
        DialogManager.dismissAll()
        DialogRegistry.unregister(this@GameZoneActivity)
        // Drops the pending timeout so the handler does not show a retry dialog after destruction.
        messageHandler?.removeCallbacksAndMessages(null)
        super.onDestroy()
    }

    /**
     * Shows the ending dialog at once, then waits 2000 ms on the UI thread before launching the
     * exit call in lifecycleScope. If that scope was cancelled by then, the launched coroutine
     * does not run exitGame.
     */
    @DialogRegistry.Receiver("CloseCloudGame")
    fun shutdownCloudComputer(cid: String) {
        val endingDialog = GameEndingDialog(this)
        endingDialog.show()
        LogUtils.d("shutdownCloudComputer $cid")
        ThreadUtils.runOnUiThreadDelayed(Runnable {
            lifecycleScope.launch {
                ExitGameCoroutine(this@GameZoneActivity, cid, endingDialog).exitGame()
            }
        }, 2000L)
    }

}

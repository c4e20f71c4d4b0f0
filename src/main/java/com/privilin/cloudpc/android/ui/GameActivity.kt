/*
 * Runs a cloud-game streaming session in landscape full screen. onCreate reads the extras that
 * Launcher.start2 writes and takes the shared HmcpVideoView from GamePlayController, moving it
 * into the gesture panel. It then restores saved choices from the "spInfo" PrefsStore and reports
 * the session through gameInto. Menu callbacks change input mode, virtual keys, recording and
 * quality on that view, save the choices and broadcast them through DialogRegistry. A main-thread
 * Handler polls the coin balance while isConnected is true. isDesCalled marks a view that is
 * already released, so onStop and onDestroy stop forwarding to it.
 */
package com.privilin.cloudpc.android.ui

import android.Manifest
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.content.res.Resources
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.inputmethodservice.Keyboard
import android.os.Build
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.Log
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.view.animation.AlphaAnimation
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ListView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import app.veltefen.TimeFormatUtils as ClickUtils
import app.veltefen.GamePlayController
import app.veltefen.LatencyMonitor
import app.veltefen.PrefsStore
import app.veltefen.UserSession
import app.veltefen.VirtualDeviceController
import app.veltefen.VirtualKeyTouchListener
import app.veltefen.VirtualTextureBinder
import app.veltefen.ClipboardUtils2.copyToClipboard
import app.ui.adapter.VirtualKeyAdapter
import app.virtualkey.VirtualButton
import app.virtualkey.VirtualRocker
import com.alibaba.fastjson.JSON
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ToastUtils
import com.bumptech.glide.Glide
import com.privilin.cloudpc.android.HmApp
import com.privilin.cloudpc.android.R
import com.privilin.cloudpc.android.base.BaseActivity
import com.privilin.cloudpc.android.dialog.BaseDialog
import com.privilin.cloudpc.android.dialog.CommonDialog
import com.privilin.cloudpc.android.dialog.DialogCancelAction
import com.privilin.cloudpc.android.dialog.DialogClickListener
import com.privilin.cloudpc.android.dialog.DialogClickListener3
import com.privilin.cloudpc.android.dialog.DialogManager
import com.privilin.cloudpc.android.dialog.FirstGuideDialog
import com.privilin.cloudpc.android.dialog.FirstGuideListener
import com.privilin.cloudpc.android.dialog.PopupHolder
import com.privilin.cloudpc.android.network.EventReporter
import com.privilin.cloudpc.android.network.entity.ApiResult
import com.privilin.cloudpc.android.network.entity.CoinInfo
import com.privilin.cloudpc.android.network.entity.GamePlay
import com.privilin.cloudpc.android.network.entity.GameStart
import com.privilin.cloudpc.android.network.entity.Resolution
import com.privilin.cloudpc.android.network.entity.ResolutionList
import com.privilin.cloudpc.android.network.entity.VirtualKeyConfig
import com.privilin.cloudpc.android.network.request.CommonRequest
import com.privilin.cloudpc.android.network.request.GameStartRequest
import com.privilin.cloudpc.android.widget.HMPopWindow
import com.privilin.cloudpc.android.widget.MenuClickListener
import com.privilin.cloudpc.android.widget.MenuPopUtils
import com.privilin.hmcp.HmcpManager
import com.privilin.hmcp.beans.ClipBoardData
import com.privilin.hmcp.beans.ClipBoardItemData
import com.privilin.hmcp.beans.HMInputOpData
import com.privilin.hmcp.beans.VideoDelayInfo
import com.privilin.hmcp.device.input.enums.KeyType
import com.privilin.hmcp.enums.TouchMode
import com.privilin.hmcp.enums.WsMessageType
import com.privilin.hmcp.listeners.OnSendWsMessageListener
import com.privilin.hmcp.utils.JsonUtil
import com.privilin.hmcp.utils.LogUtils as HmcpLogUtils
import com.privilin.hmcp.widgets.HmcpVideoView
import com.privilin.hmcp.widgets.beans.VirtualOperateType
import com.privilin.virtualkey.bean.HmVirtualLayoutBean
import com.privilin.virtualkey.bean.HmVirtualViewBean
import com.privilin.virtualkey.views.HmVirtualTextureView
import databinding.GameBinding
import kotlinx.coroutines.launch
import touch.DisplayUtils
import touch.VirtualKeyManager
import util.DensityUtils
import util.DialogRegistry
import com.blankj.utilcode.util.PermissionUtils as PermissionUtils2
import util.ResourceUtils
import com.blankj.utilcode.util.ScreenUtils

/**
 * The overrides below are menu actions; each one works directly on mVideoView, GamePlayController
 * and the "spInfo" preferences, and no dialog sits in between.
 */
class GameActivity : BaseActivity<GameBinding>(), MenuClickListener {

    val logTag = "--GameActivity"
    /**
     * Set in onCreate from KEY_CTOKEN and passed to gameInto; it is lateinit, so reading it before
     * onCreate throws.
     */
    lateinit var ctoken: String
    var resolutionLists: List<ResolutionList> = emptyList()

    /**
     * Stays 0 until startGame succeeds in gameInto.
     */
    private var mGameHistoryId = 0

    /**
     * Starts with the KEY_CID extra, but onCreate overwrites it with HmcpManager's cloudId.
     * feedBack and the quit broadcasts read it.
     */
    var mCId: String? = null
    /**
     * Null until a successful fetch or updateCoinInfo.
     */
    var coinInfo: CoinInfo? = null

    /**
     * Set by onMenuCloseDesk and releaseAndFinish, which both tear down the video view themselves;
     * onStop and onDestroy then skip their own calls on it.
     */
    private var isDesCalled = false
    private var isRetry = false
    /**
     * At most one is kept: getUserCoinInfo cancels the old timer before it creates a new one, and
     * onDestroy cancels the last one.
     */
    var countDownTimer: CountDownTimer? = null
    private var timeoutText = ""
    var statusText = ""
    var mStartTime: Long = 0
    /**
     * True only between onStart and onStop; getUserCoinInfo(type) fetches only while it holds.
     */
    private var isConnected = false
    var hasPlayError = false

    override fun initBinding(): GameBinding = GameBinding.inflate(layoutInflater)
    private var mNetDelayText: TextView? = null
    private var mPacketsLostRate: TextView? = null
    /**
     * Filled at construction from the controller; onCreate reads the controller again, finishes
     * the activity if no view is there, and otherwise uses that view from then on.
     */
    var mVideoView: HmcpVideoView =
        GamePlayController.getInstance(this).videoView
    /**
     * Holds the current virtual key texture view and its touch handler. addVirtualDevice2 fills
     * it, and clearVirtualDevice empties it.
     */
    private val virtualKeyController = VirtualDeviceController()

    /**
     * -1 when the launch intent has no KEY_RUNNING_MILLISECONDS extra.
     */
    var mRunningMilliseconds: Long = -1

    var isVirtualAllowed = true
    /**
     * -1 when the launch intent has no KEY_RESOLUTION_ID extra.
     */
    var resolutionId: Long = -1

    /**
     * onBackPressed reads this: true sends KEY_BACK to the remote session, false ends the session
     * through releaseAndFinish.
     */
    var isBackKeyForwarded = true
    /**
     * All delayed work runs on this main-looper handler: the coin poll and the cover hide.
     * onDestroy removes all of it with one call.
     */
    val mMainHandler = Handler(Looper.getMainLooper())
    /**
     * Virtual key alpha on a 0..1 scale; onVirtulaKeyOpacityChanged and addVirtualDevice2 update
     * it.
     */
    private var opacity: Float = 0.8f

    /** Hides the cover that a reopened stream's first frame (status 102) shows, one second on. */
    val guideRunnable = Runnable {
        binding.coverView.visibility = View.GONE
    }

    /**
     * Fetches with type 2. That is neither the first fetch (1) nor game end (3), so it refreshes
     * the balance and may show the pay dialog, but it never shows the hint banner.
     */
    val coinRefreshRunnable = Runnable {
        getUserCoinInfo(2)
    }


    /**
     * Sets up the window: below Android P it uses no-title plus fullscreen flags and hides the
     * navigation bar; from P on it lays content into the short-edge display cutout. Android
     * requires window features to be requested before content is added.
     */
    override fun beforeCreate() {
        // 全屏全透 新旧方案处理
        window.apply {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
                supportRequestWindowFeature(Window.FEATURE_NO_TITLE)
                setFlags(
                    WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN
                )
                decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION

            } else {
                attributes = attributes.also {
                    it.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
                }
                decorView.systemUiVisibility =
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN

            }
            // 屏蔽系统UI事件
            window.decorView.setOnSystemUiVisibilityChangeListener { _ ->
                val uiOptions = (View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        or View.SYSTEM_UI_FLAG_FULLSCREEN
                        or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                        )
                window.decorView.systemUiVisibility = uiOptions
            }
            // Keeps the display awake for the whole session.
            addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
            addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The stream is always landscape; the sensor only picks which way round it is.
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE

        AnimationUtils.loadAnimation(this@GameActivity, R.anim.pop_in)

        AnimationUtils.loadAnimation(this@GameActivity, R.anim.pop_out)


        ViewModelProvider(this)[MainViewModel::class.java]

        mStartTime = System.currentTimeMillis()

        // Each String extra read with !! must be present and non-null; a GamePlay field that is
        // null when Launcher.start2 copies it makes onCreate throw here.
        val mBid = intent.getStringExtra(KEY_BID)!!
        ctoken = intent.getStringExtra(KEY_CTOKEN)!!
        val channelID = intent.getStringExtra(KEY_CHANNEL)!!
        val channel = intent.getStringExtra(KEY_APP_CHANNEL)!!
        val packageName = intent.getStringExtra(KEY_GAME_PKG_NAME)!!

        val playTime = intent.getLongExtra(KEY_PLAY_TIME, 0)
        mRunningMilliseconds = intent.getLongExtra(KEY_RUNNING_MILLISECONDS, -1L)
        val userStatus = intent.getStringExtra(KEY_USER_STATUS)!!
        mCId = intent.getStringExtra(KEY_CID)
        resolutionId = intent.getLongExtra(KEY_RESOLUTION_ID, -1L)

        // The whole GamePlay object is also passed as a Serializable; the cast throws if the extra
        // is missing.
        val gamePlay = intent.getSerializableExtra(KEY_GAME_PLAY) as GamePlay
        LogUtils.d(logTag, "onCreate gamePlay== ${gamePlay.pkgName}")
        resolutionLists = gamePlay.list

        // Registering lets the @DialogRegistry.Receiver methods below get their posts ("gameEnd",
        // "coinInfo", "gameLatency"); onDestroy unregisters.
        DialogRegistry.register(this@GameActivity)
        // If the controller has no view, the activity logs, finishes and returns at once, so none
        // of the setup below runs.
        mVideoView =
                GamePlayController.getInstance(
                    this@GameActivity
                ).videoView ?: run {
            LogUtils.e("GameActivity", "videoView == null")
            finish()
            return
        }

        // A View can have only one parent, so addView would throw while the view still sits in an
        // earlier layout. removeAllViews also clears every sibling in that old parent.
        mVideoView.parent?.let {
            (it as ViewGroup).removeAllViews()
        }
        val relativeParams = RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.MATCH_PARENT,
            RelativeLayout.LayoutParams.MATCH_PARENT
        )
        relativeParams.addRule(RelativeLayout.CENTER_IN_PARENT)
        // The stream fills the gesture panel and is centred in it.
        binding.gesturePanel.addView(mVideoView, relativeParams)
        mVideoView.setAttachContext(this)
        mNetDelayText = binding.tvNetDelay
        mPacketsLostRate = binding.tvPacketLoss

        // Tapping the panel hides it and opens the menu; closing the menu shows it again.
        binding.rlGamePlayNetwork.setOnClickListener {
            binding.rlGamePlayNetwork.visibility = View.GONE
            DialogClickListener(this@GameActivity, 9).onClick(it)
        }
        binding.ivFloat.setOnClickListener(DialogClickListener3(this@GameActivity, 7))
        // "sp_is_show_network" defaults to 1: the full network panel shows and the floating icon
        // is hidden. Any other value swaps them.
        if (PrefsStore.getInstance("spInfo").getInt("sp_is_show_network", 1) == 1) {
            binding.llNetwork.visibility = View.VISIBLE
            binding.ivFloat.visibility = View.GONE
        } else {
            binding.llNetwork.visibility = View.GONE
            binding.ivFloat.visibility = View.VISIBLE
        }

        // Tapping the panel icon shows or hides the coin hint strip.
        binding.ivPanel.setOnClickListener {
            if (binding.llCoinHint.visibility == View.VISIBLE) {
                binding.llCoinHint.visibility = View.GONE
            } else {
                binding.llCoinHint.visibility = View.VISIBLE
            }
        }
        // The menu label reuses the network panel's click, so both open the menu the same way.
        binding.tvMenu.setOnClickListener {
            binding.rlGamePlayNetwork.performClick()
        }

        // "sp_is_keyboard" defaults to 1, which shows the keyboard button; the button always
        // starts with the off image.
        val isKeyboard = PrefsStore.getInstance("spInfo").getInt("sp_is_keyboard", 1)
        binding.ivKeyboard.setImageResource(R.drawable.key_off)
        if (isKeyboard == 1) {
            binding.ivKeyboard.visibility = View.VISIBLE
        } else {
            binding.ivKeyboard.visibility = View.GONE
        }

        // Chooses the action from the button's selected state. toggleKeyboard hides the button in
        // both cases.
        binding.ivKeyboard.setOnClickListener {
            val isSelected = binding.ivKeyboard.isSelected
            if (isSelected) {
                toggleKeyboard(false)
            } else {
                toggleKeyboard(true)
            }
        }

        // Uses the soft keyboard layout from R.xml.keyboard; key presses go to
        // GameKeyboardListener.
        binding.keyboardView.keyboard = Keyboard(this@GameActivity, R.xml.keyboard)
        binding.keyboardView.setOnKeyboardActionListener(
            GameKeyboardListener(this@GameActivity)
        )

        // Both alpha values are 1.0, so the view never visibly changes; the 1000 ms animation only
        // gives GameAnimationListener its start and end callbacks one second apart.
        val actAnim: AlphaAnimation = AlphaAnimation(
            1.0f,
            1.0f
        ) // animation will have the particular alpha: fromAlpha is starting value, toAlpha is the ending value
        actAnim.duration = 1000
        actAnim.setAnimationListener(GameAnimationListener(this@GameActivity))
        binding.ivStatus.startAnimation(actAnim)

        // The default ratio of 2 gives an 80 px cursor through changeCursorRatio.
        val cursorRatio = PrefsStore.getInstance("spInfo").prefs.getFloat("sp_cursor_ratio", 2f)
        changeCursorRatio(cursorRatio)

        /**
         * automatically open audio record function to enter the game.
         */
        val isRecordAudio = PrefsStore.getInstance("spInfo").getInt("sp_is_record_audio", 0) == 1
        LogUtils.d(tag, "--toggleRecordAudio == $isRecordAudio")
        // Does the same as toggleRecordAudio(isRecordAudio). Without permission,
        // handlePermissionRequest shows a dialog that leads to the app settings; it does not open
        // the system permission prompt.
        if (isRecordAudio) {
            //audio authority check
            if (ContextCompat.checkSelfPermission(
                    this, Manifest.permission.RECORD_AUDIO
                ) == PackageManager.PERMISSION_GRANTED
            ) {
                PrefsStore.getInstance("spInfo").putInt(1, "sp_is_record_audio")
                DialogRegistry.post(1, "RecordAudio")
                //User behavior report. authority authorization and modification
                EventReporter.reportEvent("3022")
                mVideoView.startRecord()
            } else {
                //request audio authority
                handlePermissionRequest(Manifest.permission.RECORD_AUDIO)
            }
        } else {
            EventReporter.reportEvent("3023")
            PrefsStore.getInstance("spInfo").putInt(0, "sp_is_record_audio")
            DialogRegistry.post(0, "RecordAudio")
            mVideoView.stopRecord()
        }

        binding.rlGamePlayNetwork.visibility = View.VISIBLE

        // The cloud id from HmcpManager replaces the KEY_CID extra; a null id throws here, before
        // gameInto runs.
        val cloudId = HmcpManager.getInstance().cloudId
        mCId = cloudId
        gameInto(cloudId!!, ctoken)

        // The first fetch, type 1, may show the hint banner. onStart has already queued a type-2
        // fetch for 30 s; after this fetch, the next one is moved to 60 s on, since each fetch
        // removes the pending runnable before posting again.
        mMainHandler.postDelayed({
            getUserCoinInfo(1)
        }, 2000)

        // Puts back the saved interaction mode with no toast (z is false); the mode's event is
        // still reported.
        onInteractionModeChanged(GamePlayController.getInstance(this).interactionMode, false)

        // When the controller is stopped, only the virtual keyboard device is set. Otherwise the
        // gamepad and the virtual key map are restored from preferences.
        if (GamePlayController.getInstance(this).stopped) {
            mVideoView.setVirtualDeviceType(VirtualOperateType.VIRTUAL_KEYBOARD)

        } else {
            val isBluetoothController =
                PrefsStore.getInstance("spInfo").getInt("sp_is_bluetooth_controller", 0)
            if (isBluetoothController == 1) {
                toggleBluetoothController(true)
            } else {
                toggleBluetoothController(false)
            }

            // A saved map id is looked up in UserSession's list. If the id is not found, both the
            // flag and the id are cleared; an empty id clears only the flag.
            val isVirtualKey = PrefsStore.getInstance("spInfo").getInt("sp_is_virtual_key", 0)
            if (isVirtualKey == 1) {
                val virtualKey = PrefsStore.getInstance("spInfo")
                    .getString("sp_virtual_key_map", "")
                if (!TextUtils.isEmpty(virtualKey)) {
                    val virtualKeyMap = UserSession.instance.virtualKeyList
                        .find { it.id == virtualKey }
                    if (virtualKeyMap != null) {
                        // ready is false until addVirtualDevice2 has parsed a layout, so the toast
                        // shows on the first load in this process.
                        if (!GamePlayController.getInstance(this).ready) {
                            ToastUtils.showShort(R.string.virtual_key_loading)
                        }
                        addVirtualDevice2(virtualKeyMap)
                    } else {
                        PrefsStore.getInstance("spInfo").putInt(0, "sp_is_virtual_key")
                        PrefsStore.getInstance("spInfo").putString("sp_virtual_key_map", "", false)
                    }
                } else {
                    PrefsStore.getInstance("spInfo").putInt(0, "sp_is_virtual_key")
                }
            }
        }
        // The guide shows at most once. The flag is set to false right after show(), whatever the
        // user does. A null guideList leaves the flag true, so the next launch tries again.
        val isFirstPlay: Boolean =
            PrefsStore.getDefault().getBoolean("sp_is_first_play", true)
        LogUtils.d("firstPlayGuide", "isFirstPlay = $isFirstPlay")
        if (isFirstPlay && UserSession.instance.guideList != null) {
            val guideList = UserSession.instance.guideList
            val guideCallback = FirstGuideCallback(this@GameActivity)
            // Other dialogs are dismissed first so the guide is the only one on screen.
            DialogManager.dismissAll()

            FirstGuideDialog(this@GameActivity, guideList).run {
                // The secondary action closes the guide and then runs FirstGuideCallback; the
                // primary action is left to FirstGuideListener.
                this.secondaryListener = BaseDialog.DismissListener {
                    dismiss()
                    guideCallback.invoke()
                }
                this.primaryListener = FirstGuideListener(this)
                show()
            }
            LogUtils.d("firstPlayGuide", "showFirstPlayGuide")
            EventReporter.reportEvent("3032")
            PrefsStore.getDefault().putBoolean("sp_is_first_play", false, true)
        }
        // guideRunnable is also posted here, so the cover is hidden one second after creation as
        // well.
        mMainHandler.postDelayed(guideRunnable, 1000)

        // The player listener is attached last, after the view, the panels and the devices are set
        // up; onMenuCloseDesk and the quit path detach it.
        GamePlayController.getInstance(this).videoView?.setHmcpPlayerListener(GamePlayerListener(this))
    }

    /**
     * l picks the mode: 0 is multi-touch, 1 is PC mouse, 2 is screen touch. Any other value is
     * stored in the controller but nothing is applied or reported. z controls only the toast.
     */
    override fun onInteractionModeChanged(l: Int, z: Boolean) {
        GamePlayController.getInstance(this).interactionMode = l
        when (l) {
            0 -> {
                GamePlayController.getInstance(this).setMultipleTouchMode()
                if (z) {
                    ToastUtils.showShort(R.string.interact_mode_multiple)
                }
                EventReporter.reportEvent("3043")
            }
            1 -> {
                GamePlayController.getInstance(this).enablePcMouseMode()
                if (z) {
                    ToastUtils.showShort(R.string.interact_mode_mouse)
                }
                EventReporter.reportEvent("3044")
            }
            2 -> {
                GamePlayController.getInstance(this).setScreenTouchMode()
                if (z) {
                    ToastUtils.showShort(R.string.interact_mode_screen)
                }
                EventReporter.reportEvent("3045")
            }
        }
    }

    /**
     * m1 is stored as touchDefault first. 0 removes the virtual keys and sets NONE. 1 opens the
     * selector and leaves the current keys until a map is picked. 2 switches to the gamepad.
     */
    override fun onKeyLayoutModeChanged(m1: Int) {
        GamePlayController.getInstance(this).touchDefault = m1
        val k1 = virtualKeyController
        when (m1) {
            0 -> {
                k1.clearVirtualDevice(mVideoView)
                mVideoView.setVirtualDeviceType(VirtualOperateType.NONE)
                EventReporter.reportEvent(
                    "3040"
                )
            }
            1 -> {
                showVirtualKeySelectDialog()
                EventReporter.reportEvent(
                    "3041"
                )
            }

            2 -> {
                // Sets the gamepad type, resets the touch mode, then removes any virtual key
                // overlay, in the same order as toggleBluetoothController.
                mVideoView.setVirtualDeviceType(VirtualOperateType.VIRTUAL_STICK_XBOX)
                GamePlayController.getInstance(this).restoreTouchMode()
                k1.clearVirtualDevice(mVideoView)
                ToastUtils.showShort(R.string.gamepad_mode_tip)
                EventReporter.reportEvent(
                    "3042"
                )
            }
        }
    }

    /**
     * Ends the session without calling release or onDestroy on the view: it only detaches the
     * listener and removes the view from the controller. isDesCalled then stops onStop and
     * onDestroy from touching the view.
     */
    override fun onMenuCloseDesk() {
        binding.rlGamePlayNetwork.visibility = View.VISIBLE
        isDesCalled = true
        MenuPopUtils.getInstance().cleanQuality()
        GamePlayController.getInstance(this).videoView?.setHmcpPlayerListener(null)
        GamePlayController.getInstance(this).videoView = null
        DialogManager.dismissAll()
        // The broadcasts let other screens refresh the user's game status and the cloud game list
        // before this activity finishes.
        DialogRegistry.post(1, "RefreshUserGameStatus")
        DialogRegistry.post("updateCloudGameList")
        finish()
    }

    /**
     * The cid is copied to the device clipboard, and the same text is pushed to the remote
     * clipboard through sendClipboard.
     */
    override fun onMenuCopy(cid: String) {
        copyToClipboard(this, cid)
        val text = ResourceUtils.getString(R.string.copy)
        ToastUtils.showShort(ResourceUtils.format(text))
        sendClipboard(cid)
    }

    /**
     * Pauses the stream and cancels the latency monitor's shared timer, setting it to null;
     * onResume starts the latency task again.
     */
    override fun onPause() {
        mVideoView.onPause()
        val monitor = LatencyMonitor.INSTANCE
        val latencyTimer = monitor.timer
        if (latencyTimer != null) {
            latencyTimer.cancel()
            monitor.timer = null
            LogUtils.d("--timer is cancel--")
        }
        super.onPause()
        LogUtils.d(logTag, "onPause()")
    }

    /**
     * i is a percentage, so 65 becomes 0.65. Only the texture view gets the clamped value: for
     * 150, the video view gets 1.5 and the texture view gets 1.0.
     */
    override fun onVirtulaKeyOpacityChanged(i: Int) {
        opacity = (i / 100f)
        mVideoView.setVirtualDeviceAlpha(opacity)
        var f: Float = opacity
        val k = virtualKeyController
        f = if (f < 0f) 0.0f else 1.0f.coerceAtMost(f)
        val c = k.virtualTextureView
        c?.setTransparency(f)
    }

    /**
     * Full teardown: release on mVideoView, then onDestroy on the controller's view, which is
     * removed afterwards. isDesCalled is set first so the lifecycle callbacks skip the view.
     */
    fun releaseAndFinish() {
        DialogRegistry.post("updateCloudGameList")
        MenuPopUtils.getInstance().cleanQuality()

        isDesCalled = true
        mVideoView.release()
        val controller = GamePlayController.getInstance(this)
        controller.videoView?.onDestroy()
        controller.videoView = null

        finish()
    }

    //sending clipboard data to cloud server.
    fun sendClipboard(itemData: String) {
        if (mVideoView == null) {
            return
        }

        LogUtils.d(tag, "--sendClipboardMessage clipboardData start == $itemData")

        val dataList: ArrayList<ClipBoardItemData> = ArrayList()
        val clipBoardItemData = ClipBoardItemData().also {
            it.itemType = "text/plain"
            it.itemData = itemData
        }
        dataList.add(clipBoardItemData)
        val clipboardData = ClipBoardData().also {
            it.data = dataList
            it.dataType = 0
            it.code = "paste"
        }

        val msg = JsonUtil.toJsonString(clipboardData)

        mVideoView.sendWsMessage(msg, WsMessageType.CLIPBOARD_TYPE, object : OnSendWsMessageListener {
            override fun sendWsMessageSuccess() {
                LogUtils.d(tag, "--clipboardData sendWsMessageSuccess ==")
                val clipboard =
                    getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                val clip = clipboard.primaryClip
                if (clip != null && clip.itemCount > 0) {
                    // After a successful send, a non-empty device clipboard is replaced with empty
                    // plain text.
                    clipboard.setPrimaryClip(ClipData.newPlainText(null, ""))
                    if (clipboard.hasPrimaryClip()) {
                        clipboard.primaryClip!!.getItemAt(0).text
                    }
                }
            }

            override fun sendWsMessageFail(message: String) {
                LogUtils.d(tag, "--clipboardData sendWsMessageFail ==$message")
            }
        })
    }

    /**
     * Returns at once when no key maps are loaded. Otherwise it shows a centred popup: choosing a
     * row previews its image, and selecting a row dismisses the popup and applies the map through
     * addVirtualDevice2.
     */
    fun showVirtualKeySelectDialog() {
        val popupHolder = PopupHolder()
        val keyList: List<VirtualKeyConfig>? = UserSession.instance.virtualKeyList
        if (keyList == null || keyList.isEmpty()) {
            LogUtils.d("showVirtualKeySelectDialog: keyMaps == null")
            return
        }
        popupHolder.selectionListener = { config: VirtualKeyConfig ->
            popupHolder.popWindow?.dismiss()
            addVirtualDevice2(config)
        }
        val videoView = mVideoView
        popupHolder.adapter = VirtualKeyAdapter(this, keyList)
        val contentView: View = View.inflate(this, R.layout.popup_virtual_key, null)
        val imgKey = contentView.findViewById<ImageView>(R.id.imgKey)!!
        contentView.findViewById<View>(R.id.ivClose)!!.setOnClickListener {
            popupHolder.popWindow?.dismiss()
        }
        // The preview starts on entry 0, which matches selectedPosition 0 below.
        Glide.with(HmApp.instance).load(keyList[0].keymapImg).into(imgKey)
        val lv = contentView.findViewById<ListView>(R.id.lv_virtual_key)!!
        lv.adapter = popupHolder.adapter
        popupHolder.adapter.selectedPosition = 0
        popupHolder.adapter.notifyDataSetChanged()
        popupHolder.adapter.actionListener = { position: Int ->
            Glide.with(HmApp.instance).load(keyList[position].keymapImg).into(imgKey)
        }
        popupHolder.adapter.selectionListener = popupHolder.selectionListener

        // -2 is WRAP_CONTENT, but the width is set below. The screen width in dp is
        // px*160/densityDpi, using integer division: 2400 px at 480 dpi gives 800 dp, which is
        // above 600, so the popup is 860 dp wide; 1280 px at 320 dpi gives 640 dp, also 860 dp;
        // 1080 px at 320 dpi gives 540 dp, so 760 dp.
        val popWindow = HMPopWindow(contentView, -2, -2)
        popupHolder.popWindow = popWindow
        popWindow.setWidth(
            DensityUtils.dp2px(
                if (ScreenUtils.getScreenWidth() * 160 / Resources.getSystem().displayMetrics.densityDpi > 600f) 860f else 760f
            )
        )
        popWindow.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        popWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        popWindow.setFocusable(true)
        popWindow.setTouchable(true)
        // A touch outside does not dismiss the popup; only ivClose or a selection closes it.
        popWindow.setOutsideTouchable(false)
        popWindow.update()
        popWindow.showAtLocation(videoView, Gravity.CENTER, 0, 0)
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // An empty result array, as from an interrupted request, is ignored. Only the first result
        // and request codes 0x1111 (audio) and 0x1112 (camera) are acted on.
        if (grantResults.isEmpty()) {
            return
        }
        val result = grantResults[0]
        // On a grant the audio path dismisses dialogs, tells the view, reports the event, saves 1
        // and broadcasts it. A denial saves 0 and broadcasts that instead.
        if (requestCode == 0x1111) {
            if (result == PackageManager.PERMISSION_GRANTED) {
                LogUtils.d(tag, "--onRequestPermissionsResult onGranted--" + permissions[0])
                DialogManager.dismissAll()
                mVideoView.handlePermissionResult(Manifest.permission.RECORD_AUDIO, true)
                EventReporter.reportEvent("3022")
                PrefsStore.getInstance("spInfo").putInt(1, "sp_is_record_audio")
                DialogRegistry.post(1, "RecordAudio")
            } else {
                mVideoView.handlePermissionResult(Manifest.permission.RECORD_AUDIO, false)
                PrefsStore.getInstance("spInfo").putInt(0, "sp_is_record_audio")
                DialogRegistry.post(0, "RecordAudio")
                LogUtils.d(tag, "--onRequestPermissionsResult onDenied permissionsDenied--" + permissions[0])
            }
        } else if (requestCode == 0x1112) {
            // For the camera the outcome is passed on either way; no preference changes.
            mVideoView.handlePermissionResult(Manifest.permission.CAMERA, result == PackageManager.PERMISSION_GRANTED)
        }
    }

    /**
     * Handle permissions query and request
     */
    fun handlePermissionRequest(permission: String) {
        val prefsStore = PrefsStore.getInstance("spInfo")
        //录音权限
        if (permission == Manifest.permission.RECORD_AUDIO) {
            //权限查询
            LogUtils.d(tag, "--onRequestPermissionsResult onGranted-- 1111")

            val recordHasPermission = ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.RECORD_AUDIO
            ) == PackageManager.PERMISSION_GRANTED


            if (recordHasPermission) {

                LogUtils.d(tag, "--onRequestPermissionsResult onGranted--" + Manifest.permission.RECORD_AUDIO)
                val isRecordAudio = prefsStore.getInt("sp_is_record_audio", 0) == 1
                if (isRecordAudio) {
                    mVideoView.handlePermissionResult(Manifest.permission.RECORD_AUDIO, true)
                    mVideoView.startRecord()
                } else {
                    mVideoView.handlePermissionResult(Manifest.permission.RECORD_AUDIO, false)
                    mVideoView.stopRecord()
                }
            } else {
                LogUtils.d(tag, "--onRequestPermissionsResult onGranted-- 3333")
                val callBack = {
                    PermissionUtils2.launchAppDetailsSettings()

                }
                DialogManager.dismissAll()
                val builder = CommonDialog.Builder(this).apply {
                    this.content = ResourceUtils.getString(R.string.record_audio_permission_tip)
                    this.rightText = ResourceUtils.getString(R.string.ok)
                    this.leftText = ResourceUtils.getString(R.string.cancel)

                    // DialogCancelAction runs callBack, which opens the system app details screen
                    // for this app.
                    this.rightListener =
                        DialogCancelAction(
                            2,
                            callBack
                        )
                }
                CommonDialog(builder).show()
            }
        }
        //camera permission
        else if (permission == Manifest.permission.CAMERA) {
            if (ContextCompat.checkSelfPermission(
                    this,
                    Manifest.permission.CAMERA
                ) == PackageManager.PERMISSION_GRANTED
            ) {
                mVideoView.handlePermissionResult(Manifest.permission.CAMERA, true)
            } else {
                // On the first camera request the "first" flag is true, so the system prompt opens
                // with code 0x1112. Later, if the user has declined and Android shows no
                // rationale, the settings screen opens instead, because the prompt would not
                // appear.
                if (!prefsStore.getBoolean("sp_permission_camera_first", true) && !ActivityCompat.shouldShowRequestPermissionRationale(
                        this,
                        Manifest.permission.CAMERA
                    )
                ) {
                    PermissionUtils2.launchAppDetailsSettings()
                } else {
                    // The flag is saved before the prompt, so every request after this one goes
                    // through the rationale check.
                    prefsStore.putBoolean("sp_permission_camera_first", false, false)
                    ActivityCompat.requestPermissions(
                        this, arrayOf(Manifest.permission.CAMERA), 0x1112
                    )
                }
            }
        }
    }

    /**
     * Shows or hides the soft keyboard panel. The floating keyboard button is hidden in both
     * cases.
     */
    override fun toggleKeyboard(isShow: Boolean) {
        if (isShow) {
            binding.keyboardView.visibility = View.VISIBLE
        } else {
            binding.keyboardView.visibility = View.GONE
        }

        binding.ivKeyboard.visibility = View.GONE
        EventReporter.reportEvent(if (isShow) "3020" else "3021")
    }

    /**
     * width is the x position for the network panel in the drag layout. A panel at x 0 stays at 0.
     * Otherwise it moves to the right edge. When shown, x is the screen width minus the panel's
     * measured width; if that width is still 0, x equals the full width and falls back to the
     * width minus 130 dp. When hidden, x is the width minus 46 dp. The top stays the same.
     */
    override fun toggleShowNetwork(isShow: Boolean) {
        var width = 0
        if (isShow) {
            binding.llNetwork.visibility = View.VISIBLE
            binding.ivFloat.visibility = View.GONE
            if (binding.rlGamePlayNetwork.left != 0) {
                width = ScreenUtils.getAppScreenWidth() - binding.llNetwork.measuredWidth
            }
            if (width >= ScreenUtils.getAppScreenWidth()) {
                width =
                    ScreenUtils.getAppScreenWidth() - DensityUtils.dp2px(130f)
            }

        } else {
            binding.llNetwork.visibility = View.GONE
            binding.ivFloat.visibility = View.VISIBLE
            if (binding.rlGamePlayNetwork.left != 0) {
                width = ScreenUtils.getAppScreenWidth() - DensityUtils.dp2px(46f)
            }
        }

        binding.dragLayout.layoutChild(
            R.id.rl_game_play_network,
            width, binding.rlGamePlayNetwork.top
        )


        EventReporter.reportEvent(if (isShow) "3016" else "3017")
    }

    /**
     * true switches to the gamepad only when it is not already active, then returns. false, and
     * also true with the gamepad already active, reaches the reset below, which picks
     * VIRTUAL_KEYBOARD when the controller is stopped and NONE otherwise.
     */
    override fun toggleBluetoothController(isShow: Boolean) {
        LogUtils.d("toggleBluetoothController: $isShow")
        EventReporter.reportEvent(if (isShow) "3029" else "3030")
        if (isShow) {
            if (mVideoView.virtualDeviceType != VirtualOperateType.VIRTUAL_STICK_XBOX) {
                mVideoView.setVirtualDeviceType(VirtualOperateType.VIRTUAL_STICK_XBOX)
                GamePlayController.getInstance(this).restoreTouchMode()
                virtualKeyController.clearVirtualDevice(mVideoView)
                ToastUtils.showShort(R.string.gamepad_mode_tip)
                return
            }
        }
        mVideoView.setVirtualDeviceType(if (GamePlayController.getInstance(this).stopped)
            VirtualOperateType.VIRTUAL_KEYBOARD else VirtualOperateType.NONE)

    }

    /**
     * Without permission, handlePermissionRequest only shows the settings dialog; the preference
     * stays as it was.
     */
    override fun toggleRecordAudio(isOpen: Boolean) {
        LogUtils.d(tag, "--toggleRecordAudio == $isOpen")
        if (isOpen) {
            //audio authority check
            if (ContextCompat.checkSelfPermission(
                    this, Manifest.permission.RECORD_AUDIO
                ) == PackageManager.PERMISSION_GRANTED
            ) {
                PrefsStore.getInstance("spInfo").putInt(1, "sp_is_record_audio")
                DialogRegistry.post(1, "RecordAudio")
                //User behavior report. authority authorization and modification
                EventReporter.reportEvent(
                    "3022"
                )

                mVideoView.startRecord()
            } else {
                //request audio authority
                handlePermissionRequest(Manifest.permission.RECORD_AUDIO)
            }
        } else {
            EventReporter.reportEvent("3023")
            PrefsStore.getInstance("spInfo").putInt(0, "sp_is_record_audio")
            DialogRegistry.post(0, "RecordAudio")
            mVideoView.stopRecord()
        }
    }

    /**
     * Turning mouse mode off does not pick a mode here; the controller restores its own saved
     * touch mode.
     */
    override fun toggleMouseMode(isMouseMode: Boolean) {
        if (isMouseMode) {
            EventReporter.reportEvent("3024")
            mVideoView.setTouchMode(TouchMode.TOUCH_MODE_MOUSE)
        } else {
            EventReporter.reportEvent("3025")
            GamePlayController.getInstance(this).restoreTouchMode()
        }
    }

    /**
     * The virtual mouse setting is applied as showVirtualKeyboard on the view.
     */
    override fun toggleVirtualMouse(isVirtualMouse: Boolean) {
        mVideoView.showVirtualKeyboard(isVirtualMouse)

    }

    /**
     * Turning it on only opens the selector; nothing changes until a map is picked. Turning it off
     * removes the overlay and sets the same device type that toggleBluetoothController(false)
     * sets.
     */
    override fun toggleVirtualKey(isVirtualKey: Boolean) {
        LogUtils.d("toggleVirtualKey: $isVirtualKey")
        if (isVirtualKey) {
            EventReporter.reportEvent("3018")
            showVirtualKeySelectDialog()
        } else {
            EventReporter.reportEvent("3019")
            virtualKeyController.clearVirtualDevice(mVideoView)
            mVideoView.setVirtualDeviceType(if (GamePlayController.getInstance(this).stopped)
                VirtualOperateType.VIRTUAL_KEYBOARD else VirtualOperateType.NONE)
        }
    }

    override fun changeCursorRatio(ratio: Float) {
        // The ratio scales a 40 px base, cut down to a whole number: 2.0 gives 80, 1.5 gives 60,
        // 0.33 gives 13.
        val cursorSize = (ratio * 40).toInt()
        mVideoView.setCursorSize(cursorSize, cursorSize)

    }

    /**
     * Picks the resolution whose id text equals resolution.id and switches to the first match. No
     * match, or an empty list, changes nothing. resolution must be non-null whenever the list has
     * entries.
     */
    override fun changeQuality(resolution: Resolution?) {
        val list = mVideoView.resolutionList
        //在列表中根据id的一致性匹配出相应的实体类
        if (list.size > 0) {
            for (resolutionInfo in list) {
                if (TextUtils.equals(resolution!!.id.toString(), resolutionInfo.id)) {
                    mVideoView.onSwitchResolution(1, resolutionInfo, 0)
                    return
                }
            }
        }


    }

    /**
     * The same value is sent for both arguments after toInt, which keeps only the low 32 bits of a
     * large Long. The outcome is only logged.
     */
    override fun changeKeepTime(time: Long) {
        EventReporter.reportEventParam("3028", "standbyTime", time.toString())
        mVideoView.updateInstanceTime(
            time.toInt(),
            time.toInt()
        ) { isSuccess, _ ->
            LogUtils.d("--changeKeepTime onUpdateInstanceTimeResult: $isSuccess")
        }
    }

    /**
     * Opens the setup help page in WebViewActivity, with a localised title and the "TYPE_HELP"
     * type.
     */
    override fun playGuide() {
        EventReporter.reportEvent("3038")

        val launchIntent =
            Intent(
                this@GameActivity,
                WebViewActivity::class.java
            )
        launchIntent.putExtra("url", "https://pc.veltefen.example/mobile/helpcenter/detail?type=setcomputer")
        launchIntent.putExtra("title", getString(R.string.play_guide_title))
        launchIntent.putExtra("type", "TYPE_HELP")
        startActivity(launchIntent)

    }

    override fun feedBack() {
        // A fast repeated tap is dropped before any event is reported.
        if (ClickUtils.isFastClick()) return

        EventReporter.reportEvent("3039")
        val launchIntent = Intent(this@GameActivity, FeedBackActivity::class.java)
        launchIntent.putExtra("cid", mCId)
        startActivity(launchIntent)
    }

    /**
     * super is not called, so Back never closes the activity directly: it either goes to the
     * remote session or runs the full teardown.
     */
    override fun onBackPressed() {
        if (isBackKeyForwarded) {
            mVideoView.sendKeyEvent(KeyType.KEY_BACK)
        } else {
            releaseAndFinish()
        }
    }

    /**
     * The view is destroyed here only when no teardown has run yet. Removing all handler callbacks
     * stops the pending coin poll and the guide runnable.
     */
    override fun onDestroy() {
        if (!isDesCalled) {
            mVideoView.onDestroy()
        }
        DialogRegistry.unregister(this)
        MenuPopUtils.getInstance().dismissPop()
        countDownTimer?.cancel()
        mMainHandler.removeCallbacksAndMessages(null)
        super.onDestroy()
        LogUtils.d(logTag, "onDestroy()")
    }

    /**
     * Returning true without calling super marks every key except the volume keys as handled here,
     * so the activity's default key handling does not run for them.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // only the volume keys are handled by the system
        if (keyCode == KeyEvent.KEYCODE_VOLUME_UP || keyCode == KeyEvent.KEYCODE_VOLUME_DOWN || keyCode == KeyEvent.KEYCODE_VOLUME_MUTE) {
            return super.onKeyDown(keyCode, event)
        }
        return true
    }

    override fun onKeyUp(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_VOLUME_UP || keyCode == KeyEvent.KEYCODE_VOLUME_DOWN || keyCode == KeyEvent.KEYCODE_VOLUME_MUTE) {
            return super.onKeyUp(keyCode, event)
        }
        return true
    }

    /**
     * Shows the network panel again; it was hidden when the menu opened.
     */
    override fun onMenuDismiss() {
        binding.rlGamePlayNetwork.visibility = View.VISIBLE
    }

    /**
     * The confirm action detaches the player listener, posts close events for a non-empty cid, and
     * then tears down through releaseAndFinish. The cancel action does nothing.
     */
    override fun onMenuQuitGame() {
        binding.rlGamePlayNetwork.visibility = View.VISIBLE
        DialogManager.showQuitGameDialog(this, {
            GamePlayController.getInstance(this@GameActivity).videoView?.setHmcpPlayerListener(null)
            DialogManager.dismissAll()
            if (!TextUtils.isEmpty(mCId)) {
                DialogRegistry.post(mCId!!, "CloseCloudComputer")
                DialogRegistry.post(mCId!!, "CloseCloudGame")
            }
            releaseAndFinish()
        }, {})
    }

    /**
     * Sends the current audio permission to the view again after a restart, because it can change
     * while the activity is stopped, for example in the settings screen the dialog opens.
     */
    override fun onRestart() {
        super.onRestart()
        mVideoView.onRestart(-1)
        val granted = ContextCompat.checkSelfPermission(
            this,
            Manifest.permission.RECORD_AUDIO
        ) == PackageManager.PERMISSION_GRANTED
        mVideoView.handlePermissionResult(Manifest.permission.RECORD_AUDIO, granted)
        LogUtils.d(logTag, "onRestart()")
    }

    override fun onResume() {
        super.onResume()
        mVideoView.onResume()
        // Starts latency sampling again; onPause cancelled its timer.
        LatencyMonitor.INSTANCE.startLatencyTask(mVideoView)
        LogUtils.d(logTag, "onResume()")
    }

    override fun onStart() {
        super.onStart()
        mVideoView.onStart()
        // isConnected is set before the poll is scheduled, so the fetch queued 30 s later is
        // allowed to run.
        isConnected = true
        getUserCoinInfo()
        LogUtils.d(logTag, "onStart()")
    }

    override fun onStop() {
        if (!isDesCalled) {
            mVideoView.onStop()
        }
        // Once this is false, the next queued fetch takes the "game end" branch, which removes the
        // runnable, so polling stops until onStart.
        isConnected = false
        MenuPopUtils.getInstance().dismissPop()
        super.onStop()
        LogUtils.d(logTag, "onStop()")
    }

    /**
     * get coin
     */
    fun getUserCoinInfo() {
        // This overload only schedules: coinRefreshRunnable fetches 30 s later, and each fetch
        // schedules the next one 60 s on. Removing before posting keeps at most one pending copy.
        mMainHandler.removeCallbacks(coinRefreshRunnable)
        mMainHandler.postDelayed(coinRefreshRunnable, 30 * 1000L)
    }

    @DialogRegistry.Receiver("gameEnd")
    fun getUserCoinInfo(type: Int) {
        if (type != 3 && isConnected) {
            lifecycleScope.launch {
                val result = networkClient.getCoinInfo(CommonRequest())
                mMainHandler.removeCallbacks(coinRefreshRunnable)
                mMainHandler.postDelayed(coinRefreshRunnable, 60 * 1000L)
                if (result is ApiResult.Success) {
                    val info = result.result as CoinInfo?
                    LogUtils.d(
                        logTag,
                        "--api game getUserCoinInfo() Result == $info"
                    )
                    if (info == null) {
                        return@launch
                    }
                    coinInfo = info

                    MainActivity.instance?.coinInfo?.setValue(info)
                    DialogRegistry.post(info, "coinInfo")


                    // The pay dialog shows at 5 minutes or less and gets whole minutes. At 240000
                    // ms it shows 4 and polling continues. At 45000 ms it shows 0 and polling
                    // stops. A null remainPlayTime counts as 0, which stops polling, but the
                    // dialog is skipped because the let block does not run.
                    if ((info.remainPlayTime ?: 0L) <= (5 * 60 * 1000L)) {

                        if ((info.remainPlayTime ?: 1L) <= (60 * 1000L)) {
                            mMainHandler.removeCallbacks(coinRefreshRunnable)
                        }
                        EventReporter.reportEvent("1065")
                        info.remainPlayTime?.let {
                            DialogManager.dismissAll()
                            DialogManager.showGotoPayDialog(
                                this@GameActivity,
                                (it / (60 * 1000)).toInt(),
                                GamePayConfirmListener(this@GameActivity)
                            )
                        }
                    } else if (type == 1) {
                        // Reached only on the first fetch with more than 5 minutes left. The
                        // banner needs millionSeconds in (0, 5 min]. Under 10 whole minutes it
                        // uses the "soon" colours: 8 minutes does, 20 minutes gets the cyan style.
                        if (info.coinRuleHint != null) {
                            val millionSeconds = info.coinRuleHint?.millionSeconds
                            if (millionSeconds != null && millionSeconds > 0L && millionSeconds <= 5 * 60 * 1000L) {
                                val remainTime = info.remainPlayTime ?: 1000L
                                val minute = (remainTime / (60 * 1000))
                                binding.llCoinHint.visibility = View.VISIBLE
                                val status: String = if (minute < 10) {
                                    binding.tvCoinHint.setTextColor(ContextCompat.getColor(this@GameActivity, R.color.dialog_bg))
                                    binding.ivCoinHint.setImageResource(R.drawable.color_ff6)
                                    ResourceUtils.getString(R.string.coin_hint_soon, info.coinRuleHint?.nextCoinNumber)
                                } else {
                                    binding.tvCoinHint.setTextColor(ContextCompat.getColor(this@GameActivity, R.color.md_cyan_400))
                                    binding.ivCoinHint.setImageResource(R.drawable.color_ff5)
                                    ResourceUtils.getString(R.string.coin_hint, info.coinRuleHint?.nextCoinNumber)

                                }
                                binding.tvCoinHint.text = status
                                // Cancels any running countdown before a new one is created, so
                                // two timers never update the banner together.
                                if (countDownTimer != null) {
                                    countDownTimer!!.cancel()
                                    countDownTimer = null
                                }

                                countDownTimer =
                                    GameCountDownTimer(
                                        remainTime,
                                        kotlin.jvm.internal.Ref.ObjectRef<String>().also { it.element = status },
                                        minute,
                                        this@GameActivity
                                    )
                                countDownTimer!!.start()
                            }
                        }
                    }

                } else if (result is ApiResult.Failure) {
                    LogUtils.d(logTag, "--api game getUserCoinInfo() Failure == ${result.code} , ${result.msg}")
                    interceptApiResultStatus(result.code, result.msg) {
                    }
                }
            }
        } else {
            LogUtils.d(
                logTag,
                "--api game getUserCoinInfo() game end"
            )
            mMainHandler.removeCallbacks(coinRefreshRunnable)
        }
    }

    /**
     * A null post is ignored and the previous balance is kept.
     */
    @DialogRegistry.Receiver("coinInfo")
    fun updateCoinInfo(info: CoinInfo?) {
        if (info != null) {
            coinInfo = info
        }
    }

    /**
     * Reports the session start. On success it stores the history id, which throws if the result
     * or the id is null, and then sends the WeBuff commands. On failure it gives
     * interceptApiResultStatus a block that repeats this same request.
     */
    fun gameInto(cloudId: String, cToken: String) {
        val request = GameStartRequest(cloudId, cToken)
        LogUtils.d("--api gameInto() request data== $cloudId")
        lifecycleScope.launch {
            val result = networkClient.startGame(request)
            if (result is ApiResult.Success) {
                mGameHistoryId = (result.result as GameStart?)?.gameHistoryId!!
                LogUtils.d(
                    "--api gameInto() Success == $mGameHistoryId"
                )
                // Once the session has started, its WeBuff commands are fetched and sent.
                GameWeBuffCmdCoroutine(this@GameActivity, request).run()
            } else if (result is ApiResult.Failure) {
                LogUtils.d(
                    "--api gameInto() Failure == ${result.code} , ${result.msg}"
                )
                interceptApiResultStatus(result.code, result.msg) {
                    gameInto(cloudId, cToken)
                }
            }
        }
    }


    /**
     * Visibility is set again on each sample, so a change to "sp_is_show_network" takes effect at
     * the next sample. Nothing is drawn while the panel is hidden.
     */
    @DialogRegistry.Receiver("gameLatency")
    fun receiveGameLatency(info: VideoDelayInfo) {
        val isShowNetWork = PrefsStore.getInstance("spInfo")
            .getInt("sp_is_show_network", 1) == 1

        if (isShowNetWork) {
            binding.llNetwork.visibility = View.VISIBLE
            binding.ivFloat.visibility = View.GONE
        } else {
            binding.llNetwork.visibility = View.GONE
            binding.ivFloat.visibility = View.VISIBLE
        }

        if (!isShowNetWork) {
            return
        }

        mNetDelayText?.let {
            val delay = info.netDelay
            // 60 ms or less is green; 60 matches the first branch before the range. 61 to 120 ms
            // is orange, and anything above is deep orange.
            val color = when {
                (delay <= 60) -> {
                    getColor(R.color.md_green_400)
                }
                (delay in 60..120) -> {
                    getColor(R.color.md_orange_400)
                }
                else -> {
                    getColor(R.color.md_deep_orange_400)
                }

            }
            it.setTextColor(color)
            it.text =
                ResourceUtils.getString(R.string.delay, info.netDelay)
        }

        mPacketsLostRate?.let {
            // The loss rate comes as text; toFloat throws for text that is not a number. 0.5 or
            // less is green, up to 1 is orange, and above that is deep orange. Zero shows as
            // "0.00%"; other values use the float's text, so 0.75 shows as "0.75%".
            val lossRate = (info.packetsLostRate) as String
            val packetRate = lossRate.toFloat()
            val color = when {
                (packetRate <= 0.5) -> {
                    getColor(R.color.md_green_400)
                }
                (packetRate > 0.5 && packetRate <= 1) -> {
                    getColor(R.color.md_orange_400)
                }
                else -> {
                    getColor(R.color.md_deep_orange_400)
                }

            }
            it.setTextColor(color)
            val lossRateText =
                if (packetRate == 0f) "0.00%" else "$packetRate%"

            it.text = ResourceUtils.getString(
                R.string.pkt_loss_rate,
                lossRateText
            )
        }
    }

    //actual virtual key map
    fun addVirtualDevice2(key: VirtualKeyConfig) {
        //close the bluetooth controller when you switch keymap
        toggleBluetoothController(false)
        mVideoView.setVirtualDeviceType(VirtualOperateType.NONE)
        //show custom virtual raw key view, used for virtual key map
        mVideoView.setShowVirtualRawKey(true)
        val controller = virtualKeyController
        val videoView = mVideoView
        var content = key.content
        HmcpLogUtils.i(controller.tag, "addVirtualDevice()")
        if (controller.virtualTextureView != null) {
            HmcpLogUtils.i(controller.tag, "virtualDevice is exist")
            // Only the old texture view is removed from the video view; a new one is made further
            // down.
            videoView.removeView(controller.virtualTextureView)
        }

        // load the layout json, falling back to the default gamepad layout
        val manager = VirtualKeyManager.getInstance()
        val appContext = applicationContext
        val managerTag = VirtualKeyManager.TAG
        HmcpLogUtils.d(managerTag, "load json = $content")
        HmcpLogUtils.d(managerTag, "reset()")
        // Clears the shared manager first, so nothing from the previous map survives a failed
        // parse.
        manager.viewList.clear()
        manager.layoutBean = null
        VirtualKeyManager.scale = 1.0f
        VirtualKeyManager.needRefresh = true
        if (TextUtils.isEmpty(content)) {
            content = DEFAULT_VIRTUAL_LAYOUT
        }
        // A zero container size falls back to the real screen size; the size is set again from the
        // video view's measured size once the layout parses.
        if (VirtualKeyManager.containerWidth == 0 || VirtualKeyManager.containerHeight == 0) {
            val point = DisplayUtils.getRealScreenSize(appContext)
            VirtualKeyManager.updateContainerSize(point.x, point.y)
        }
        try {
            // A parse error lands in the catch block with layoutBean still null. An error after
            // the parse leaves the parsed layout in place, and the overlay is still built.
            manager.layoutBean = JSON.parseObject(content, HmVirtualLayoutBean::class.java)
            if (manager.layoutBean.config != null) {
                VirtualKeyManager.setTransparency(manager.layoutBean.config.xbox_alpha)
            }
            manager.layoutBean.mouse.mode
            val sharedPreferences = appContext.getSharedPreferences(managerTag, 0)
            // packageName here is the Context property, the app's own package, not the game
            // package read in onCreate. The "_0" and "_1" entries hold saved gamepad and keyboard
            // lists.
            val localXbox = sharedPreferences.getString(packageName + "_0", "")
            if (!TextUtils.isEmpty(localXbox)) {
                HmcpLogUtils.d(managerTag, "loadLocalXbox=$localXbox")
                manager.xboxList = JSON.parseArray(localXbox, HmVirtualViewBean::class.java)
            }
            val localKeyboard = sharedPreferences.getString(packageName + "_1", "")
            if (!TextUtils.isEmpty(localKeyboard)) {
                HmcpLogUtils.d(managerTag, "loadLocalKeyboard=$localKeyboard")
                manager.keyboardList = JSON.parseArray(localKeyboard, HmVirtualViewBean::class.java)
            }
        } catch (e: Exception) {
            HmcpLogUtils.e(managerTag, "loadingLayoutFromJson error " + Log.getStackTraceString(e))
        }

        val layout = manager.layoutBean
        if (layout == null) {
            HmcpLogUtils.e(controller.tag, "addVirtualDevice error : layout is empty")
        } else {
            // ready becomes true only when a layout exists; onCreate reads it to choose the
            // loading toast.
            GamePlayController.getInstance(this).ready = true
            controller.touchHandler.videoView = videoView
            if (layout.mouse != null) {
                // Mouse sensitivity is clamped to [0, 2]: -1 becomes 0, 3.5 becomes 2, and 1.2
                // stays. btn_sensitivity is only logged.
                var sensitivity = layout.mouse.sensitivity
                HmcpLogUtils.d("d", "setSensitivity$sensitivity")
                if (sensitivity < 0f) {
                    sensitivity = 0f
                }
                controller.touchHandler.sensitivity = if (sensitivity > 2f) 2f else sensitivity
                val btnSensitivity = layout.mouse.btn_sensitivity
                HmcpLogUtils.d("d", "setBtnSensitivity$btnSensitivity")
            }
            // If the video view has not been measured yet, this stores 0 by 0 and the texture view
            // also gets zero size.
            VirtualKeyManager.updateContainerSize(videoView.measuredWidth, videoView.measuredHeight)
            val textureView = HmVirtualTextureView(videoView.context)
            controller.virtualTextureView = textureView
            videoView.addView(textureView)
            textureView.isOpaque = false
            textureView.setTransparency(0.8f)
            // The cast requires the video view to give FrameLayout.LayoutParams to the view just
            // added.
            val layoutParams = textureView.layoutParams as FrameLayout.LayoutParams
            layoutParams.width = videoView.measuredWidth
            layoutParams.height = videoView.measuredHeight
            textureView.layoutParams = layoutParams

            val keyManager = VirtualKeyManager.getInstance()
            // The saved keyboard list wins over the layout's own list; the !! below throws when
            // neither exists. DEFAULT_VIRTUAL_LAYOUT has an empty "keyboard" array, so with no
            // saved list it produces no views.
            var keyboard = keyManager.keyboardList
            if (keyboard == null) {
                keyboard = keyManager.layoutBean?.keyboard
            }
            // Both lists are rebuilt under the texture view's drawLock, the lock it exposes for
            // its draw data.
            synchronized(textureView.drawLock) {
                textureView.viewBeans.clear()
                for (bean in keyboard!!) {
                    // Each bean is copied, so the views never change the manager's beans; null
                    // copies are skipped.
                    val copy = bean.copy()
                    if (copy != null) {
                        textureView.viewBeans.add(copy)
                    }
                }
                textureView.virtualViews.clear()
                VirtualKeyManager.getInstance()
                val viewContext = textureView.context
                val callback = textureView.keyEventCallback
                // direction and rocker key types get a rocker view, the rest a button view
                for (bean in textureView.viewBeans as ArrayList<HmVirtualViewBean>) {
                    val keyType = bean.keyType
                    textureView.virtualViews.add(
                        if (keyType != 3 && keyType != 4 && keyType != 5 && keyType != 6 && keyType != 7)
                            VirtualButton(bean, viewContext, callback)
                        else VirtualRocker(bean, viewContext, callback)
                    )
                }
            }
            textureView.visibility = View.VISIBLE
            textureView.setOnTouchListener(VirtualKeyTouchListener(controller))
            textureView.setListener(VirtualTextureBinder(videoView))
        }

        // The saved "sp_key_opacity", 0.8 by default, replaces the fixed 0.8 set above and is
        // clamped the same way as in onVirtulaKeyOpacityChanged.
        val mVirtualKeyOpacity =
            PrefsStore.getInstance("spInfo").prefs.getFloat("sp_key_opacity", 0.8f)
        opacity = mVirtualKeyOpacity
        mVideoView.setVirtualDeviceAlpha(mVirtualKeyOpacity)
        var f: Float = opacity
        val k = virtualKeyController
        f = if (f < 0f) 0.0f else 1.0f.coerceAtMost(f)
        val c = k.virtualTextureView
        c?.setTransparency(f)
        // The id is saved so onCreate can find this map again in UserSession's list on the next
        // launch.
        PrefsStore.getInstance("spInfo").putString("sp_virtual_key_map", key.id, false)

        GamePlayController.getInstance(this).restoreTouchMode()
    }

    companion object {
        const val KEY_BID = "KEY_BID"
        const val KEY_CHANNEL = "KEY_CHANNEL"
        const val KEY_GAME_PKG_NAME = "KEY_GAME_PKG_NAME"
        const val KEY_CTOKEN = "KEY_CTOKEN"
        const val KEY_CID = "KEY_CID"
        const val KEY_PLAY_TIME = "KEY_PLAY_TIME"
        const val KEY_RUNNING_MILLISECONDS = "KEY_RUNNING_MILLISECONDS"
        const val KEY_USER_STATUS = "KEY_USER_STATUS"
        const val KEY_APP_CHANNEL = "KEY_APP_CHANNEL"
        const val KEY_GAME_PLAY = "KEY_GAME_PLAY"
        const val KEY_RESOLUTION_ID = "KEY_RESOLUTION_ID"

        /**
         * Used when a key map has no content: it has config and mouse settings, an empty
         * "keyboard" array and a list of gamepad buttons under "xbox".
         */
        private const val DEFAULT_VIRTUAL_LAYOUT =
            """{"config":{"default_layout":"xbox","xbox_alpha":1},"keyboard":[],"mouse":{"btn_sensitivity":1,"mode":1,"sensitivity":1},"xbox":[{"kT":1,"ks":[{"c":0,"k":"LT"}],"n":"LT","p":{"h":144,"w":144,"x":0.062,"y":0.222},"s":1,"sT":2},{"kT":1,"ks":[{"c":256,"k":"LB"}],"n":"LB","p":{"h":144,"w":144,"x":0.062,"y":0.378},"s":1,"sT":2},{"kT":1,"ks":[{"c":0,"k":"RT"}],"n":"RT","p":{"h":144,"w":144,"x":0.863,"y":0.222},"s":1,"sT":2},{"kT":1,"ks":[{"c":512,"k":"RB"}],"n":"RB","p":{"h":144,"w":144,"x":0.863,"y":0.378},"s":1,"sT":2},{"kT":1,"ks":[{"c":16,"k":"START"}],"n":"START","p":{"h":96,"w":96,"x":0.509,"y":0.033},"s":1,"sT":2},{"kT":1,"ks":[{"c":32,"k":"SELECT"}],"n":"SELECT","p":{"h":96,"w":96,"x":0.441,"y":0.033},"s":1,"sT":2},{"kT":1,"ks":[{"c":64,"k":"LS"}],"n":"LS","p":{"h":120,"w":120,"x":0.01,"y":0.519},"s":1,"sT":2},{"kT":1,"ks":[{"c":128,"k":"RS"}],"n":"RS","p":{"h":120,"w":120,"x":0.927,"y":0.519},"s":1,"sT":2},{"kT":4,"ks":[{"c":0,"k":"LR"}],"n":"LR","p":{"h":320,"w":320,"x":0.083,"y":0.611},"s":1,"sT":2},{"kT":3,"ks":[{"c":1,"k":"UP"},{"c":2,"k":"DOWN"},{"c":4,"k":"LEFT"},{"c":8,"k":"RIGHT"}],"n":"DIRECTION","p":{"h":240,"w":240,"x":0.312,"y":0.722},"s":1,"sT":2},{"kT":5,"ks":[{"c":0,"k":"RR"}],"n":"RR","p":{"h":240,"w":240,"x":0.562,"y":0.722},"s":1,"sT":2},{"kT":1,"ks":[{"c":4096,"k":"A"}],"n":"A","p":{"h":120,"w":120,"x":0.839,"y":0.833},"s":1,"sT":2},{"kT":1,"ks":[{"c":8192,"k":"B"}],"n":"B","p":{"h":120,"w":120,"x":0.896,"y":0.731},"s":1,"sT":2},{"kT":1,"ks":[{"c":16384,"k":"X"}],"n":"X","p":{"h":120,"w":120,"x":0.781,"y":0.731},"s":1,"sT":2},{"kT":1,"ks":[{"c":32768,"k":"Y"}],"n":"Y","p":{"h":120,"w":120,"x":0.839,"y":0.63},"s":1,"sT":2}]}"""

        /**
         * Sends one input op in the down state. A value that matches no HMOneInputOPData_InputOP
         * entry sends nothing.
         */
        @JvmStatic
        fun sendInputOpByValue(
            gameActivity: GameActivity,
            value: Int
        ) {
            val inputOpData = HMInputOpData.HMOneInputOPData()
            inputOpData.inputOp =
                HMInputOpData.HMOneInputOPData_InputOP.values().find { it.value == value }
            if (inputOpData.inputOp != null) {
                inputOpData.inputState =
                    HMInputOpData.HMOneInputOPData_InputState.HMOneInputOPData_InputState_OpStateDown
                val opData = HMInputOpData()
                opData.opListArray.add(inputOpData)
                gameActivity.mVideoView.sendCustomKeycode(opData)
            }
        }
    }

    /**
     * Launches GameActivity with every extra onCreate requires; the GamePlay fields are copied as
     * they are.
     */
    object Launcher {
        @JvmStatic
        fun start2(
            context: FragmentActivity,
            gamePlay: GamePlay,
            resolution: ResolutionList
        ) {
            val bid = gamePlay.accessKeyID
            val appChannel = gamePlay.appChannel
            val channelId = gamePlay.channelId
            val gamePkgName = gamePlay.pkgName
            val cToken = gamePlay.ctoken
            val cId = gamePlay.cid
            val playTime = gamePlay.playTime
            val runningMillis: Long? = gamePlay.runningMilliseconds
            val userStatus = gamePlay.userStatus
            // The resolution id comes from the first entry of resolution.list; an empty list
            // throws here, before the activity starts.
            val resolutionId = (resolution.list[0] as Resolution).id
            val launchIntent = Intent(
                context,
                GameActivity::class.java
            )
            launchIntent.putExtra(KEY_BID, bid)
            launchIntent.putExtra(KEY_CHANNEL, channelId)
            launchIntent.putExtra(KEY_GAME_PKG_NAME, gamePkgName)
            launchIntent.putExtra(KEY_PLAY_TIME, playTime)
            launchIntent.putExtra(KEY_RUNNING_MILLISECONDS, runningMillis)
            launchIntent.putExtra(KEY_USER_STATUS, userStatus)
            launchIntent.putExtra(KEY_CTOKEN, cToken)
            launchIntent.putExtra(KEY_CID, cId)
            launchIntent.putExtra(KEY_RESOLUTION_ID, resolutionId)
            launchIntent.putExtra(KEY_APP_CHANNEL, appChannel)
            // The whole GamePlay is also added as a Serializable; onCreate reads its list and
            // pkgName from it.
            val bundle = Bundle()
            bundle.putSerializable(KEY_GAME_PLAY, gamePlay)
            launchIntent.putExtras(bundle)
            context.startActivity(launchIntent)
        }

    }

}

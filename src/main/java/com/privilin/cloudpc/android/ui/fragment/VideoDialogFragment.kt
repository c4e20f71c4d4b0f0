/*
 * Plays a video from a URL passed in the fragment's arguments in an ExoPlayer shown by a
 * PlayerView, next to a close button. onCreateView reads the URL and binds both child views by
 * hand, throwing if either is absent. initData builds the player and starts preparing that URL,
 * and initView hands the stored close listener to the button. The player listener moves
 * isPreparing and isHasPlay forward when a prepare reaches the ready state. Lifecycle callbacks
 * toggle the keep-screen-on flag and pause or resume a GL-backed video surface, and onDestroy
 * releases the player.
 */
package com.privilin.cloudpc.android.ui.fragment

import android.graphics.Color
import android.opengl.GLSurfaceView
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.viewbinding.ViewBindings

import com.blankj.utilcode.util.LogUtils

import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.MediaMetadata
import com.google.android.exoplayer2.ExoPlaybackException as PlaybackException
import com.google.android.exoplayer2.PlaybackParameters
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.Timeline
import com.google.android.exoplayer2.audio.AudioAttributes
import com.google.android.exoplayer2.device.DeviceInfo
import com.google.android.exoplayer2.metadata.Metadata
import com.google.android.exoplayer2.source.TrackGroupArray
import com.google.android.exoplayer2.text.Cue
import com.google.android.exoplayer2.trackselection.TrackSelectionArray
import com.google.android.exoplayer2.ui.PlayerView
import com.google.android.exoplayer2.video.VideoSize

import com.privilin.cloudpc.android.R
import com.privilin.cloudpc.android.base.BaseFragment

import databinding.VideoDialogBinding

import util.DialogRegistry

class VideoDialogFragment : BaseFragment() {

    /**
     * Assigned only in onCreateView. Every other method that touches it assumes the view already
     * exists, and reading it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var mBinding: VideoDialogBinding

    /**
     * Filled from the KEY_URL argument in onCreateView, and stays empty when that argument is
     * missing.
     */
    private var url: String = ""

    /**
     * Null until initPLayer runs. Calls made through it use safe calls, so anything done before
     * then is silently skipped.
     */
    private var simpleExoPlayer: SimpleExoPlayer? = null

    // 标记是否正在准备中
    private var isPreparing: Boolean = false

    // 标记是否已经播放了
    private var isHasPlay: Boolean = false

    companion object {
        /**
         * Key that makeArgs writes the URL under and onCreateView reads it back from.
         */
        val KEY_URL = "KEY_URL"

        @JvmStatic
        fun makeArgs(url: String): Bundle {
            val bundle = Bundle()
            bundle.putString(KEY_URL, url)
            return bundle
        }

        /**
         * With no bundle this falls back to makeArgs(""), so the fragment always has arguments and
         * url ends up as an empty string.
         */
        @JvmStatic
        fun newInstance(bundle: Bundle? = null): VideoDialogFragment {
            return VideoDialogFragment().apply { arguments = bundle ?: makeArgs("") }
        }
    }

    /**
     * Only stored here. initView is the one place it reaches the button, so it must be set before
     * initView runs to take effect.
     */
    private var onCloseButtonClickListener: View.OnClickListener? = null

    private fun initPLayer() {
        // Playback is set to start by itself (playWhenReady true) as soon as a prepare finishes,
        // so no explicit play call is needed afterwards.
        val builder = SimpleExoPlayer.Builder(requireContext())
        val player = builder.build()
        player.setRepeatMode(Player.REPEAT_MODE_OFF)
        mBinding.playerView.setKeepContentOnPlayerReset(true) // 设置播放器重置时，播放器界面内容不致空
        // A transparent shutter lets whatever sits behind the player view show through until the
        // first frame is drawn.
        mBinding.playerView.setShutterBackgroundColor(Color.TRANSPARENT)
        simpleExoPlayer = player
        mBinding.playerView.setPlayer(simpleExoPlayer)
        simpleExoPlayer?.addListener(playerListener)
        simpleExoPlayer?.setPlayWhenReady(true)
    }

    /**
     * Replaces any current playlist with this single item. isPreparing is raised before prepare()
     * so that the READY state reported afterwards can be matched by the listener.
     */
    private fun preparePlayer(mediaUrl: String?) {
        simpleExoPlayer?.setMediaItems(listOf(MediaItem.Builder().setUri(mediaUrl).build()))
        isPreparing = true
        simpleExoPlayer?.prepare()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // A null or missing argument yields an empty string rather than a null URL.
        url = arguments?.getString(VideoDialogFragment.KEY_URL) ?: ""
        val view = inflater.inflate(R.layout.video_dialog, container, false)
        // Bind the close button and the player view; a missing one is reported by its resource name
        var missingId = R.id.iv_close
        // missingId is advanced before each lookup, so the exception names the first view that is
        // absent. For example, if the close button exists but player_view does not, the message
        // names player_view.
        val closeButton = ViewBindings.findChildViewById(view, R.id.iv_close) as ImageView?
        if (closeButton != null) {
            missingId = R.id.player_view
            val playerView = ViewBindings.findChildViewById(view, R.id.player_view) as PlayerView?
            if (playerView != null) {
                // The cast assumes the layout's root is a RelativeLayout; any other root type
                // throws ClassCastException here.
                mBinding = VideoDialogBinding(view as RelativeLayout, closeButton, playerView)
                return mBinding.root
            }
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun onDestroy() {
        // The GL surface is paused before the player is released. Any exception is swallowed so
        // that super.onDestroy() still runs.
        try {
            mBinding.playerView.videoSurfaceView?.let {
                if (it is GLSurfaceView) {
                    it.onPause()
                }
            }
            simpleExoPlayer?.release()
        } catch (ex: Exception) {
        }
        super.onDestroy()
    }

    override fun onPause() {
        super.onPause()
        activity?.window?.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) // 取消屏幕常亮
        try {
            // Surface pausing is skipped while the player view is not VISIBLE. onStop repeats the
            // same step, so the surface can receive onPause twice.
            if (mBinding.playerView.visibility == View.VISIBLE) {
                mBinding.playerView.videoSurfaceView?.let {
                    if (it is GLSurfaceView) {
                        it.onPause()
                    }
                }
            }

        } catch (e: Exception) {
        }
    }

    override fun onResume() {
        super.onResume()
        activity?.window?.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) // 屏幕常亮
        // Mirrors onPause: the GL surface is resumed only when the player view is VISIBLE, and
        // only if the surface is a GLSurfaceView.
        if (mBinding.playerView.visibility == View.VISIBLE) {
            mBinding.playerView.videoSurfaceView?.let {
                if (it is GLSurfaceView) {
                    it.onResume()
                }
            }
        }
    }

    /**
     * Pauses the GL surface again, catching any exception just as onPause does.
     */
    override fun onStop() {
        super.onStop()
        try {
            if (mBinding.playerView.visibility == View.VISIBLE) {
                mBinding.playerView.videoSurfaceView?.let {
                    if (it is GLSurfaceView) {
                        it.onPause()
                    }
                }
            }
        } catch (e: Exception) {
        }
    }

    override fun initData() {
        // The order matters: preparePlayer works through simpleExoPlayer with safe calls, so
        // running it first would prepare nothing.
        initPLayer()
        preparePlayer(url)
    }

    override fun initView() {
        mBinding.closeButton.setOnClickListener(onCloseButtonClickListener)
    }

    /**
     * 设置点击关闭事件
     */
    fun setOnCloseButtonClickListener(onCloseButtonClickListener: View.OnClickListener) {
        // Only saves the listener and does not touch the button; see initView.
        this.onCloseButtonClickListener = onCloseButtonClickListener
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Registers this fragment with DialogRegistry before handing off to the base class.
        DialogRegistry.register(this)
        super.onViewCreated(view, savedInstanceState)
    }

    /**
     * Most callbacks are empty. Only the playback-state, play-when-ready, error and video-size
     * callbacks do any work, and apart from the flag update in onPlaybackStateChanged that work is
     * logging.
     */
    private val playerListener = object : Player.Listener {

        override fun onPlayWhenReadyChanged(playWhenReady: Boolean, reason: Int) {
            LogUtils.d("--avatar", "onPlayWhenReadyChanged $playWhenReady")
        }

        override fun onPlaybackStateChanged(playbackState: Int) {
            LogUtils.d("--avatar", "onPlaybackStateChanged $playbackState")
            // Acts only on the first READY after a prepare. For example, the sequence prepare,
            // BUFFERING, READY clears isPreparing and sets isHasPlay. A later READY after
            // rebuffering finds isPreparing already false and leaves both flags unchanged.
            if (playbackState == Player.STATE_READY && isPreparing) {
                isPreparing = false
                isHasPlay = true
            }
        }

        override fun onMediaItemTransition(mediaItem: MediaItem?, reason: Int) {
        }

        override fun onStaticMetadataChanged(metadataList: MutableList<Metadata>) {
        }

        override fun onIsPlayingChanged(isPlaying: Boolean) {
        }

        override fun onMediaMetadataChanged(mediaMetadata: MediaMetadata) {
        }

        override fun onLoadingChanged(isLoading: Boolean) {
        }

        override fun onTracksChanged(trackGroups: TrackGroupArray, trackSelections: TrackSelectionArray) {

        }

        override fun onMetadata(metadata: Metadata) {
        }

        override fun onPositionDiscontinuity(reason: Int) {
        }

        override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
        }

        override fun onTimelineChanged(timeline: Timeline, reason: Int) {
        }

        override fun onPositionDiscontinuity(
            oldPosition: Player.PositionInfo,
            newPosition: Player.PositionInfo,
            reason: Int
        ) {
        }

        override fun onPlaybackParametersChanged(playbackParameters: PlaybackParameters) {
        }

        fun onPlaylistMetadataChanged(playlistMetadata: MediaMetadata?) {
        }

        override fun onRepeatModeChanged(repeatMode: Int) {
        }

        override fun onPlayerError(error: PlaybackException) {
            // Logs the error together with its full stack trace from Log.getStackTraceString.
            // Nothing here retries or changes the player.
            LogUtils.d("--avatar", "onPlayerError${error} ;${Log.getStackTraceString(error)}")
        }

        override fun onDeviceVolumeChanged(volume: Int, muted: Boolean) {
        }

        override fun onEvents(player: Player, events: Player.Events) {
        }

        override fun onIsLoadingChanged(isLoading: Boolean) {
        }

        override fun onAudioAttributesChanged(audioAttributes: AudioAttributes) {
        }

        override fun onShuffleModeEnabledChanged(shuffleModeEnabled: Boolean) {
        }

        override fun onSeekProcessed() {
        }

        override fun onVolumeChanged(volume: Float) {
        }

        override fun onDeviceInfoChanged(deviceInfo: DeviceInfo) {
        }

        override fun onCues(cues: MutableList<Cue>) {
        }

        override fun onSkipSilenceEnabledChanged(skipSilenceEnabled: Boolean) {
        }

        override fun onAudioSessionIdChanged(audioSessionId: Int) {
        }

        override fun onPlaybackSuppressionReasonChanged(playbackSuppressionReason: Int) {
        }

        fun onMaxSeekToPreviousPositionChanged(maxSeekToPreviousPositionMs: Int) {
        }

        fun onPlayerErrorChanged(error: PlaybackException?) {
            LogUtils.d("--avatar", "onPlayerErrorChanged${error}")
        }

        override fun onAvailableCommandsChanged(availableCommands: Player.Commands) {
        }

        override fun onRenderedFirstFrame() {
        }

        override fun onSurfaceSizeChanged(width: Int, height: Int) {
        }

        override fun onVideoSizeChanged(
            width: Int,
            height: Int,
            unappliedRotationDegrees: Int,
            pixelWidthHeightRatio: Float
        ) {
        }

        fun onSeekBackIncrementChanged(seekBackIncrementMs: Long) {
        }

        fun onSeekForwardIncrementChanged(seekForwardIncrementMs: Long) {
        }

        override fun onVideoSizeChanged(videoSize: VideoSize) {
            // Logs the decoded video width and height each time the player reports a new size.
            LogUtils.d("--avatar", "onVideoSizeChanged ${videoSize.width}  ${videoSize.height}")
        }
    }
}

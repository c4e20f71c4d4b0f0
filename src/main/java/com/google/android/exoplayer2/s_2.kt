/*
 * Wraps one untyped target and acts as several callbacks, each casting target to the type it
 * needs. run branches on kind: kind 4 resets a stored flag and closes the splash screen, any other
 * kind requests image-read permission for a picker adapter. onLoadMore steps paging for the
 * consume history screen, c scores whether a codec handles a format, and invoke forwards player
 * metadata to a listener.
 */
package com.google.android.exoplayer2

import android.Manifest
import android.os.Build
import androidx.fragment.app.FragmentActivity
import app.ui.adapter.WeBuffCardAdapter
import app.ui.adapter.ImagePickerAdapter
import app.ui.adapter.NavigationAdapter
import app.ui.adapter.PermissionDeniedHandler
import com.privilin.cloudpc.android.ui.ConsumeHistoryActivity
import com.privilin.cloudpc.android.ui.SplashActivity
import com.privilin.extra.PermissionUtils
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import com.google.android.exoplayer2.mediacodec.MediaCodecInfo
import com.google.android.exoplayer2.mediacodec.MediaCodecUtil
import com.google.android.exoplayer2.util.ListenerSet
import app.veltefen.PrefsStore
import com.privilin.cloudpc.android.dialog.BaseDialog

class s_2(@JvmField val target: Any, private val kind: Int) :
    ListenerSet.Event<Any>, OnLoadMoreListener, NavigationAdapter.NavigationListener,
    BaseDialog.ConfirmListener, BaseDialog.DismissListener, WeBuffCardAdapter.CardSelectListener {
    override fun run() {
        if (kind == 4) {
            val activity = target as SplashActivity
            // The SP_AGREE_PROTOCOL flag in the spInfo store is written as false before the
            // activity finishes.
            PrefsStore.getInstance("spInfo").putBoolean("SP_AGREE_PROTOCOL", false, false)
            activity.finish()
        } else {
            val adapter = target as ImagePickerAdapter
            // API 33 and later ask for READ_MEDIA_IMAGES; earlier releases, e.g. SDK 32, ask for
            // READ_EXTERNAL_STORAGE.
            val needPermission =
                if (Build.VERSION.SDK_INT < 33) Manifest.permission.READ_EXTERNAL_STORAGE else Manifest.permission.READ_MEDIA_IMAGES
            com.blankj.utilcode.util.LogUtils.d("showImgPermissionTips:  version = " + Build.VERSION.SDK_INT + " , needPermission = " + needPermission)
            // The first activity of ActivityUtils.getActivityList() is used as the host and must be a
            // FragmentActivity.
            PermissionUtils.requestPermission(
                com.blankj.utilcode.util.ActivityUtils.getActivityList()[0] as FragmentActivity,
                needPermission,
                PermissionDeniedHandler(adapter, needPermission)
            )
        }
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        val activity = target as ConsumeHistoryActivity
        // The load-more indicator is closed first, then pageIndex is raised by one before
        // getConsumeList is called.
        refreshLayout.finishLoadMore()
        activity.pageIndex++
        activity.getConsumeList()
    }

    /**
     * Returns 1 when the codec supports the format, 0 when it does not, and -1 when the check
     * throws DecoderQueryException.
     */
    fun c(o: Any): Int {
        val format = target as Format
        val info = o as MediaCodecInfo
        var score = -1
        try {
            score = if (info.isFormatSupported(format)) 1 else 0
        } catch (e: MediaCodecUtil.DecoderQueryException) {
            // A failed check leaves the score at -1
        }
        return score
    }

    override fun invoke(listener: Any) {
        val player = target as Player
        (listener as Player.EventListener).onMediaMetadataChanged(player.mediaMetadata)
    }
}

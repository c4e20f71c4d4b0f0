package com.google.android.exoplayer2

import android.Manifest
import android.os.Build
import androidx.fragment.app.FragmentActivity
import adapter.CardListAdapter
import app.ui.adapter.ImagePickerAdapter
import app.ui.adapter.NavigationAdapter
import app.ui.adapter.PermissionDeniedHandler
import com.privilin.cloudpc.android.ui.ConsumeHistoryActivity
import com.privilin.cloudpc.android.ui.SplashActivity
import com.privilin.extra.PermissionUtils
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import app.veltefen.PrefsStore
import com.privilin.cloudpc.android.dialog.BaseDialog

/**
 * Only run looks at kind. The other overrides ignore it and cast target to their own type.
 */
class s_2(private val target: Any, private val kind: Int) :
    m3.m_2.a_2<Any>, n2.p_2.g_2<Any>, p5.e_2, NavigationAdapter.NavigationListener,
    BaseDialog.ConfirmListener, BaseDialog.DismissListener, CardListAdapter.CardSelectListener {
    override fun run() {
        // kind 4 clears the stored agreement flag and closes the splash screen. Every other kind
        // requests the image permission.
        if (kind == 4) {
            val activity = target as SplashActivity
            PrefsStore.getInstance("spInfo").put("SP_AGREE_PROTOCOL", false, false)
            activity.finish()
        } else {
            val adapter = target as ImagePickerAdapter
            // From API 33, image access needs READ_MEDIA_IMAGES instead of READ_EXTERNAL_STORAGE.
            val needPermission =
                if (Build.VERSION.SDK_INT < 33) Manifest.permission.READ_EXTERNAL_STORAGE else Manifest.permission.READ_MEDIA_IMAGES
            com.blankj.utilcode.util.c_2.a("showImgPermissionTips:  version = " + Build.VERSION.SDK_INT + " , needPermission = " + needPermission)
            // The first element returned by c() is used as the host and must be a
            // FragmentActivity.
            PermissionUtils.requestPermission(
                com.blankj.utilcode.util.k.g.c()[0] as FragmentActivity,
                needPermission,
                PermissionDeniedHandler(adapter, needPermission)
            )
        }
    }

    override fun b(refreshLayout: n5.d_2) {
        val activity = target as ConsumeHistoryActivity
        (refreshLayout as SmartRefreshLayout).h()
        // pageIndex is increased before loading, so the load asks for the following page.
        activity.pageIndex++
        activity.loadConsumeList()
    }

    override fun c(o: Any): Int {
        val format = target as Format
        val info = o as n2.l_2
        // Returns 1 when info accepts the format, 0 when it doesn't, and -1 when the check throws.
        var score = -1
        try {
            score = if (info.c(format)) 1 else 0
        } catch (e: n2.p_2.c_2) {
            // A failed check leaves the score at -1
        }
        return score
    }

    override fun invoke(listener: Any) {
        val player = target as c0_2
        (listener as x0_2.b_2).onMediaMetadataChanged(player.C)
    }
}

/*
 * Runs app startup: on first launch it shows a protocol dialog, otherwise it asks the view model
 * for a version check. A null version result goes straight to routing, while a non-null one opens
 * an update dialog. Routing sends users without a stored token to LoginActivity. Otherwise it asks
 * the view model to check the token, and the Boolean result opens MainActivity or LoginActivity
 * and finishes this screen. Device details are reported only once the protocol flag is stored.
 */
package com.privilin.cloudpc.android.ui

import android.app.ActivityManager
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.os.StatFs
import android.text.TextUtils
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.viewbinding.ViewBinding
import com.blankj.utilcode.util.AppUtils
import com.google.android.exoplayer2.s_2
import com.privilin.cloudpc.android.R
import com.privilin.cloudpc.android.base.BaseActivity
import com.privilin.cloudpc.android.dialog.DialogManager
import com.privilin.cloudpc.android.dialog.HmProtocolDialog
import com.privilin.cloudpc.android.dialog.UpdateDialog
import com.privilin.cloudpc.android.network.EventReporter
import com.privilin.cloudpc.android.network.entity.CheckAppVersion
import com.privilin.cloudpc.android.network.request.CheckAppVersionRequest
import databinding.SplashBinding
import app.veltefen.PrefsStore
import app.veltefen.UserSession
import common.StartupHelper
import util.DisplayUtils
import java.util.HashMap

class SplashActivity : BaseActivity<ViewBinding>() {

    lateinit var viewModel: SplashViewModel
    var startupHelper: StartupHelper? = null
    /**
     * Holds the last value from checkTokenResult, not the stored protocol flag.
     */
    private var protocolAgreed = false

    override fun initBinding(): ViewBinding = SplashBinding.inflate(layoutInflater)

    /**
     * TextUtils.isEmpty treats both a null and an empty token as missing. The token path finishes
     * nothing here and relies on the checkTokenResult observer to navigate and finish.
     */
    fun checkLoginAndRoute() {
        if (TextUtils.isEmpty(UserSession.getToken())) {
            startActivity(Intent(this, LoginActivity::class.java))
            finish()
        } else {
            viewModel.checkToken()
        }
    }

    fun requestVersionCheck() {
        val request = CheckAppVersionRequest(
            "ANDROID_PAD",
            androidx.activity.o_2.D(),
            AppUtils.getAppVersionCode()
        )
        viewModel.checkAppVersion(request)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Called before the protocol check below, and returns early until SP_AGREE_PROTOCOL is
        // true, so first launches report nothing.
        reportDeviceInfo()

        viewModel = ViewModelProvider(this).get(SplashViewModel::class.java)

        val preferences = PrefsStore.getInstance("spInfo")
        if (!preferences.getBoolean("SP_AGREE_PROTOCOL", false)) {
            val secondaryCallback: SplashDialogCallback =
                SplashDialogCallback(this, MODE_NONE)
            val primaryCallback: s_2 = s_2(this, 4)
            DialogManager.dismissAll()
            val dialog = HmProtocolDialog(this)
            dialog.secondaryListener = secondaryCallback

            dialog.primaryListener = primaryCallback

            dialog.show()
        } else {
            requestVersionCheck()
        }
        // LiveData delivers results only while the activity is at least started, and a value
        // already set is passed to an observer when it becomes active, so results posted before
        // these registrations are still received.
        viewModel.checkTokenResult.observe(this) {
            protocolAgreed = it
            if (protocolAgreed) {
                startActivity(Intent(this@SplashActivity, MainActivity::class.java))
            } else {
                LoginActivity.launch(this@SplashActivity)
            }
            finish()
        }


        viewModel.appVersion.observe(this, Observer(VersionCheckCallback(this)))
    }

    fun reportDeviceInfo() {
        val preferences = PrefsStore.getInstance("spInfo")
        if (!preferences.getBoolean("SP_AGREE_PROTOCOL", false)) {
            return
        }
        EventReporter.reportEvent("1001")

        val params = HashMap<String, String>().apply {
            put("cpu", Build.HARDWARE.toString())
            put(
                "devicesResolution",
                "${DisplayUtils.getWidth()}x${DisplayUtils.getHeight()}"
            )
        }

        val externalStorageDirectory = if (Environment.MEDIA_MOUNTED == Environment.getExternalStorageState()) {
            Environment.getExternalStorageDirectory().absolutePath
        } else {
            ""
        }
        // Free bytes are block size times available blocks, e.g. 4096 × 1,000,000 = 4,096,000,000;
        // without mounted storage the value is 0.
        val availableStorage = if (TextUtils.isEmpty(externalStorageDirectory)) {
            0L
        } else {
            StatFs(externalStorageDirectory).let {
                it.blockSizeLong * it.availableBlocksLong
            }
        }

        params["availableStorage"] = availableStorage.toString()

        val activityManager = getSystemService(ACTIVITY_SERVICE) as ActivityManager
        val memoryInfo = ActivityManager.MemoryInfo()
        activityManager.getMemoryInfo(memoryInfo)
        // totalMem is the device's total RAM in bytes, not the free amount.
        params["memory"] = memoryInfo.totalMem.toString()

        EventReporter.reportEventWithMap("1999", params)
    }


    override fun onDestroy() {
        super.onDestroy()
    }

    /**
     * Ignores both arguments and always applies the fade animations; any exception is printed and
     * swallowed, so a failed transition does not crash the caller.
     */
    override fun overridePendingTransition(enterAnim: Int, exitAnim: Int) {
        try {
            super.overridePendingTransition(R.anim.veltefen_anim_fade_in, R.anim.veltefen_anim_fade_out)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    class VersionCheckCallback(
        private val activity: SplashActivity
    ) : (CheckAppVersion?) -> Unit {
        companion object {
            fun proceedToLogin(activity: SplashActivity) = activity.checkLoginAndRoute()
        }

        /**
         * The update dialog's primary listener is a SplashDialogCallback in mode 1, whereas the
         * protocol dialog uses mode MODE_NONE.
         */
        override fun invoke(versionInfo: CheckAppVersion?) {
            if (versionInfo == null) {
                activity.checkLoginAndRoute()
                return
            }

            val dismisser = android.support.v4.media.a_2(8)
            val callback = SplashDialogCallback(activity, 1)

            val updateDialog = UpdateDialog(activity, versionInfo)
            updateDialog.secondaryListener = dismisser
            updateDialog.primaryListener = callback
            updateDialog.show()
        }
    }

    companion object {
        private const val MODE_NONE = 0
    }

}

/*
 * Base class for requests whose fields default to device and app details, read when each instance
 * is built, so subclasses using no-argument constructors carry them automatically.
 */
package com.privilin.cloudpc.android.network.request

import android.os.Build
import com.blankj.utilcode.util.AppUtils
import androidx.activity.o_2
import app.veltefen.UserSession as DeviceIdUtil

open class BaseRequest(
    var did: String = DeviceIdUtil.getAndroidId(),
    var clientType: String = "ANDROID_PAD",
    var ccChannel: String = o_2.D(),
    var pkg: String = AppUtils.getAppPackageName(),
    var ccVersion: String = AppUtils.getAppVersionName(),
    var ccOs: String = Build.VERSION.SDK_INT.toString(),
    var ccOsVersion: String = Build.VERSION.RELEASE
)

/*
 * Adds headers to each outgoing request according to its tag header. Requests tagged reporter get
 * a t header and an i header from o_2.F(). All others get client type, channel, package, version,
 * device id, the Authorization token and Client-D. The tag is stripped before the request
 * proceeds.
 */
package com.privilin.cloudpc.android.network

import android.text.TextUtils
import androidx.activity.o_2
import com.blankj.utilcode.util.AppUtils
import com.privilin.cloudpc.android.network.request.ClientD
import okhttp3.Interceptor
import okhttp3.Response
import app.veltefen.UserSession

class HeaderInterceptor : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val original = chain.request()
        // The match is exact, so a missing tag or any other value takes the default branch.
        val isReporter = TextUtils.equals(original.header("tag"), "reporter")
        val safeRequest = original.newBuilder()
            .removeHeader("tag")

        val requestWithHeader = if (isReporter) {
            safeRequest
                .addHeader("t", "cloudcomputer/android_pad")
                .addHeader("i", o_2.F())
        } else {
            safeRequest
                .addHeader("Client-Type", "ANDROID_PAD")
                .addHeader("cc-channel", o_2.D())
                .addHeader("cc-pkg", AppUtils.getAppPackageName())
                .addHeader("cc-version", AppUtils.getAppVersionName())
                .addHeader("cc-did", UserSession.getAndroidId())
                .addHeader("Authorization", UserSession.getToken())
                .addHeader("Client-D", ClientD.getInfo())
        }

        return chain.proceed(requestWithHeader.build())
    }
}

/*
 * When the span is tapped, this reports event 1019 and opens WebViewActivity on the privacy
 * agreement page. The intent carries three string extras named url, title and type, and the title
 * is a localized resource string.
 */
package com.privilin.cloudpc.android.ui

import android.content.Intent
import android.view.View
import com.privilin.cloudpc.android.R
import com.privilin.cloudpc.android.network.EventReporter
import com.privilin.cloudpc.android.widget.ColorClickableSpan

class LoginPrivacyClickableSpan(
    private val activity: LoginActivity,
    colorId: Int
) : ColorClickableSpan(colorId) {

    override fun onClick(widget: View) {
        EventReporter.reportEvent("1019")
        val intent = Intent(activity, WebViewActivity::class.java)
        intent.putExtra("url", "https://pc.cloudpc.example/agreement/privacy?device=pad")
        intent.putExtra("title", activity.getString(R.string.login_privacy))
        intent.putExtra("type", "TYPE_PRIVACY_AGREEMENT")
        activity.startActivity(intent)
    }
}

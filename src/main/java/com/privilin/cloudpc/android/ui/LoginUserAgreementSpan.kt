/*
 * When the span is tapped, this reports event 1018 and opens WebViewActivity on the user agreement
 * page. The intent carries three string extras named url, title and type, matching the keys used
 * by the privacy span.
 */
package com.privilin.cloudpc.android.ui

import android.content.Intent
import android.view.View
import com.privilin.cloudpc.android.R
import com.privilin.cloudpc.android.network.EventReporter
import com.privilin.cloudpc.android.widget.ColorClickableSpan

class LoginUserAgreementSpan(
    private val activity: LoginActivity,
    colorId: Int
) : ColorClickableSpan(colorId) {

    override fun onClick(widget: View) {
        EventReporter.reportEvent("1018")
        val intent = Intent(activity, WebViewActivity::class.java)
        intent.putExtra("url", "https://pc-rel.cloudgame.example/agreement?from=user&device=pad")
        intent.putExtra("title", activity.getString(R.string.login_agreement))
        intent.putExtra("type", "TYPE_USER_AGREEMENT")
        activity.startActivity(intent)
    }
}

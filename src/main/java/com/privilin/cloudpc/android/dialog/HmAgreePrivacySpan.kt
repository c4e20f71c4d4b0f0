/*
 * Makes a colored link span for HmAgreeDialog text. A tap reports event 1013 and then opens
 * WebViewActivity on the privacy policy page, passing url, title and type as extras.
 */
package com.privilin.cloudpc.android.dialog

import android.content.Intent
import android.view.View
import com.privilin.cloudpc.android.R
import com.privilin.cloudpc.android.network.EventReporter
import com.privilin.cloudpc.android.ui.WebViewActivity
import com.privilin.cloudpc.android.widget.ColorClickableSpan

class HmAgreePrivacySpan(
    private val dialog: HmAgreeDialog,
    linkColor: Int
) : ColorClickableSpan(linkColor) {
    override fun onClick(widget: View) {
        EventReporter.reportEvent("1013")
        val intent = Intent(dialog.activity, WebViewActivity::class.java).apply {
            putExtra("url", "https://portal.example/agreement/privacy?device=pad")
            putExtra("title", com.blankj.utilcode.util.StringUtils.getString(R.string.pd_app_privacy_policy))
            putExtra("type", "TYPE_PRIVACY_AGREEMENT")
        }
        // The dialog's activity is both the intent's context and the activity that starts it.
        dialog.activity.startActivity(intent)
    }
}

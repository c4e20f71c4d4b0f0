/*
 * Makes a colored link span for HmProtocolDialog text. A tap reports event 1013 and then opens
 * WebViewActivity on the privacy policy page through the dialog's hostActivity.
 */
package com.privilin.cloudpc.android.dialog

import android.content.Intent
import android.view.View
import com.privilin.cloudpc.android.R
import com.privilin.cloudpc.android.network.EventReporter
import com.privilin.cloudpc.android.ui.WebViewActivity
import com.privilin.cloudpc.android.widget.ColorClickableSpan

class HmProtocolPrivacySpan(private val dialog: HmProtocolDialog, color: Int) : ColorClickableSpan(color) {
    override fun onClick(widget: View) {
        EventReporter.reportEvent("1013")
        // The extras match HmAgreePrivacySpan exactly; only the dialog type and its activity
        // property differ.
        val intent = Intent(dialog.hostActivity, WebViewActivity::class.java).apply {
            putExtra("url", "https://portal.example/agreement/privacy?device=pad")
            putExtra("title", com.blankj.utilcode.util.StringUtils.getString(R.string.pd_app_privacy_policy))
            putExtra("type", "TYPE_PRIVACY_AGREEMENT")
        }
        dialog.hostActivity.startActivity(intent)
    }
}

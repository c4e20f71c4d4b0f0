/*
 * Makes a colored link span for HmAgreeDialog text. A tap reports event 1012 and then opens
 * WebViewActivity on the user agreement page, passing url, title and type as extras.
 */
package com.privilin.cloudpc.android.dialog

import android.content.Intent
import android.view.View
import com.privilin.cloudpc.android.R
import com.privilin.cloudpc.android.network.EventReporter
import com.privilin.cloudpc.android.ui.WebViewActivity
import com.privilin.cloudpc.android.widget.ColorClickableSpan

class HmAgreeUserSpan(
    private val dialog: HmAgreeDialog,
    linkColor: Int
) : ColorClickableSpan(linkColor) {
    override fun onClick(widget: View) {
        EventReporter.reportEvent("1012")
        // Uses the same three extra keys as HmAgreePrivacySpan, but with user agreement values.
        val intent = Intent(dialog.activity, WebViewActivity::class.java).apply {
            putExtra("url", "https://portal-rel.example/agreement?from=user&device=pad")
            putExtra("title", com.blankj.utilcode.util.StringUtils.getString(R.string.hm_hd_user_agreement))
            putExtra("type", "TYPE_USER_AGREEMENT")
        }
        dialog.activity.startActivity(intent)
    }
}

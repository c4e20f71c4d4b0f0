/*
 * Makes a colored link span for HmProtocolDialog text. A tap reports event 1012 and then opens
 * WebViewActivity on the user agreement page through the dialog's hostActivity.
 */
package com.privilin.cloudpc.android.dialog

import android.content.Intent
import android.view.View
import com.privilin.cloudpc.android.R
import com.privilin.cloudpc.android.network.EventReporter
import com.privilin.cloudpc.android.ui.WebViewActivity
import com.privilin.cloudpc.android.widget.ColorClickableSpan

class HmProtocolUserSpan(private val dialog: HmProtocolDialog, color: Int) : ColorClickableSpan(color) {
    override fun onClick(widget: View) {
        EventReporter.reportEvent("1012")
        // The extras match HmAgreeUserSpan exactly; only the dialog type and its activity property
        // differ.
        val intent = Intent(dialog.hostActivity, WebViewActivity::class.java).apply {
            putExtra("url", "https://portal-rel.example/agreement?from=user&device=pad")
            putExtra("title", com.blankj.utilcode.util.StringUtils.getString(R.string.hm_hd_user_agreement))
            putExtra("type", "TYPE_USER_AGREEMENT")
        }
        dialog.hostActivity.startActivity(intent)
    }
}

/*
 * Opens the help center page in WebViewActivity, passing the page address, a localized title and
 * the type "TYPE_HELP" as intent extras; being a () -> Unit, it can be passed anywhere a plain
 * callback is expected.
 */
package com.privilin.cloudpc.android.ui

import android.content.Context
import android.content.Intent
import com.privilin.cloudpc.android.R

class OpenHelpAction(private val activity: GameActivity) : () -> Unit {
    override fun invoke() {
        val intent = Intent(activity, WebViewActivity::class.java)
        val context: Context = activity
        intent.putExtra("url", "https://pc.example/mobile/helpcenter/detail")
        intent.putExtra("title", context.getString(R.string.gdc_drawer_menu8))
        intent.putExtra("type", "TYPE_HELP")
        context.startActivity(intent)
    }
}

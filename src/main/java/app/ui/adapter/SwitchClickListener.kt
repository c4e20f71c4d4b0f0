/*
 * Handles a click in one of several ways, chosen by the flag. Flag 0 opens a banner's link in the
 * in-app web view. Flag 1 forwards an enter request for a user computer. Any other flag is handed
 * to the record-audio switch handler. The two untyped constructor values are cast per branch, and
 * their order differs: flag 0 expects the item first and the adapter second, while flag 1 expects
 * the adapter first.
 */
package app.ui.adapter

import android.app.Activity
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import com.privilin.cloudpc.android.network.entity.Banner
import com.privilin.cloudpc.android.network.entity.UserCloudComputer
import com.privilin.cloudpc.android.ui.WebViewActivity
import com.privilin.cloudpc.android.widget.MenuClickListener
import com.privilin.cloudpc.android.widget.MenuPopUtils

class SwitchClickListener(
    private val any: Any?, private val value2: Any?, private val flag: Int
) : View.OnClickListener {

    override fun onClick(view: View) {
        when (flag) {
            0 -> {
                val banner = value2 as BannerAdapter
                val bannerItem = any as Banner
                // A null or empty link makes the click do nothing.
                if (!TextUtils.isEmpty(bannerItem.linkUrl)) {
                    val bundle = Bundle().apply {
                        putString("url", bannerItem.linkUrl)
                        putString("title", " ")
                        putString("type", "TYPE_HELP")
                    }
                    // Fall back to the application context when no top activity is usable
                    var context: Context? = null
                    // The top activity is used only while the app is in the foreground and one
                    // exists. The also stores it into context as part of the null test; otherwise
                    // the application is used.
                    if (!com.blankj.utilcode.util.AppUtils.isAppForeground() || com.blankj.utilcode.util.ActivityUtils.getTopActivity()
                            .also { context = it } == null
                    ) {
                        context = com.blankj.utilcode.util.Utils.getApp()
                    }
                    val startContext = context!!
                    val packageName = startContext.packageName
                    val name = WebViewActivity::class.java.name
                    val intent = Intent()
                    intent.putExtras(bundle)
                    intent.component = ComponentName(packageName, name)
                    // Starting an activity from a non-activity context requires
                    // FLAG_ACTIVITY_NEW_TASK, or Android refuses the start.
                    if (startContext !is Activity) {
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    }
                    startContext.startActivity(intent)
                }

            }

            1 -> {
                val userCloudComputer = value2 as UserCloudComputer
                val userComputerAdapter = any as UserComputerAdapter

                userComputerAdapter.listener?.run {
                    val itemPosition = userComputerAdapter.getItemPosition(userCloudComputer)
                    val computerInfo = userCloudComputer.computerInfo
                    val list = computerInfo?.list
                    // This is null when the computer info or its list is null, and the listener
                    // then receives null for the resolution.
                    val cloudComputerItem = list?.get(userCloudComputer.selectResolutionIndex)
                    onEnterComputerClick(itemPosition, computerInfo, cloudComputerItem)
                }
            }

            else -> {
                // Any flag other than 0 or 1 lands here, with the first value taken as the switch
                // icon and the second as the menu listener.
                MenuPopUtils.onRecordAudioSwitchClick(
                    any as ImageView, value2 as MenuClickListener, view
                )
            }
        }
    }
}

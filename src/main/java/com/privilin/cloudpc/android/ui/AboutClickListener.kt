/*
 * Handles clicks on the about screen in one of two modes picked by type. Type 0 counts rapid taps
 * using the tap counter and timestamp stored on the AboutUsActivity, and opens BuildActivity on
 * the sixth. Any other type reports an event and shows a logout confirmation dialog. Because the
 * click state lives on the activity, every type 0 listener made for the same activity shares one
 * count.
 */
package com.privilin.cloudpc.android.ui

import android.content.Intent
import android.view.View
import com.privilin.cloudpc.android.R
import com.privilin.cloudpc.android.dialog.CommonDialog
import com.privilin.cloudpc.android.dialog.ConfirmListenerAction
import com.privilin.cloudpc.android.dialog.CancelListenerAction
import com.privilin.cloudpc.android.network.EventReporter
import util.ResourceUtils

class AboutClickListener(private val activity: AboutUsActivity, private val type: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        when (type) {
            0 -> {
                // Six quick consecutive taps open the build info screen
                activity.apply {
                    // The gap is measured from the previous tap, since lastClickTime is updated on
                    // every tap. A pause of 1000 ms or more starts the count again at this tap.
                    if (System.currentTimeMillis() - lastClickTime < 1000) {
                        clickCount++
                        if (clickCount >= 6) {
                            // Reset before starting the screen, so the next quick tap counts 1
                            // again and another full run of six quick taps is needed; e.g. after a
                            // pause, taps 200 ms apart count 1, 2, 3, 4, 5, 6 and open the screen
                            // on the sixth.
                            clickCount = 0
                            startActivity(Intent(activity, BuildActivity::class.java).apply {
                                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            })
                        }
                    } else {
                        clickCount = 1
                    }
                    lastClickTime = System.currentTimeMillis()
                }
            }
            else -> {
                EventReporter.reportEvent("1060")
                val confirmListener = AboutUsConfirmListener(activity)
                CommonDialog.Builder(activity).let {
                    it.title = ResourceUtils.getString(R.string.veltefen_log_out, null)
                    it.content = ResourceUtils.getString(R.string.veltefen_log_out_content, null)
                    it.leftText = ResourceUtils.getString(R.string.veltefen_cancel, null)
                    it.rightText = ResourceUtils.getString(R.string.veltefen_sure, null)
                    it.buttonBackground = R.drawable.veltefen_button_background
                    // Both buttons wrap the same AboutUsConfirmListener, told apart only by the
                    // number passed to each action.
                    it.rightListener = ConfirmListenerAction(confirmListener, 2)
                    it.leftListener = CancelListenerAction(confirmListener, 1)
                    CommonDialog(it)
                }.show()
            }
        }
    }

}

/*
 * Routes clicks from many screens through one listener class. Each instance pairs a target with a
 * clickId, and onClick casts target to the type that the chosen branch expects before acting on
 * it. A null or mismatched target makes that cast throw only when the click happens. Any clickId
 * outside 0 to 12 goes to HmBaseAddDialog.handleClick. Branches 10 to 12 and that fallback pass
 * both the target and the clicked view on to static handlers.
 */
package com.privilin.cloudpc.android.dialog

import android.content.Intent
import android.view.View
import com.privilin.cloudpc.android.ui.GameActivity
import com.privilin.cloudpc.android.ui.LoginActivity
import com.privilin.cloudpc.android.ui.MainActivity
import com.privilin.cloudpc.android.ui.PayCenterActivity
import com.privilin.cloudpc.android.ui.fragment.HomeFragment
import com.privilin.cloudpc.android.ui.fragment.PayFragment
import com.privilin.cloudpc.android.widget.MenuPopUtils
import com.privilin.cloudpc.android.network.EventReporter
import com.privilin.hmcp.virtual.dialogs.HmBaseAddDialog

// Shared click listener; clickId selects which screen's handler runs on target.
class DialogClickListener3(val target: Any?, val clickId: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        when (clickId) {
            0 -> {
                val dialog = target as GameExitDialog
                dialog.dismiss()
            }
            1 -> {
                val dialog = target as HmAgreeDialog
                // Here the listener runs while the dialog is still showing and is dismissed
                // afterwards, whereas branch 2 dismisses first and then runs its listener.
                dialog.primaryListener?.run()
                dialog.dismiss()
            }
            2 -> {
                val dialog = target as NewUserDialog
                EventReporter.reportEvent("1082")
                dialog.dismiss()
                dialog.primaryListener?.run()
            }
            3 -> {
                val dialog = target as PayQrCodeDialog
                EventReporter.reportEvent("2011")
                dialog.dismiss()
            }
            4 -> {
                val dialog = target as QrCodeDialog
                EventReporter.reportEvent("2011")
                dialog.dismiss()
            }
            5 -> {
                val dialog = target as SignDayRuleDialog
                dialog.primaryListener?.run()
                dialog.dismiss()
            }
            6 -> {
                val dialog = target as WeBuffFeeDialog
                EventReporter.reportEvent(1097.toString())
                dialog.dismiss()
            }
            7 -> {
                val activity = target as GameActivity
                val binding = activity.binding
                activity.binding.llNetwork.visibility
                // Each click sets fixed visibilities rather than toggling them, so a second click
                // leaves the screen unchanged.
                binding.llNetwork.visibility = View.VISIBLE
                activity.binding.ivFloat.visibility = View.GONE
            }
            8 -> (target as LoginActivity).clearPhoneInput()
            9 -> {
                val activity = target as MainActivity
                // The event is reported before the activity starts, so it is logged even if the
                // start throws.
                EventReporter.reportEvent("1110")
                val intent = Intent(activity, PayCenterActivity::class.java)
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                // KEY_PAY_FROM carries 5 to PayCenterActivity.
                intent.putExtra("KEY_PAY_FROM", 5)
                activity.startActivity(intent)
            }
            10 -> HomeFragment.uninitializeHttpDns(target as HomeFragment, v)
            11 -> PayFragment.getApplicableDiscount(target as PayFragment, v)
            12 -> MenuPopUtils.onInteractionModeSelectClick(target as View, v)
            else -> HmBaseAddDialog.handleClick(target as HmBaseAddDialog, v)
        }
    }
}

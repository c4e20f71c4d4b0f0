package androidx.fragment.app

import com.privilin.cloudpc.android.dialog.BaseDialog
import com.privilin.cloudpc.android.ui.MainActivity

/**
 * A dialog listener; kind 6 (the only one in use) needs a MainActivity target.
 */
class WeBuffGuideConfirmListener(private val target: Any, private val kind: Int) : BaseDialog.DismissListener {
    override fun run() {
        // The WeBuff guide was confirmed (DialogClickListener2 closes it): the start-up popups go on
        // with the reward dialog, as the secondary listeners of the notice and reward dialogs go on.
        (target as MainActivity).showRewardDialog()
    }
}

package androidx.core.view.inputmethod

import app.ui.adapter.ImagePickerAdapter
import com.privilin.cloudpc.android.dialog.BaseDialog
import com.privilin.cloudpc.android.ui.LoginActivity
import com.privilin.cloudpc.android.ui.MainActivity

/**
 * A dialog listener whose action depends on kind; target must be of the type that kind expects.
 */
class a_2(private val target: Any, private val kind: Int) : BaseDialog.DismissListener {
    override fun run() {
        when (kind) {
            // The login agreement dialog's agree: the agreement counts as ticked.
            6 -> (target as LoginActivity).binding.agreeCheckBox.isSelected = true
            // The WeBuff guide was closed: the start-up popups go on with the reward dialog.
            7 -> (target as MainActivity).showRewardDialog()
            // The image permission tips' "I know": the tips close.
            else -> (target as ImagePickerAdapter).permissionDialog?.dismiss()
        }
    }
}

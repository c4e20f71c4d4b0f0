package androidx.fragment.app

import android.content.Intent
import com.privilin.cloudpc.android.dialog.BaseDialog
import com.privilin.cloudpc.android.ui.MainActivity
import com.privilin.cloudpc.android.ui.WebViewActivity

/**
 * A dialog listener; kind 6 (the only one in use) needs a MainActivity target.
 */
class s0_2(private val target: Any, private val kind: Int) : BaseDialog.DismissListener {
    override fun run() {
        // The WeBuff guide's confirm opens the WeBuff help page, as the WeBuff entry does.
        val activity = target as MainActivity
        activity.startActivity(Intent(activity, WebViewActivity::class.java).apply {
            putExtra("url", "https://pc.playdesk.example/mobile/helpcenter/detail?type=mybuff")
            putExtra("title", activity.getString(2131952262))
            putExtra("type", "TYPE_HELP")
        })
    }
}

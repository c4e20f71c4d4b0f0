/*
 * Forwards an enter click on a recent game row to the adapter's listener, if one is set, with the
 * position captured at bind time, the game and action code 3.
 */
package app.ui.adapter

import android.view.View
import com.privilin.cloudpc.android.network.entity.CloudGameItem

class RecentGameEnterListener(
    private val adapter: RecentGameAdapter,
    private val position: Int,
    private val item: CloudGameItem
) : View.OnClickListener {

    override fun onClick(view: View) {
        adapter.listener?.onBtnClick(
            position, item, 3
        )
    }
}

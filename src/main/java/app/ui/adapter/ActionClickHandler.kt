/*
 * Routes a row tap to one of two adapters, chosen by type. Type 0 passes the recent-game item to
 * the RecentGameAdapter listener with action code 0. Any other type calls the VirtualKeyAdapter's
 * action listener with the row index, then marks that row as selected and redraws the list.
 */
package app.ui.adapter

import android.view.View
import com.privilin.cloudpc.android.network.entity.CloudGameItem
import com.privilin.cloudpc.android.network.entity.VirtualKeyConfig

class ActionClickHandler(
    val index: Int,
    val adapter: Any?,
    val data: Any?,
    val type: Int
) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (type) {
            0 -> {
                // The type must match the adapter and data given to the constructor, or these `as`
                // casts throw ClassCastException.
                val gameAdapter = adapter as RecentGameAdapter
                val item = data as CloudGameItem
                gameAdapter.listener?.onBtnClick(index, item, 0)
            }

            else -> {
                val keyAdapter = adapter as VirtualKeyAdapter
                val config = data as VirtualKeyConfig
                val listener = keyAdapter.actionListener
                // With no action listener set, the tap does nothing and the old selection stays.
                if (listener != null) {
                    // the listener shows the key map of the tapped row
                    listener.invoke(index)
                    // The full refresh clears the old highlight.
                    keyAdapter.selectedPosition = index
                    keyAdapter.notifyDataSetChanged()
                }
            }
        }
    }
}

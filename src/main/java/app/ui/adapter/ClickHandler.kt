/*
 * Handles taps in three kinds of list, chosen by type. Type 0 passes a text option's position and
 * string to the TextOptionAdapter listener. Type 1 sends a recent game to the RecentGameAdapter
 * listener with action code 2. Any other type applies a tapped resolution option to the card row
 * that owns it. It stores the ResolutionList on that row's view holder, moves the option adapter's
 * selection, and rewrites the row's bandwidth line.
 */
package app.ui.adapter

import android.text.TextUtils
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.ui.listener.IndexedCallback
import com.privilin.cloudpc.android.R
import com.privilin.cloudpc.android.network.entity.CloudGameItem
import com.privilin.cloudpc.android.network.entity.ResolutionList
import java.io.Serializable

/**
 * Each constructor argument is cast in onClick according to type, so a pairing that doesn't match
 * throws ClassCastException on the tap.
 */
class ClickHandler(
    val adapter: RecyclerView.Adapter<*>?,
    val position: Int,
    val data: Serializable?,
    val type: Int
) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (type) {
            0 -> {
                // The adapter's listener gets the tapped position and its text; it applies the
                // selection to the adapter and keeps the activity's own copy of the index.
                val listener = (adapter as TextOptionAdapter).listener
                // data must be a non-null String here, because `as String` throws on null.
                listener?.invoke(position, data as String)
            }

            1 -> {
                val gameAdapter = adapter as RecentGameAdapter
                val item = data as CloudGameItem
                // Action code 2 sets this tap apart from ActionClickHandler, which calls the same
                // listener with code 0.
                gameAdapter.listener?.onBtnClick(position, item, 2)
            }

            else -> {
                val optionAdapter = adapter as ResolutionOptionAdapter
                val list: ResolutionList = data as ResolutionList
                val listener = optionAdapter.listener
                if (listener != null) {
                    // The listener must be an IndexedCallback. Its holder and owner name the card
                    // row that holds this option list, and kind picks which adapter family they
                    // belong to.
                    val callback = listener as IndexedCallback
                    val holder = callback.holder
                    val owner = callback.owner
                    when (callback.kind) {
                        // Kind 5 is a ComputerGroupAdapter row, and any other kind is treated as a
                        // ComputerCardAdapter row. Both branches follow the same steps but write
                        // to different views.
                        5 -> {
                            val listAdapter = owner as ComputerGroupAdapter
                            val viewHolder = holder as ComputerGroupAdapter.ComputerGroupViewHolder
                            viewHolder.selectedResolution = list
                            val options = viewHolder.resolutionAdapter
                            // The option adapter is redrawn in full, so the previously selected
                            // option loses its highlight.
                            options.selectedPosition = position
                            options.notifyDataSetChanged()
                            // Only the first entry's bandwidth is shown, and an empty list throws
                            // IndexOutOfBoundsException here.
                            val bandwidth = list.list[0].bandwidth
                            // isEmpty is true for null or "". In that case the default bandwidth
                            // string is formatted into menu_bandwidth_desc instead of the entry's
                            // value.
                            val empty = TextUtils.isEmpty(bandwidth)
                            val context = listAdapter.context
                            val text = context.getString(
                                R.string.menu_bandwidth_desc,
                                if (empty) context.getString(R.string.menu_bandwidth_default) else bandwidth
                            )
                            viewHolder.resolutionText.text = text
                        }

                        else -> {
                            val settingAdapter = owner as ComputerCardAdapter
                            val viewHolder = holder as ComputerCardAdapter.ComputerViewHolder
                            viewHolder.selectedResolution = list
                            val options = viewHolder.optionAdapter
                            options.selectedPosition = position
                            options.notifyDataSetChanged()
                            val bandwidth = list.list[0].bandwidth
                            val empty = TextUtils.isEmpty(bandwidth)
                            val context = settingAdapter.context
                            val text = context.getString(
                                R.string.menu_bandwidth_desc,
                                if (empty) context.getString(R.string.menu_bandwidth_default) else bandwidth
                            )
                            // Unlike the kind 5 branch, which writes to resolutionText, this one
                            // writes to bandwidthText.
                            viewHolder.bandwidthText.text = text
                        }
                    }
                }
            }
        }
    }
}

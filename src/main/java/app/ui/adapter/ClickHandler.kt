package app.ui.adapter

import android.text.TextUtils
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import callback.ResolutionCallback
import com.google.android.exoplayer2.b0_2
import com.privilin.cloudpc.android.network.entity.CloudGameItem
import com.privilin.cloudpc.android.network.entity.ResolutionList
import com.privilin.cloudpc.android.ui.FeedBackActivity
import java.io.Serializable
import kotlin.jvm.internal.Ref

/**
 * One listener for three kinds of click, chosen by type: 0 for a text option, 1 for a recent-game
 * button, anything else for a resolution option. adapter and data must match type, or the casts
 * throw ClassCastException.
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
                // The listener comes from the adapter passed in, but the selection is applied to
                // the adapter held by the callback.
                val listener = (adapter as TextOptionAdapter).listener
                if (listener != null) {
                    // the callback carries the adapter reference and the activity that owns it
                    val callback = listener as b0_2
                    val adapterRef = callback.b as Ref.ObjectRef<*>
                    val activity = callback.c as FeedBackActivity
                    val optionAdapter = adapterRef.element as TextOptionAdapter
                    optionAdapter.selectedPosition = position
                    // Rebinding every row clears the previous selection highlight.
                    optionAdapter.notifyDataSetChanged()
                    // The activity keeps its own copy of the chosen index.
                    activity.selectedIndex = position
                }
            }

            1 -> {
                val gameAdapter = adapter as RecentGameAdapter
                val item = data as CloudGameItem
                // Passes 2 as the action code. ActionClickHandler passes 0 for its button.
                gameAdapter.listener?.onBtnClick(position, item, 2)
            }

            else -> {
                val optionAdapter = adapter as ResolutionOptionAdapter
                val list: ResolutionList = data as ResolutionList
                val listener = optionAdapter.listener
                if (listener != null) {
                    val callback = listener as ResolutionCallback
                    val holder = callback.holder
                    val owner = callback.owner
                    // Kind 5 updates a ResolutionListAdapter holder; any other kind updates a
                    // ResolutionSettingAdapter holder, with the same steps.
                    when (callback.kind) {
                        5 -> {
                            val listAdapter = owner as ResolutionListAdapter
                            val viewHolder = holder as ResolutionListAdapter.ViewHolder
                            viewHolder.resolutionList = list
                            val options = viewHolder.optionAdapter
                            options.selectedPosition = position
                            options.notifyDataSetChanged()
                            // Only the first entry's bandwidth is shown, so list.list must be
                            // non-empty. An empty bandwidth falls back to the other string
                            // resource.
                            val bandwidth = list.list[0].bandwidth
                            val empty = TextUtils.isEmpty(bandwidth)
                            val context = listAdapter.context
                            val text = context.getString(
                                2131952018,
                                if (empty) context.getString(2131952017) else bandwidth
                            )
                            viewHolder.bandwidthView.text = text
                        }

                        else -> {
                            val settingAdapter = owner as ResolutionSettingAdapter
                            val viewHolder = holder as ResolutionSettingAdapter.ViewHolder
                            viewHolder.resolutionList = list
                            val options = viewHolder.optionAdapter
                            options.selectedPosition = position
                            options.notifyDataSetChanged()
                            val bandwidth = list.list[0].bandwidth
                            val empty = TextUtils.isEmpty(bandwidth)
                            val context = settingAdapter.context
                            val text = context.getString(
                                2131952018,
                                if (empty) context.getString(2131952017) else bandwidth
                            )
                            viewHolder.bandwidthView.text = text
                        }
                    }
                }
            }
        }
    }
}

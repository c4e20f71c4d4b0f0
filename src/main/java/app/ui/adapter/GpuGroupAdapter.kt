/*
 * Shows GPU groups as single-select options and feeds a second adapter with the frame-rate groups
 * of whichever GPU group is selected. When a selected group binds, it makes sure one of its fps
 * groups is selected, defaulting to the first, before handing that list to the fps adapter.
 * Clicking an unselected group moves the selection and rebinds both rows, and that rebind
 * refreshes the fps list.
 */
package app.ui.adapter

import com.privilin.cloudpc.android.R
import com.privilin.cloudpc.android.network.entity.GpuGroup
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class GpuGroupAdapter(val fpsGroupAdapter: FpsGroupAdapter) :
    BaseQuickAdapter<GpuGroup, BaseViewHolder>(R.layout.item_layout_gpu_group_select) {

    override fun convert(holder: BaseViewHolder, item: GpuGroup) {
        holder.setText(R.id.tv_name, item.title).setBackgroundResource(
            R.id.tv_name, if (item.isSelect) R.drawable.icon_indicated
            else R.drawable.icon_indicator
        )
        if (item.isSelect) {
            item.fpsGroups?.let {
                if (it.isNotEmpty()) {
                    val firstOrNull = it.firstOrNull { item -> item.isSelect }
                    // For example, fps groups where none is selected get index 0 marked selected.
                    // An existing selection is left alone.
                    if (firstOrNull == null) it[0].isSelect = true
                }
            }
            // The list is pushed 20 ms later through the row view's message queue rather than
            // inside this bind.
            holder.itemView.postDelayed({ fpsGroupAdapter.setList(item.fpsGroups) }, 20)
        }
        holder.itemView.setOnClickListener {
            if (!item.isSelect) {
                // Selection only moves when some other group is currently selected. If none is
                // selected, the click changes nothing.
                data.forEachIndexed { index, group ->
                    if (group.isSelect) {
                        group.isSelect = false
                        notifyItemChanged(index)
                        item.isSelect = true
                        notifyItemChanged(holder.layoutPosition)
                        return@setOnClickListener
                    }
                }
            }
        }
    }

}

/*
 * Handles a row tap by casting its untyped arguments according to index. At index 0 they are a
 * computer-group adapter, a computer and that adapter's holder, and the adapter's listener gets a
 * start request with the holder's selected resolution. At any other index they are a GPU group,
 * its adapter and a row holder, and the single selected flag moves to the tapped group, redrawing
 * both rows.
 */
package app.ui.adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.privilin.cloudpc.android.network.entity.CloudComputer
import com.privilin.cloudpc.android.network.entity.GpuGroup
import com.chad.library.adapter.base.viewholder.BaseViewHolder

// index 0: start a computer of a group; any other index: select a GPU group
class ActionClickListener2(val first: Any, val second: Any, val viewHolder: RecyclerView.ViewHolder, val index:Int) : View.OnClickListener {
    override fun onClick(it: View?) {
        when(index){
            0->{
                (first as ComputerGroupAdapter)
                (second as CloudComputer)
                (viewHolder as ComputerGroupAdapter.ComputerGroupViewHolder)
                first.listener?.onStartComputerClick(0,second,viewHolder.selectedResolution)
            }
            else->{
                first as GpuGroup
                second as GpuGroupAdapter
                viewHolder as BaseViewHolder
                // A tap on the group that is already selected does nothing.
                if(first.isSelect) return
                val selectedPos = second.data.indexOfFirst { it.isSelect }
                // The selection only moves when some group is already selected; if none is, the
                // tapped group stays unselected.
                if (selectedPos != -1) {
                    second.data[selectedPos].isSelect = false
                    second.notifyItemChanged(selectedPos)
                    first.isSelect = true
                    second.notifyItemChanged(viewHolder.layoutPosition)
                }
            }
        }

    }

}

/*
 * Binds each computer group to a title and two side-by-side lists. A fixed column shows only the
 * first computer in mode 1, and a horizontal list shows every computer in mode 2, sized to
 * cellWidth. The containers' widths depend on how many computers the group has.
 */
package app.ui.adapter

import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.privilin.cloudpc.android.R
import com.privilin.cloudpc.android.network.entity.CloudComputerGroup
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class GroupAdapter(val cellWidth: Int, data: List<CloudComputerGroup>) :
    BaseQuickAdapter<CloudComputerGroup, BaseViewHolder>(R.layout.cloud_group_item, data as MutableList<CloudComputerGroup>){

    override fun convert(holder: BaseViewHolder, item: CloudComputerGroup) {
        holder.setText(R.id.tv_group_name, item.title)
        val rv = holder.getView<RecyclerView>(R.id.rv_fix)
        // Empty or null groups clear both lists, so a recycled holder does not keep an earlier
        // group's rows.
        if(item.details == null || item.details.isEmpty()){
            rv.adapter = null
            holder.getView<RecyclerView>(R.id.rv_content).adapter = null
            return
        }
        // The fixed column only shows the first computer
        rv.layoutManager = LinearLayoutManager(rv.context)
        rv.adapter = ComputerAdapter(item.details.subList(0,1),rv.context,1,0)
        val rvRule = holder.getView<RecyclerView>(R.id.rv_content)
        rvRule.layoutManager = LinearLayoutManager(rvRule.context, RecyclerView.HORIZONTAL,false)
        rvRule.adapter = ComputerAdapter(item.details,rvRule.context,2,cellWidth)
        val llFix = holder.getView<LinearLayout>(R.id.ll_fix)
        val llRules = holder.getView<View>(R.id.ll_rules)
        // The inflated widths of both containers are stored once per view, in tags keyed by their
        // own ids, so a holder shrunk for a small group can be restored later.
        if(llFix.getTag(R.id.ll_fix) == null){
            llFix.setTag(R.id.ll_fix, llFix.layoutParams.width)
            llRules.setTag(R.id.ll_rules, llRules.layoutParams.width)
        }
        if(item.details.size >= 5){
            llFix.layoutParams.width = llFix.getTag(R.id.ll_fix) as Int
            llRules.layoutParams.width = llRules.getTag(R.id.ll_rules) as Int
        }
        // With fewer than five computers, both containers get one cell per computer plus one:
        // cellWidth 100 and 3 computers give 400.
        if(item.details.size < 5){
            if(cellWidth > 0){
                val postSize = cellWidth * (item.details.size + 1)
                holder.getView<LinearLayout>(R.id.ll_fix).layoutParams.width = postSize
                holder.getView<View>(R.id.ll_rules).layoutParams.width = postSize
            }
        }
    }
}

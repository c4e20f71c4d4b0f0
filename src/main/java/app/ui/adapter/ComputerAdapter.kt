/*
 * Binds each cloud computer to a row made of a name cell and a nested vertical list of its rules,
 * drawn by RuleAdapter with the same mode. Mode 1 blanks the name and uses one background. Other
 * modes alternate two backgrounds by row parity. A positive width overrides the row container's
 * width.
 */
package app.ui.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.Utils
import com.privilin.cloudpc.android.R
import com.privilin.cloudpc.android.network.entity.CloudComputer
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class ComputerAdapter(data: List<CloudComputer>, context: Context, val mode:Int, val width:Int) :
    BaseQuickAdapter<CloudComputer, BaseViewHolder>(R.layout.cloud_xu_computer_item, data as MutableList<CloudComputer>){

    override fun convert(holder: BaseViewHolder, item: CloudComputer) {
        holder.setText(R.id.tv_name,if(mode == 1) "" else item.name)
            .setBackgroundColor(R.id.tv_name, ContextCompat.getColor(Utils.getApp(), if (holder.layoutPosition % 2 == 0 && mode != 1) R.color.color_2c2e38 else R.color.color_1c1e26))

        val rv = holder.getView<RecyclerView>(R.id.rv_item)
        rv.layoutManager = LinearLayoutManager(rv.context)
        // The row position is passed so the rule cells stripe with the same parity as the name
        // cell; a new adapter and layout manager are built on every bind.
        rv.adapter = RuleAdapter(item.ruleRespList,rv.context,mode,holder.layoutPosition)
        if(width > 0){
            val params =   holder.getView<View>(R.id.ll_item).layoutParams as ViewGroup.MarginLayoutParams
            params.width = width
        }
    }
}

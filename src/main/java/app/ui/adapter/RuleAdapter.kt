/*
 * Binds rule cells for ComputerAdapter's nested lists. Mode 1 shows each rule's start and end
 * hours as a padded time range in 14sp text on one background. Other modes show the rule's count
 * in 18sp grey text, with a background chosen by the parity of the parent row index, so cells
 * stripe with their row.
 */
package app.ui.adapter

import android.content.Context
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.blankj.utilcode.util.Utils
import com.privilin.cloudpc.android.R
import com.privilin.cloudpc.android.network.entity.Rule
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class RuleAdapter(data: List<Rule>, context: Context, val mode:Int, val index: Int) :
    BaseQuickAdapter<Rule, BaseViewHolder>(R.layout.cloud_xu_rule_item, data as MutableList<Rule>){

    override fun convert(holder: BaseViewHolder, item: Rule) {
        val backgroundColor = if(mode == 1){
            holder.setText(R.id.tv_rule_count,StringBuffer().append(padTwoDigits(item.start)).append(":00～").append(padTwoDigits(item.end)).append(":00").toString())
                .getView<TextView>(R.id.tv_rule_count).textSize = 14f
            ContextCompat.getColor(Utils.getApp(), R.color.color_2a2e40)
        }else {
            holder.setText(R.id.tv_rule_count,item.num.toString())
                .getView<TextView>(R.id.tv_rule_count).textSize = 18f

            holder.setTextColor(R.id.tv_rule_count, ContextCompat.getColor(Utils.getApp(), R.color.color_a7acbc))
            if (index % 2 == 0) ContextCompat.getColor(Utils.getApp(), R.color.color_1c1e26) else ContextCompat.getColor(Utils.getApp(), R.color.color_2a2e40)
        }
        holder.setBackgroundColor(R.id.tv_rule_count,backgroundColor)

    }

    companion object {
        /**
         * Left-pads values below 10 with a single zero: 7 gives 07, 12 gives 12.
         */
        fun padTwoDigits(number: Long): String =
            if (number < 10) StringBuffer().append("0").append(number).toString()
            else number.toString()
    }
}

/*
 * Binds each MyCardInfo to a card row: a group title, the card name, a days-and-kind line and a
 * validity block. cardType 8 is labelled gold and every other type black. Rows alternate between
 * green and red styling by their position in the list.
 */
package app.ui.adapter

import com.privilin.cloudpc.android.R
import android.text.TextUtils
import androidx.core.content.ContextCompat
import com.blankj.utilcode.util.Utils
import com.privilin.cloudpc.android.network.entity.MyCardInfo
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

/**
 * 我的抵用卡适配器
 */
class MyCardAdapter : BaseQuickAdapter<MyCardInfo, BaseViewHolder>(R.layout.select_my_card_item, null) {

    override fun convert(holder: BaseViewHolder, item: MyCardInfo) {
        holder.setText(R.id.f_card_group_title, "${item.groupTitle} ")
        holder.setText(R.id.tv_card_name, item.title)
        // 包时天数与卡类型
        holder.setText(
            R.id.tv_card_day,
            StringBuffer().append(item.days).append(getStringRes(R.string.day))
                .append(
                    when {
                        item.cardType == 8 -> getStringRes(R.string.gold)
                        else -> getStringRes(R.string.black)
                    }
                )
                .toString()
        )
        val timeBuilder = StringBuffer()
        timeBuilder.append(getStringRes(R.string.validity))
        timeBuilder.append("\n")
        // append returns the same buffer, so time is timeBuilder itself. cardType 8 always shows
        // the date range. Other types show the not-used text when beginDate is empty, so a type 5
        // card with no beginDate reads the validity label, a line break, then not used.
        val time = when {
            item.cardType == 8 -> {
                timeBuilder.append(item.beginDate).append("～").append(item.endDate)
            }
            TextUtils.isEmpty(item.beginDate) -> {
                timeBuilder.append(getStringRes(R.string.not_used))
            }
            else -> {
                timeBuilder.append(item.beginDate).append("～").append(item.endDate)
            }
        }
        holder.setText(R.id.tv_card_time, time.toString())
        // 第偶数个
        if (holder.layoutPosition % 2 == 0) {
            // layoutPosition counts from 0, so rows 0, 2 and 4 get green and odd rows red. Both
            // branches set all five styles, so a recycled row never keeps the other scheme.
            holder.setBackgroundResource(R.id.card_item, R.drawable.green_card_bg)
            holder.setBackgroundResource(R.id.f_card_group_title, R.drawable.title_green_bg)
            holder.setTextColor(R.id.tv_card_name, ContextCompat.getColor(Utils.getApp(), R.color._152500))
            holder.setTextColor(R.id.tv_card_day, ContextCompat.getColor(Utils.getApp(), R.color._152500))
            holder.setTextColor(R.id.tv_card_time, ContextCompat.getColor(Utils.getApp(), R.color._028000))
        } else {
            holder.setBackgroundResource(R.id.card_item, R.drawable.red_card_bg)
            holder.setBackgroundResource(R.id.f_card_group_title, R.drawable.title_red_bg)
            holder.setTextColor(R.id.tv_card_name, ContextCompat.getColor(Utils.getApp(), R.color._FFBB7C))
            holder.setTextColor(R.id.tv_card_day, ContextCompat.getColor(Utils.getApp(), R.color._FFBB7C))
            holder.setTextColor(R.id.tv_card_time, ContextCompat.getColor(Utils.getApp(), R.color._BB5A00))
        }
    }

    /**
     * Resolves through the adapter's context; in this class it is only called from convert.
     */
    fun getStringRes(res: Int): String = context.getString(res)

}

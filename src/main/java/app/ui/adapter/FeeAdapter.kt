/*
 * Binds recharge options: price, value text, a welfare icon for product type 0, a selection
 * indicator, a tinted superscript badge and a struck-through original price. The badge is shown
 * only for product type 2 when both its text and its colour are present, and is removed from
 * layout otherwise. The old price is shown only when it is above zero. All prices are in cents and
 * formatted with a leading yuan sign.
 */
package app.ui.adapter

import android.graphics.Color
import android.graphics.Paint
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import app.veltefen.TimeFormatUtils
import com.blankj.utilcode.util.LogUtils
import com.privilin.cloudpc.android.R
import com.privilin.cloudpc.android.network.entity.FeeBean
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class FeeAdapter :
    BaseQuickAdapter<FeeBean, BaseViewHolder>(R.layout.recharge_item) {

    override fun convert(holder: BaseViewHolder, item: FeeBean) {
        holder.setText(R.id.tv_price, "￥ " + TimeFormatUtils.centsToYuan(item.price))
            .setText(R.id.tv_value, item.value)
            .setVisible(R.id.iv_welfare, item.productType == 0)
            .setText(R.id.tv_superscript, item.superscriptDesc)
            .setBackgroundResource(
                R.id.view_bg, if (item.isSelect) R.drawable.icon_indicated
                else R.drawable.icon_indicator
            )
        // All three conditions must hold. A type 2 item with text but no colour still has its
        // badge hidden.
        if (item.productType == 2 && !TextUtils.isEmpty(item.superscriptDesc) && !TextUtils.isEmpty(
                item.superscriptColor
            )
        ) {
            holder.setText(R.id.tv_superscript, item.superscriptDesc)
                .setVisible(R.id.tv_superscript, true)
            // A malformed colour string makes parseColor throw. A missing background drawable
            // throws here too. Either way the error is logged and the badge keeps whatever tint it
            // had before.
            try {
                val drawable = (holder.getView<TextView>(R.id.tv_superscript)).background
                drawable.setTint(Color.parseColor(item.superscriptColor))
            } catch (e: Exception) {
                LogUtils.e("parseColor has Exception item.superscriptColor is ${item.superscriptColor}")
            }
        } else {
            holder.setGone(R.id.tv_superscript, true)
        }
        val tvOldPrice = holder.getView<TextView>(R.id.tv_before_price)
        if (item.originalPrice > 0) {
            tvOldPrice.text = "￥ " + TimeFormatUtils.centsToYuan(item.originalPrice)
            // Assigning flags replaces every paint flag with strike-through alone; it does not add
            // to the existing flags.
            tvOldPrice.paint.flags = Paint.STRIKE_THRU_TEXT_FLAG
            tvOldPrice.visibility = View.VISIBLE
        } else {
            tvOldPrice.visibility = View.GONE
        }
    }
}

/*
 * Binds each OrderDetails to an order row: number, times, external trade number, payment method,
 * signed price and a product line that depends on productType. Refunds change the price's sign and
 * colour and, for coin orders, the wording of the bonus line. Types 8, 9 and 10 put their text in
 * other_recharge and hide tv_coin. Every other type fills tv_coin and returns early with its own
 * other_recharge text.
 */
package app.ui.adapter

import com.privilin.cloudpc.android.R
import android.content.Context
import android.text.TextUtils
import app.veltefen.TimeFormatUtils
import app.common.CoroutineUtils
import com.privilin.cloudpc.android.network.entity.OrderDetails
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import kotlin.math.abs

class OrderDetailsAdapter(context: Context) :
    BaseQuickAdapter<OrderDetails, BaseViewHolder>(
        R.layout.order_item,
        null
    ) {
    override fun convert(holder: BaseViewHolder, item: OrderDetails) {
        holder.setText(R.id.tv_one_order_number, item.orderNumber)
        holder.setText(R.id.tv_one_time, CoroutineUtils.formatTime(item.orderTime))
        // An empty or null outerNumber shows the dash placeholder.
        holder.setText(
            R.id.tv_one_out_trade_no,
            if (TextUtils.isEmpty(item.outerNumber)) {
                "— —"
            } else {
                item.outerNumber
            }
        )
        holder.setText(R.id.tv_one_pay_meth, item.getPayMethod(context))
        holder.setText(R.id.tv_one_success_pay_time, CoroutineUtils.formatTime(item.paidTime))

        // The sign comes only from isRefund and the amount is taken as abs. A refund stored as
        // -1500 and one stored as 1500 therefore both become a minus, the yuan sign and
        // centsToYuan(1500).
        holder.setText(
            R.id.tv_one_price, StringBuilder()
                .append(
                    if (item.isRefund) {
                        "-"
                    } else ""
                )
                .append("￥ ")
                .append(TimeFormatUtils.centsToYuan(abs(item.orderPrice)))
                .toString()
        )
        holder.setTextColor(
            R.id.tv_one_price, context.getColor(
                if (item.isRefund) {
                    R.color._EF6952
                } else {
                    R.color._262626
                }
            )
        )
        val result = when (item.productType) {
            8 -> {
                holder.setGone(R.id.other_recharge, false)
                holder.setGone(R.id.tv_coin, true)
                StringBuilder()
                    .append(item.expireDays)
                    .append(context.getString(R.string.day))
                    .append(context.getString(R.string.gold))
                    .toString()
            }
            9 -> {
                holder.setGone(R.id.other_recharge, false)
                holder.setGone(R.id.tv_coin, true)
                StringBuilder()
                    .append(item.expireDays)
                    .append(context.getString(R.string.day))
                    .append(context.getString(R.string.black))
                    .toString()
            }
            10 -> {
                holder.setGone(R.id.other_recharge, false)
                holder.setGone(R.id.tv_coin, true)
                "MyBuff"
            }
            else -> {
                // Positive coin counts get a leading plus, negatives keep their own minus and zero
                // has no sign: 50 gives +50 and -20 gives -20.
                holder.setText(
                    R.id.tv_coin,
                    StringBuilder().append(if (item.coinNum > 0) "+" else "")
                        .append(item.coinNum)
                        .append(context.getString(R.string._coin))
                        .toString()
                )
                holder.setText(
                    R.id.other_recharge, StringBuilder()
                        .append("(")
                        .append(context.getString(if (item.isRefund) R.string.gift_consume else R.string.extra))
                        .append(item.extraCoinNum)
                        .append(context.getString(R.string._coin))
                        .append(')')
                        .toString()
                )
                // The bonus line is hidden when extraCoinNum is 0. The return keeps the setText
                // after the when from overwriting this text with the branch value.
                holder.setGone(R.id.other_recharge, item.extraCoinNum == 0)
                holder.setGone(R.id.tv_coin, false)
                return
            }
        }
        holder.setText(R.id.other_recharge, result)
    }
}

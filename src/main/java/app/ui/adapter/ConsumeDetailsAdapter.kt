/*
 * Binds one consumption record per row: session id, start and end times, duration, what was
 * charged and what remains, plus a copy button for the id. Zero or missing values show the dash
 * placeholder. The charge and remaining columns branch on the same consumerAsset string, so a gold
 * card, a black-gold card and coin billing each get a matching pair. The copy button passes the
 * row's item to DispatchClickListener2 with kind 0, which does the clipboard work.
 */
package app.ui.adapter

import com.privilin.cloudpc.android.R
import android.content.Context
import android.view.View
import androidx.core.content.ContextCompat
import app.veltefen.TimeFormatUtils
import com.blankj.utilcode.util.Utils
import app.common.CoroutineUtils
import com.privilin.cloudpc.android.network.entity.ConsumeDetails
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class ConsumeDetailsAdapter(context: Context) :
    BaseQuickAdapter<ConsumeDetails, BaseViewHolder>(
        R.layout.consumption_details_item,
        null
    ) {
    override fun convert(holder: BaseViewHolder, item: ConsumeDetails) {
        holder.setText(
            R.id.tv_consume_cid, if (item.cid <= 0) {
                "— —"
            } else item.cid.toString()
        )

        holder.setVisible(
            R.id.iv_copy_cid,
            item.cid > 0
        )

        holder.setText(
            R.id.tv_consume_start_time,
            if (item.start == 0L) {
                "— —"
            } else CoroutineUtils.formatTime(item.start)
        )

        holder.setText(
            R.id.tv_consume_end_time,
            if (item.end == 0L) {
                "— —"
            } else CoroutineUtils.formatTime(item.end)
        )
        // Only a cid of exactly 0 shows the playing text and its colour. A negative cid gets the
        // dash for the id but still a formatted duration. Minutes are multiplied by 60 first, so 5
        // consumed minutes pass 300.
        val content = if (item.cid != 0L) TimeFormatUtils.formatRemaining(
            item.consumedMinutes * 60
        ) else context.getString(R.string.playing)
        holder.setText(R.id.tv_consume_time, content)

        val result = when (item.consumerAsset) {
            "CARD_GOLD" -> {
                context.getString(R.string.gold)
            }
            "CARD_BLACK_GOLD" -> {
                context.getString(R.string.black)
            }
            else -> {
                // Coin charges are shown negated, so 30 coins reads as -30 followed by the coin
                // suffix.
                StringBuilder().append(
                    0 - item.coins
                ).append(context.getString(R.string._coin)).toString()
            }
        }

        holder.setText(R.id.tv_consume_project, result)

        holder.setText(
            R.id.tv_remain_time_sigh,
            when (item.consumerAsset) {
                "CARD_GOLD" -> {
                    // remainAsset is divided by 60000 before the minute suffix; with an integer
                    // value, 150000 shows as 2.
                    StringBuilder()
                        .append(item.remainAsset / 60000)
                        .append(context.getString(R.string.min))
                        .toString()
                }
                "CARD_BLACK_GOLD" -> {
                    "— —"
                }
                else -> {
                    StringBuilder()
                        .append(item.remainCoin)
                        .append(context.getString(R.string._coin))
                        .toString()
                }
            }
        )

        holder.setTextColor(
            R.id.tv_consume_time, if (item.cid == 0L) {
                ContextCompat.getColor(Utils.getApp(), R.color._EF6952)
            } else ContextCompat.getColor(Utils.getApp(), R.color._FF8A39)
        )

        // The listener is replaced on every bind, so a recycled row copies its current item's cid
        // rather than an earlier one.
        holder.getView<View>(
            R.id.iv_copy_cid
        ).setOnClickListener(
            DispatchClickListener2(
                this,
                item,
                0
            )
        )
    }
}
